/*
 * Pairs a status code string with a single NoteBean result; both fields stay null until their
 * setters run.
 */
package com.talnorio.file.bean;

public class NoteResp {

	private String statusCode;
	private NoteBean result;

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public NoteBean getResult() {
		return result;
	}

	public void setResult(NoteBean result) {
		this.result = result;
	}
}
