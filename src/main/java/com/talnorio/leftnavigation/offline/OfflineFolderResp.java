/*
 * Wraps a server reply made of a status code string and the list of OfflineBean entries it
 * returned.
 */
package com.talnorio.leftnavigation.offline;

import java.util.List;

public class OfflineFolderResp {

	private List<OfflineBean> result;
	private String statusCode;
	public List<OfflineBean> getResult() {
		return result;
	}
	public String getStatusCode() {
		return statusCode;
	}
	public void setResult(List<OfflineBean> result) {
		this.result = result;
	}
	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
	
	
}
