/*
 * Serializable invitation request for an object, carrying a comment, a share type, a permission,
 * the object type and the invitees.
 */
package com.talnorio.file.bean;

import java.io.Serializable;

public class InviteCollabsReq implements Serializable {
	private String comment;
	/**
	 * Despite its name, list holds a single InviteCollabsBean, not a collection.
	 */
	private InviteCollabsBean list;
	private String obj_id;
	/**
	 * share_type, permission and obj_type are plain Strings; no allowed values are enforced here.
	 */
	private String share_type;
	private String permission;
	private String obj_type;

	public String getComment() {
		return comment;
	}

	public InviteCollabsBean getList() {
		return list;
	}

	public String getObj_id() {
		return obj_id;
	}

	public String getShare_type() {
		return share_type;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setList(InviteCollabsBean list) {
		this.list = list;
	}

	public void setObj_id(String obj_id) {
		this.obj_id = obj_id;
	}

	public void setShare_type(String share_type) {
		this.share_type = share_type;
	}

	public String getPermission() {
		return permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

	public String getObj_type() {
		return obj_type;
	}

	public void setObj_type(String obj_type) {
		this.obj_type = obj_type;
	}
	
}
