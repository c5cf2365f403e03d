/*
 * One group inside a CloudUserList, with its id, name, permission and member list of
 * CloudUserBean, each read and written directly with no checks.
 */
package com.talnorio.file.bean;

import java.util.List;

public class CloudGroups {
	/**
	 * Stored as a String, so callers must parse it; nothing here ties it to users.size(), so the
	 * two can differ.
	 */
	private String group_count;
	private String group_id;
	private String group_name;
	private String permission;
	private List<CloudUserBean> users;

	public String getGroup_count() {
		return group_count;
	}

	public String getGroup_id() {
		return group_id;
	}

	public String getGroup_name() {
		return group_name;
	}

	public String getPermission() {
		return permission;
	}

	public List<CloudUserBean> getUsers() {
		return users;
	}

	public void setGroup_count(String group_count) {
		this.group_count = group_count;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

	public void setUsers(List<CloudUserBean> users) {
		this.users = users;
	}
}
