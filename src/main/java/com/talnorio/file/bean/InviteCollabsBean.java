/*
 * Groups the invitees of one invitation into a list of users and a list of groups. Because the
 * class is Serializable, both list element types must themselves be serializable for serialization
 * to succeed.
 */
package com.talnorio.file.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 邀请的用户(按 id 或邮箱)和组
 */
public class InviteCollabsBean implements Serializable {
	private ArrayList<InviteCollabsUsers> users;
	private ArrayList<InviteCollabsGroups> groups;

	public ArrayList<InviteCollabsUsers> getUsers() {
		return users;
	}

	public void setUsers(ArrayList<InviteCollabsUsers> users) {
		this.users = users;
	}

	public ArrayList<InviteCollabsGroups> getGroups() {
		return groups;
	}

	public void setGroups(ArrayList<InviteCollabsGroups> groups) {
		this.groups = groups;
	}
}
