/*
 * Holds the fields of a login message as five strings: file id, folder id, name, token and type,
 * each null until set.
 */
package com.talnorio.file.bean;

/**
 * websocket登录消息
 */
public class MessageLogin {

	private String file_id;
	private String folder_id;
	private String name;
	private String token;
	/**
	 * Free text; nothing here limits it to a fixed set of values.
	 */
	private String type;

	public String getFile_id() {
		return file_id;
	}

	public void setFile_id(String file_id) {
		this.file_id = file_id;
	}

	public String getFolder_id() {
		return folder_id;
	}

	public void setFolder_id(String folder_id) {
		this.folder_id = folder_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
