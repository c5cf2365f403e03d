/*
 * Response shape for a create request: a status code string plus the single created contact, which
 * the fragment appends to its list.
 */
package com.talnorio.leftnavigation.contacts;

public class ContactResp {

	private ServerContactBean result;
	private String statusCode;
	public ServerContactBean getResult() {
		return result;
	}
	public String getStatusCode() {
		return statusCode;
	}
	public void setResult(ServerContactBean result) {
		this.result = result;
	}
	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
	
}
