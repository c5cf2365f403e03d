/*
 * Body of a rename request; it carries only the new contact name.
 */
package com.talnorio.leftnavigation.contacts;

public class ModifyContactReq {
	private String contact_name;

	public String getContact_name() {
		return contact_name;
	}

	public void setContact_name(String contact_name) {
		this.contact_name = contact_name;
	}
	
}
