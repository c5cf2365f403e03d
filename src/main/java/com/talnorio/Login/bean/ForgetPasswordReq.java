/*
 * Holds the email address sent in a forgotten-password request.
 */
package com.talnorio.Login.bean;

/**
 * 找回密码请求
 */
public class ForgetPasswordReq {
	private String email;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

}
