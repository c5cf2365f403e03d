/*
 * LoginActivity parses each response into this first and compares statusCode as text, such as
 * "200" or "501", before reading more.
 */
package com.talnorio.base;

/**
 * 接口返回的通用格式：{"statusCode":"200","result":"..."}
 */
public class StatusCode {
	private String statusCode;
	private String result;

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
