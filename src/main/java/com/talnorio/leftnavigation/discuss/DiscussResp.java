/*
 * Holds the list reply that fastjson fills from server JSON: statusCode and the result list of
 * Discuss that getDiscuss passes to the handler.
 */
package com.talnorio.leftnavigation.discuss;

import java.util.List;

/**
 * 服务器讨论信息的应答
 */
public class DiscussResp {
	private String statusCode;
	private List<Discuss> result;
	public List<Discuss> getResult() {
		return result;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setResult(List<Discuss> result) {
		this.result = result;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
	
}
