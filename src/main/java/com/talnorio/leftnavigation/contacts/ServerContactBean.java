/*
 * Plain data holder for one contact record, with seven String fields and a getter and setter for
 * each, and no logic. The accessor names repeat the snake_case field names, so renaming a field
 * means renaming its getter and setter too.
 */
package com.talnorio.leftnavigation.contacts;

public class ServerContactBean {
	private String avatar;
	private String contact_email;
	private String contact_id;
	private String contact_name;
	private String contact_uid;
	private String contact_uname;
	/**
	 * is_accepted is held as text, not as a boolean. Nothing here parses it, so callers compare
	 * the string themselves.
	 */
	private String is_accepted;
	public String getAvatar() {
		return avatar;
	}
	public String getContact_email() {
		return contact_email;
	}
	public String getContact_id() {
		return contact_id;
	}
	public String getContact_name() {
		return contact_name;
	}
	public String getContact_uid() {
		return contact_uid;
	}
	public String getContact_uname() {
		return contact_uname;
	}
	public String getIs_accepted() {
		return is_accepted;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setContact_email(String contact_email) {
		this.contact_email = contact_email;
	}
	public void setContact_id(String contact_id) {
		this.contact_id = contact_id;
	}
	public void setContact_name(String contact_name) {
		this.contact_name = contact_name;
	}
	public void setContact_uid(String contact_uid) {
		this.contact_uid = contact_uid;
	}
	public void setContact_uname(String contact_uname) {
		this.contact_uname = contact_uname;
	}
	public void setIs_accepted(String is_accepted) {
		this.is_accepted = is_accepted;
	}
	
}
