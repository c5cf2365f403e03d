/*
 * Names one folder by a string id and a name; MoveSuccessList and MoveFailedList both collect
 * these in their folder lists.
 */
package com.talnorio.file.bean;

public class MoveFoldersList {

	private String folder_id;
	private String folder_name;

	public String getFolder_id() {
		return folder_id;
	}

	public void setFolder_id(String folder_id) {
		this.folder_id = folder_id;
	}

	public String getFolder_name() {
		return folder_name;
	}

	public void setFolder_name(String folder_name) {
		this.folder_name = folder_name;
	}
}
