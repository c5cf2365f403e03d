/*
 * Pairs a status code string with one ShareLinkBean holding the link's id, permission, URLs, key
 * and code source.
 */
package com.talnorio.file.bean;

public class ShareLinkResp {

	private String statusCode;
	private ShareLinkBean result;


	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public ShareLinkBean getResult() {
		return result;
	}

	public void setResult(ShareLinkBean result) {
		this.result = result;
	}
}
