/*
 * Two separate lists, groups and users, that make up a cloud's contacts; the getters return the
 * stored lists themselves, so changes made through them show in this object.
 */
package com.talnorio.file.bean;

import java.util.List;

public class CloudUserList {
	private List<CloudGroups> groups;
	private List<CloudUserBean> users;

	public List<CloudGroups> getGroups() {
		return groups;
	}

	public List<CloudUserBean> getUsers() {
		return users;
	}

	public void setGroups(List<CloudGroups> groups) {
		this.groups = groups;
	}

	public void setUsers(List<CloudUserBean> users) {
		this.users = users;
	}
}
