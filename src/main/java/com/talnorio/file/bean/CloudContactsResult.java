/*
 * Names one cloud by id and display name and holds its CloudUserList of groups and users; all
 * three fields stay null until set.
 */
package com.talnorio.file.bean;

public class CloudContactsResult {

	private String cloud_id;
	private String cloud_name;
	private CloudUserList list;

	public String getCloud_id() {
		return cloud_id;
	}

	public String getCloud_name() {
		return cloud_name;
	}

	public CloudUserList getList() {
		return list;
	}

	public void setCloud_id(String cloud_id) {
		this.cloud_id = cloud_id;
	}

	public void setCloud_name(String cloud_name) {
		this.cloud_name = cloud_name;
	}

	public void setList(CloudUserList list) {
		this.list = list;
	}
}
