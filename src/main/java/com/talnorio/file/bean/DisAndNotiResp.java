/*
 * Status code plus the list of DisAndNotiBean entries for discussions and notifications; the
 * getter hands back the stored list itself.
 */
package com.talnorio.file.bean;

import java.util.List;

public class DisAndNotiResp {
	private String statusCode;
	private List<DisAndNotiBean> result;

	public List<DisAndNotiBean> getResult() {
		return result;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setResult(List<DisAndNotiBean> result) {
		this.result = result;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
}
