/*
 * Wraps one CheckVersionBean as its result; unlike most sibling responses it carries no
 * statusCode.
 */
package com.talnorio.file.bean;

public class CheckVersionResp {
	
	private CheckVersionBean result;

	public CheckVersionBean getResult() {
		return result;
	}

	public void setResult(CheckVersionBean result) {
		this.result = result;
	}
	
}
