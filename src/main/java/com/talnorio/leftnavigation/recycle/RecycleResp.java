/*
 * Holds the parsed recycle-list reply: fastjson fills statusCode and result through the setters,
 * and getRecycleFile reads both.
 */
package com.talnorio.leftnavigation.recycle;

import java.util.List;

public class RecycleResp {
	private String statusCode;
	private List<RecycleFile> result;
	
	public List<RecycleFile> getResult() {
		return result;
	}
	public String getStatusCode() {
		return statusCode;
	}
	public void setResult(List<RecycleFile> result) {
		this.result = result;
	}
	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
	
}
