/*
 * Has the same status code plus result shape as the response classes, with an UpdateBean as the
 * result.
 */
package com.talnorio.file.bean;

public class UpdateReq {

	private String statusCode;
	private UpdateBean result;


	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public UpdateBean getResult() {
		return result;
	}

	public void setResult(UpdateBean result) {
		this.result = result;
	}
}
