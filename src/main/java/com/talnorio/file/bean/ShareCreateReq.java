/*
 * Describes a share to create: object type, object id, a share type and a list of ToBean
 * recipients, each pairing a user id with a permission.
 */
package com.talnorio.file.bean;

import java.util.List;

public class ShareCreateReq {

	private String obj_type;
	private String obj_id;
	private String share_type;
	/**
	 * The list reference is stored as given, so later caller edits are visible here.
	 */
	private List<ToBean> list;


	public String getObj_type() {
		return obj_type;
	}

	public void setObj_type(String obj_type) {
		this.obj_type = obj_type;
	}

	public String getObj_id() {
		return obj_id;
	}

	public void setObj_id(String obj_id) {
		this.obj_id = obj_id;
	}

	public String getShare_type() {
		return share_type;
	}

	public void setShare_type(String share_type) {
		this.share_type = share_type;
	}

	public List<ToBean> getList() {
		return list;
	}

	public void setList(List<ToBean> list) {
		this.list = list;
	}
}
