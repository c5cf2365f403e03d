/*
 * Wraps a single permission string in a bean with one getter and one setter.
 */
package com.talnorio.file.bean;

/**
 * 修改外链权限的请求体
 */
public class ChangeLinkPermissionReq {

	private String permission;

	public String getPermission() {
		return permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}
}
