/*
 * One created discussion post: its text, the object it is attached to with that object's name and
 * type, the author's names and a creation time.
 */
package com.talnorio.file.bean;

public class CreateDiscussBean {
	private String content;
	/**
	 * Held as a long that reads 0 when unset, unlike the String create_date in DisAndNotiBean;
	 * this class does not fix its unit.
	 */
	private long create_date;
	private String obj_id;
	private String obj_name;
	private String obj_type;
	private String real_name;
	private String user_name;

	public String getContent() {
		return content;
	}

	public long getCreate_date() {
		return create_date;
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

	public String getUser_name() {
		return user_name;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreate_date(long create_date) {
		this.create_date = create_date;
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

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
}
