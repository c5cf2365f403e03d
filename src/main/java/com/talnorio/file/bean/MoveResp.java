/*
 * Wraps a status code with a MoveResult, which splits the outcome into a success list and a
 * failure list.
 */
package com.talnorio.file.bean;

public class MoveResp {

	private String statusCode;
	private MoveResult result;

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public MoveResult getResult() {
		return result;
	}

	public void setResult(MoveResult result) {
		this.result = result;
	}
}
