/*
 * Bean that the token response's result object maps to; LoginActivity copies both tokens into
 * MyApplication and the preferences.
 */
package com.talnorio.base;

/**
 * oauth2的token
 */
public class Result {
	private String access_token;
	private String refresh_token;

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getRefresh_token() {
		return refresh_token;
	}

	public void setRefresh_token(String refresh_token) {
		this.refresh_token = refresh_token;
	}
}
