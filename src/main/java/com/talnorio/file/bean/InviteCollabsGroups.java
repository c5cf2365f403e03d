/*
 * Serializable holder naming one group to invite by its to_group_id String.
 */
package com.talnorio.file.bean;

import java.io.Serializable;

public class InviteCollabsGroups implements Serializable {
	
	private String to_group_id;

	public String getTo_group_id() {
		return to_group_id;
	}

	public void setTo_group_id(String to_group_id) {
		this.to_group_id = to_group_id;
	}
	
	
}
