/*
 * Request to post a discussion on an object: content is the text, obj_id and obj_type say where it
 * goes, and list carries the UserIDBean entries sent with it.
 */
package com.talnorio.file.bean;

import java.util.List;

public class CreateDiscussReq {
	private String content;
	private List<UserIDBean> list;
	private String obj_id;
	private String obj_type;
	
	public String getContent() {
		return content;
	}

	public List<UserIDBean> getList() {
		return list;
	}

	public String getObj_id() {
		return obj_id;
	}

	public String getObj_type() {
		return obj_type;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setList(List<UserIDBean> list) {
		this.list = list;
	}

	public void setObj_id(String obj_id) {
		this.obj_id = obj_id;
	}
	public void setObj_type(String obj_type) {
		this.obj_type = obj_type;
	}
}
