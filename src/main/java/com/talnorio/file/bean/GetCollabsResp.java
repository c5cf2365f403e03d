/*
 * Status code plus one GetCollabsResult holding the collaborator entries for an object.
 */
package com.talnorio.file.bean;

public class GetCollabsResp {
	private GetCollabsResult result;
	private String statusCode;

	public GetCollabsResult getResult() {
		return result;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setResult(GetCollabsResult result) {
		this.result = result;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
}
