/*
 * Wraps a note-content result bean together with a status code string, both plain fields with
 * getters and setters.
 */
package com.talnorio.file.bean;

public class getNoteContentResp {
	
	private getNoteContentBean result;
	
	private String statusCode;

	public getNoteContentBean getResult() {
		return result;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setResult(getNoteContentBean result) {
		this.result = result;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
	
	

}
