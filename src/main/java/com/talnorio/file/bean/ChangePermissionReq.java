/*
 * Request holder for a permission change on one object: user_id or group_id names who it applies
 * to, obj_id names the object and permission carries the new value, all as Strings with no checks.
 */
package com.talnorio.file.bean;

public class ChangePermissionReq {
	private String user_id;
	private String group_id;
	private String obj_id;
	private String permission;

	
	public String getGroup_id() {
		return group_id;
	}

	public String getObj_id() {
		return obj_id;
	}

	public String getPermission() {
		return permission;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public void setObj_id(String obj_id) {
		this.obj_id = obj_id;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	
}
