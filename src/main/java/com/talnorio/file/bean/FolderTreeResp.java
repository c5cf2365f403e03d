/*
 * Status code plus a list of FolderTreeBeans nodes; result is null until setResult is called,
 * since no empty default is made.
 */
package com.talnorio.file.bean;

import java.util.List;

public class FolderTreeResp {
	private String statusCode;
	private List<FolderTreeBeans> result;

	public List<FolderTreeBeans> getResult() {
		return result;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setResult(List<FolderTreeBeans> result) {
		this.result = result;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
}
