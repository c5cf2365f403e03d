/*
 * Holds a folder id and a file id as strings; RemindMessage collects these in its files list.
 */
package com.talnorio.file.bean;

public class RemindBean {

	private String folder_id;
	private String file_id;

	public String getFolder_id() {
		return folder_id;
	}

	public void setFolder_id(String folder_id) {
		this.folder_id = folder_id;
	}

	public String getFile_id() {
		return file_id;
	}

	public void setFile_id(String file_id) {
		this.file_id = file_id;
	}
}
