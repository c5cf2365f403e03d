/*
 * Result of parsing the cloud list response: a status code string and the teams that the team
 * screen shows.
 */
package com.talnorio.leftnavigation.team;

import java.util.List;

public class StatusCodeAndTeam {
	private List<Team> result;
	private String statusCode;

	public List<Team> getResult() {
		return result;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setResult(List<Team> result) {
		this.result = result;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
	
}
