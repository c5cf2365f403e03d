/*
 * Carries a file name and a string parent id; RenameFolderReq has the same shape with a folder
 * name instead.
 */
package com.talnorio.file.bean;

/**
 * FileName：RenameFileReq<br>  
 * Description：更改文件名
 */
public class RenameFileReq {
	private String file_name;
	private String parent_id;


	public String getFile_name() {
		return file_name;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
}
