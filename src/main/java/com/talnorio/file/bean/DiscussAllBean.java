/*
 * Holds one discussion record as string fields plus an int size, with a getter and setter for each
 * and no checks or conversion. The list adapter reads the file name, real and user names, content,
 * preformatted date and message count from it; values stay exactly as set, so text such as the
 * date must already be formatted when stored.
 */
package com.talnorio.file.bean;

public class DiscussAllBean {
	private String avatar;
	private String content;
	private String folder_id;
	private String format_date;
	/**
	 * Kept as text; the adapter hides the count only when this equals "0" exactly.
	 */
	private String message_count;
	private String obj_id;
	/**
	 * Must be non-null for the adapter, which picks the icon from the text after its last dot.
	 */
	private String obj_name;
	private int obj_size;
	private String obj_type;
	private String permission;
	/**
	 * When null or empty, the adapter shows user_name instead.
	 */
	private String real_name;
	private String user_id;
	private String user_name;

	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}

	public String getFolder_id() {
		return folder_id;
	}

	public String getFormat_date() {
		return format_date;
	}

	public String getMessage_count() {
		return message_count;
	}

	public String getObj_id() {
		return obj_id;
	}

	public String getObj_name() {
		return obj_name;
	}

	public int getObj_size() {
		return obj_size;
	}

	public String getObj_type() {
		return obj_type;
	}

	public String getPermission() {
		return permission;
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

	public void setFolder_id(String folder_id) {
		this.folder_id = folder_id;
	}

	public void setFormat_date(String format_date) {
		this.format_date = format_date;
	}

	public void setMessage_count(String message_count) {
		this.message_count = message_count;
	}

	public void setObj_id(String obj_id) {
		this.obj_id = obj_id;
	}

	public void setObj_name(String obj_name) {
		this.obj_name = obj_name;
	}

	public void setObj_size(int obj_size) {
		this.obj_size = obj_size;
	}

	public void setObj_type(String obj_type) {
		this.obj_type = obj_type;
	}

	public void setPermission(String permission) {
		this.permission = permission;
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
