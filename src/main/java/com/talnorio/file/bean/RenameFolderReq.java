/*
 * Carries a folder name and a parent id; the parent id is a String here, while MoveReq holds it as
 * an int.
 */
package com.talnorio.file.bean;

/**
 * FileName：RenameFolderReq<br>  
 * Description：更改网盘文件夹名
 */
public class RenameFolderReq {
	private String folder_name;
	private String parent_id;


	public String getFolder_name() {
		return folder_name;
	}

	public void setFolder_name(String folder_name) {
		this.folder_name = folder_name;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
}
