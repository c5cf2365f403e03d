/*
 * Holds the details of a share link: its id, permission, share URL, share key, link text and a
 * code source string, all stored as strings.
 */
package com.talnorio.file.bean;

public class ShareLinkBean {

	/**
	 * link_id is a String here, while ServerFileBean keeps link_id as an int, so values passed
	 * between them need a conversion.
	 */
	private String link_id;
	private String permission;
	private String share_url;
	private String share_key;
	private String link;
	private String code_src;


	public String getLink_id() {
		return link_id;
	}

	public void setLink_id(String link_id) {
		this.link_id = link_id;
	}

	public String getPermission() {
		return permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}


	public String getShare_url() {
		return share_url;
	}


	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}


	public String getShare_key() {
		return share_key;
	}

	public void setShare_key(String share_key) {
		this.share_key = share_key;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getCode_src() {
		return code_src;
	}

	public void setCode_src(String code_src) {
		this.code_src = code_src;
	}
}
