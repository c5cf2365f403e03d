/*
 * Holds one received discussion entry: the poster's real name and user id, the content text, the
 * related file id and a formatted date.
 */
package com.talnorio.file.bean;

public class SocketDiscussReceiveBean {

	private String real_name;
	private String content;
	private String file_id;
	/**
	 * Only a formatted date is kept, as a String; unlike ServerFileBean, there is no raw date
	 * field here.
	 */
	private String format_date;
	private String user_id;


	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFile_id() {
		return file_id;
	}

	public void setFile_id(String file_id) {
		this.file_id = file_id;
	}

	public String getFormat_date() {
		return format_date;
	}

	public void setFormat_date(String format_date) {
		this.format_date = format_date;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
