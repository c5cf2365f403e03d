/*
 * Plain bean pairing an object id with its type string for a save-share request.
 */
package com.talnorio.Login.bean;

/**
 * 保存分享到我的云盘：obj_type 为 file 或 folder
 */
public class SaveShare {
	private String obj_id;
	private String obj_type;

	public String getObj_id() {
		return obj_id;
	}

	public void setObj_id(String obj_id) {
		this.obj_id = obj_id;
	}

	public String getObj_type() {
		return obj_type;
	}

	public void setObj_type(String obj_type) {
		this.obj_type = obj_type;
	}

}
