/*
 * Request body for creating a contact; addContact fills it and serializes it with fastjson, so the
 * getter names become the JSON keys.
 */
package com.talnorio.leftnavigation.contacts;

public class ContactReq {
	private String contact_email;
	private String contact_name;
	public String getContact_email() {
		return contact_email;
	}
	public String getContact_name() {
		return contact_name;
	}
	public void setContact_email(String contact_email) {
		this.contact_email = contact_email;
	}
	public void setContact_name(String contact_name) {
		this.contact_name = contact_name;
	}
}
