/*
 * Wraps a response holding a status code string and the list of DiscussFolderDetailBean entries
 * under result. result stays null until set, and nothing here checks statusCode.
 */
package com.talnorio.leftnavigation.discuss;

import java.util.List;

public class DiscussFolderDetailResp {
	private String statusCode;
	private List<DiscussFolderDetailBean> result;
	public List<DiscussFolderDetailBean> getResult() {
		return result;
	}
	public String getStatusCode() {
		return statusCode;
	}
	public void setResult(List<DiscussFolderDetailBean> result) {
		this.result = result;
	}
	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
	
	
}
