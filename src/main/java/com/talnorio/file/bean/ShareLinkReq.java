/*
 * Carries the parameters for a share link on one object: its type, id and name, plus password,
 * expiration, permission and comment. Every field is a String with no validation, so format and
 * presence are left to the caller.
 */
package com.talnorio.file.bean;

public class ShareLinkReq {

	private String obj_type;
	private String password;
	private String obj_id;
	/**
	 * Because expiration is a plain String, any text, empty value or null is accepted; no date
	 * format is checked here.
	 */
	private String expiration;
	private String permission;
	private String obj_name;
	private String comment;

	public String getObj_type() {
		return obj_type;
	}

	public void setObj_type(String obj_type) {
		this.obj_type = obj_type;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getObj_id() {
		return obj_id;
	}

	public void setObj_id(String obj_id) {
		this.obj_id = obj_id;
	}

	public String getExpiration() {
		return expiration;
	}

	public void setExpiration(String expiration) {
		this.expiration = expiration;
	}

	public String getPermission() {
		return permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

	public String getObj_name() {
		return obj_name;
	}

	public void setObj_name(String obj_name) {
		this.obj_name = obj_name;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
