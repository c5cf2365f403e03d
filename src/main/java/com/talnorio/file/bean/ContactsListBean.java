/*
 * One contact entry with email, ids and names, plus a selection flag that is not tied to any other
 * field.
 */
package com.talnorio.file.bean;

public class ContactsListBean {
	private String contact_email;
	private String contact_id;
	private String contact_name;
	private String contact_uid;
	private String contact_uname;
	/**
	 * Defaults to false; the accessors are isSelected and setSelected, so under JavaBeans naming
	 * the property is called selected rather than isSelected.
	 */
	private boolean isSelected;
	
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

	public boolean isSelected() {
		return isSelected;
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

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
	
}
