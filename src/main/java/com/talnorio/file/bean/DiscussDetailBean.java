/*
 * One message in a discussion thread: its id, content and formatted date, the object it belongs
 * to, and the author's id, names and avatar.
 */
package com.talnorio.file.bean;

public class DiscussDetailBean {
	/**
	 * Spelled avatar, as in DisAndNotiBean, while CollabsBean uses avator for its picture field.
	 */
	private String avatar;
	private String content;
	/**
	 * Only a preformatted date String is held; unlike CreateDiscussBean there is no numeric
	 * create_date to sort or compare messages by.
	 */
	private String format_date;
	private String id;
	private String obj_id;
	private String obj_name;
	private String obj_type;
	private String real_name;
	private String user_id;
	private String user_name;
	

	public String getAvatar() {
		return avatar;
	}


	public String getContent() {
		return content;
	}

	public String getFormat_date() {
		return format_date;
	}

	public String getId() {
		return id;
	}

	public String getObj_id() {
		return obj_id;
	}

	public String getObj_name() {
		return obj_name;
	}

	public String getObj_type() {
		return obj_type;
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
	



	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}


	public void setContent(String content) {
		this.content = content;
	}

	public void setFormat_date(String format_date) {
		this.format_date = format_date;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setObj_id(String obj_id) {
		this.obj_id = obj_id;
	}

	public void setObj_name(String obj_name) {
		this.obj_name = obj_name;
	}

	public void setObj_type(String obj_type) {
		this.obj_type = obj_type;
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
