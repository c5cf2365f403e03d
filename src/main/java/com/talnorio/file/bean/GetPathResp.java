/*
 * Status code plus a list of GetPathBean entries; result stays null until setResult is called.
 */
package com.talnorio.file.bean;

import java.util.List;

public class GetPathResp {
	private String statusCode;
	private List<GetPathBean> result;

	public List<GetPathBean> getResult() {
		return result;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setResult(List<GetPathBean> result) {
		this.result = result;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
}
