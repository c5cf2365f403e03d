/*
 * Pairs a status code string with one SpaceBean holding the user's storage figures.
 */
package com.talnorio.file.bean;

public class SpaceResp {

	private String statusCode;
	private SpaceBean result;


	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public SpaceBean getResult() {
		return result;
	}

	public void setResult(SpaceBean result) {
		this.result = result;
	}
}
