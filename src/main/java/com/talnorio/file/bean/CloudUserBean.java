/*
 * Describes one user by id, user name, real name, email and avatar, plus an invited flag. The flag
 * is a primitive boolean, so it reads false until set, while every string field stays null until
 * its setter runs.
 */
package com.talnorio.file.bean;

/**
 * 团队中的用户
 */
public class CloudUserBean {
	private String user_id;
	private String user_name;
	private String real_name;
	private String email;
	private String avatar;
	private boolean invited;// 是否已是参与人

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public boolean isInvited() {
		return invited;
	}

	public void setInvited(boolean invited) {
		this.invited = invited;
	}
}
