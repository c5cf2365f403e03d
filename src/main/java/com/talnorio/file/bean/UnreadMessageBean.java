/*
 * Holds two strings, message and notice, with plain getters and setters and no parsing.
 */
package com.talnorio.file.bean;

public class UnreadMessageBean {

	private String message;
	private String notice;


	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}
}
