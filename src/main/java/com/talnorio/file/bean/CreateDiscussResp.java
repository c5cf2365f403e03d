/*
 * Status code plus the single CreateDiscussBean returned for a new discussion; result stays null
 * until set.
 */
package com.talnorio.file.bean;

public class CreateDiscussResp {
	private String statusCode;
	private CreateDiscussBean result;

	public CreateDiscussBean getResult() {
		return result;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setResult(CreateDiscussBean result) {
		this.result = result;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
}
