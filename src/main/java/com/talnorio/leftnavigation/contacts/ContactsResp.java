/*
 * Response shape for the list request: a status code string and the full contact list, which
 * getContacts passes to the handler on '200'.
 */
package com.talnorio.leftnavigation.contacts;

import java.util.List;

public class ContactsResp {
	private List<ServerContactBean> result;
	private String statusCode;
	public List<ServerContactBean> getResult() {
		return result;
	}
	public String getStatusCode() {
		return statusCode;
	}
	public void setResult(List<ServerContactBean> result) {
		this.result = result;
	}
	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
	
}
