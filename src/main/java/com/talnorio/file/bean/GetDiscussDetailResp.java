/*
 * Status code plus the DiscussDetailBean messages of a discussion thread; the list is returned as
 * stored, with no copy.
 */
package com.talnorio.file.bean;

import java.util.List;

public class GetDiscussDetailResp {
	private String statusCode;
	private List<DiscussDetailBean> result;

	public List<DiscussDetailBean> getResult() {
		return result;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setResult(List<DiscussDetailBean> result) {
		this.result = result;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

}
