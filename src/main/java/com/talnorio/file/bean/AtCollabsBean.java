/*
 * Holds one collaborator as an id, a user name and an avatar string, each null until its setter
 * runs.
 */
package com.talnorio.file.bean;

/**
 * @协作人
 */
public class AtCollabsBean {

	private String user_id;
	private String user_name;
	private String avator;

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

	public String getAvator() {
		return avator;
	}

	public void setAvator(String avator) {
		this.avator = avator;
	}
}
