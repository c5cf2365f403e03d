/*
 * Collaborators of one shared object: list holds CollabsBean rows, while at_users and at_user_list
 * hold a further set of entries as a String array and as AtCollabsBean objects.
 */
package com.talnorio.file.bean;

import java.util.List;

public class GetCollabsResult {
	private List<AtCollabsBean> at_user_list;
	/**
	 * at_users and at_user_list are set separately; nothing here keeps them the same length or
	 * content.
	 */
	private String[] at_users;
	private String create_date;
	private List<CollabsBean> list;
	private String obj_id;
	/**
	 * share_id and create_date are Strings kept exactly as given.
	 */
	private String share_id;
	public List<AtCollabsBean> getAt_user_list() {
		return at_user_list;
	}
	public String[] getAt_users() {
		return at_users;
	}
	public String getCreate_date() {
		return create_date;
	}
	public List<CollabsBean> getList() {
		return list;
	}
	public String getObj_id() {
		return obj_id;
	}
	public String getShare_id() {
		return share_id;
	}
	public void setAt_user_list(List<AtCollabsBean> at_user_list) {
		this.at_user_list = at_user_list;
	}
	public void setAt_users(String[] at_users) {
		this.at_users = at_users;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	public void setList(List<CollabsBean> list) {
		this.list = list;
	}
	public void setObj_id(String obj_id) {
		this.obj_id = obj_id;
	}
	public void setShare_id(String share_id) {
		this.share_id = share_id;
	}
	
}
