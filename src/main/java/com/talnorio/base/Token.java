/*
 * Bean whose getter and setter pairs let a parsed JSON reply fill the status code string and the
 * nested Result; it holds no logic of its own.
 */
package com.talnorio.base;

/**
 * 获取或刷新token的返回：{"statusCode":"200","result":{access_token,refresh_token}}
 */
public class Token {
	private String statusCode;
	private Result result;

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}
}
