/*
 * Status code plus one UnreadMessageBean; no counting or unread logic happens in this holder.
 */
package com.talnorio.file.bean;

public class GetUnreadMsgResp {
	private String statusCode;
	private UnreadMessageBean result;

	public UnreadMessageBean getResult() {
		return result;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setResult(UnreadMessageBean result) {
		this.result = result;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
}
