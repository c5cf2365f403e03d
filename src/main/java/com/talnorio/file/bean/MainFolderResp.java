/*
 * Pairs a status code string with a list of ServerFileBean entries; the setter keeps the caller's
 * list reference instead of copying it.
 */
package com.talnorio.file.bean;

import java.util.List;

public class MainFolderResp {

	private String statusCode;
	private List<ServerFileBean> result;

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public List<ServerFileBean> getResult() {
		return result;
	}

	public void setResult(List<ServerFileBean> result) {
		this.result = result;
	}
}
