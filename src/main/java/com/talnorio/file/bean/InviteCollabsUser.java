/*
 * Extends InviteCollabsUsers with a target user id, for inviting an existing user by id.
 */
package com.talnorio.file.bean;

/**
 * 按用户id邀请的协作人
 */
public class InviteCollabsUser extends InviteCollabsUsers {

	private String to_user_id;

	public String getTo_user_id() {
		return to_user_id;
	}

	public void setTo_user_id(String to_user_id) {
		this.to_user_id = to_user_id;
	}
}
