/*
 * Holds the id of one user mentioned in a comment.
 */
package com.talnorio.file.bean;

/**
 * 评论中@的用户
 */
public class UserIDBean {

	private String user_id;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
