/*
 * Holds a single cloud id that gets serialized as a JSON request body.
 */
package com.talnorio.leftnavigation.team;

public class Cloud {
	private String cloud_id;

	public String getCloud_id() {
		return cloud_id;
	}

	public void setCloud_id(String cloud_id) {
		this.cloud_id = cloud_id;
	}
	
}
