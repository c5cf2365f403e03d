/*
 * Pairs one file's id with its name, as an entry for a file that a move did not complete.
 */
package com.talnorio.file.bean;

/**
 * 移动失败的文件
 */
public class MoveFilesList {

	private String file_id;
	private String file_name;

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
}
