/*
 * Collects recipients and object details for a link: lists of SendLinkUsers and SendLinkGroups, an
 * array of email addresses, the shared object's id, name and type, a share key, the link text and
 * a comment. All setters store the given references without copying.
 */
package com.talnorio.file.bean;

import java.util.ArrayList;

public class SendLink {

	private ArrayList<SendLinkUsers> users;
	/**
	 * Emails are a plain array while users and groups are ArrayLists; getEmails returns the same
	 * array it holds, so a caller's edits to it show up in this object.
	 */
	private String[] emails;
	private String share_key;
	private String obj_id;
	private ArrayList<SendLinkGroups> groups;
	private String comment;
	private String obj_name;
	private String obj_type;
	private String link;


	public ArrayList<SendLinkUsers> getUsers() {
		return users;
	}

	public void setUsers(ArrayList<SendLinkUsers> users) {
		this.users = users;
	}

	public String[] getEmails() {
		return emails;
	}

	public void setEmails(String[] emails) {
		this.emails = emails;
	}

	public String getShare_key() {
		return share_key;
	}

	public void setShare_key(String share_key) {
		this.share_key = share_key;
	}

	public String getObj_id() {
		return obj_id;
	}

	public void setObj_id(String obj_id) {
		this.obj_id = obj_id;
	}

	public ArrayList<SendLinkGroups> getGroups() {
		return groups;
	}

	public void setGroups(ArrayList<SendLinkGroups> groups) {
		this.groups = groups;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getObj_name() {
		return obj_name;
	}

	public void setObj_name(String obj_name) {
		this.obj_name = obj_name;
	}

	public String getObj_type() {
		return obj_type;
	}

	public void setObj_type(String obj_type) {
		this.obj_type = obj_type;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
