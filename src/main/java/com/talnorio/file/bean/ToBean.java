/*
 * Pairs a target user id with a permission string; ShareCreateReq holds a list of these as
 * recipients.
 */
package com.talnorio.file.bean;

public class ToBean {

	private String permission;
	private String to_user_id;


	public String getPermission() {
		return permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

	public String getTo_user_id() {
		return to_user_id;
	}

	public void setTo_user_id(String to_user_id) {
		this.to_user_id = to_user_id;
	}
}
