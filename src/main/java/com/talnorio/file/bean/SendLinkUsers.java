/*
 * Holds one user id that a link is to be sent to.
 */
package com.talnorio.file.bean;

/**
 * 发送链接的用户
 */
public class SendLinkUsers {

	private String user_id;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
