/*
 * Holds one group id that a link is to be sent to.
 */
package com.talnorio.file.bean;

/**
 * 发送链接的组
 */
public class SendLinkGroups {

	private String group_id;

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}
}
