/*
 * Holds a status code string and a list of discussion records, the same record type the list
 * adapter displays, with plain getters and setters.
 */
package com.talnorio.file.bean;

import java.util.List;

public class GetAllDiscussResp {
	private List<DiscussAllBean> result;// array
	private String statusCode;

	public List<DiscussAllBean> getResult() {
		return result;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setResult(List<DiscussAllBean> result) {
		this.result = result;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

}
