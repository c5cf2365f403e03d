/*
 * Plain holder for one collaborator row; every accessor reads or writes its field directly, with
 * no checks, copies or defaults.
 */
package com.talnorio.file.bean;

/**
 * One collaborator on an object, a user or a group (group_id set); all ten fields are Strings and
 * null until set, and owner_uid is kept apart from user_id.
 */
public class CollabsBean {
	/**
	 * Spelled avator here, while DisAndNotiBean and DiscussDetailBean use avatar; renaming the
	 * field or accessors changes the property name this bean exposes.
	 */
	private String avator;
	private String contact_name;
	private String email;
	private String group_id;
	private String obj_id;
	private String owner_uid;
	/**
	 * A free-form String; no set of allowed permission values is enforced here.
	 */
	private String permission;
	private String real_name;
	private String user_id;
	/**
	 * user_name, real_name and contact_name are three separate name fields, and none is filled
	 * from another.
	 */
	private String user_name;

	public String getAvator() {
		return avator;
	}

	public String getContact_name() {
		return contact_name;
	}

	public String getEmail() {
		return email;
	}

	public String getGroup_id() {
		return group_id;
	}

	public String getObj_id() {
		return obj_id;
	}

	public String getOwner_uid() {
		return owner_uid;
	}

	public String getPermission() {
		return permission;
	}

	public String getReal_name() {
		return real_name;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setAvator(String avator) {
		this.avator = avator;
	}

	public void setContact_name(String contact_name) {
		this.contact_name = contact_name;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public void setObj_id(String obj_id) {
		this.obj_id = obj_id;
	}

	public void setOwner_uid(String owner_uid) {
		this.owner_uid = owner_uid;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
}
