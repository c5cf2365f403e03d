/*
 * Carries a note's file id, file name and full text content together as one request body.
 */
package com.talnorio.file.bean;

/**
 * 保存笔记的请求体
 */
public class SaveNoteReq {

	private String file_id;
	private String file_name;
	/**
	 * The whole note text is a single string, so a large note is held in memory at once.
	 */
	private String file_content;

	public String getFile_id() {
		return file_id;
	}

	public void setFile_id(String file_id) {
		this.file_id = file_id;
	}

	public String getFile_name() {
		return file_name;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public String getFile_content() {
		return file_content;
	}

	public void setFile_content(String file_content) {
		this.file_content = file_content;
	}
}
