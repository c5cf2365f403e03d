/*
 * Pairs a String status code with a list of ContactsListBean entries; result is null, not empty,
 * until setResult is called.
 */
package com.talnorio.file.bean;

import java.util.List;

public class ContactsListResp {
	 private String statusCode;
     private List<ContactsListBean> result;
	public List<ContactsListBean> getResult() {
		return result;
	}
	public String getStatusCode() {
		return statusCode;
	}
	public void setResult(List<ContactsListBean> result) {
		this.result = result;
	}
	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
     
}
