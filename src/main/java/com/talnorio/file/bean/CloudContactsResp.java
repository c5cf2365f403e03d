/*
 * Wraps one CloudContactsResult; no status code is carried here.
 */
package com.talnorio.file.bean;

public class CloudContactsResp {
	private CloudContactsResult result;

	public CloudContactsResult getResult() {
		return result;
	}

	public void setResult(CloudContactsResult result) {
		this.result = result;
	}
	
}
