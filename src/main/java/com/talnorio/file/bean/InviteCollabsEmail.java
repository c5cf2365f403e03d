/*
 * Extends InviteCollabsUsers with an email address, for inviting someone by email.
 */
package com.talnorio.file.bean;

/**
 * 按邮箱邀请的协作人
 */
public class InviteCollabsEmail extends InviteCollabsUsers {

	private String email;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
