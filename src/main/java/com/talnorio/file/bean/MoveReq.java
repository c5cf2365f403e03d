/*
 * Carries an int parent id plus two ArrayLists of string ids, one for files and one for folders.
 */
package com.talnorio.file.bean;

import java.util.ArrayList;

/**
 * FileName：MoveReq<br>  
 * Description：移动文件
 */
public class MoveReq {
	/**
	 * parent_id is an int here, while RenameFileReq and RenameFolderReq use a String; it reads 0
	 * until set.
	 */
	private int parent_id;
	private ArrayList<String> file_ids;
	private ArrayList<String> folder_ids;


	public int getParent_id() {
		return parent_id;
	}

	public void setParent_id(int parent_id) {
		this.parent_id = parent_id;
	}

	public ArrayList<String> getFile_ids() {
		return file_ids;
	}

	public void setFile_ids(ArrayList<String> file_ids) {
		this.file_ids = file_ids;
	}

	public ArrayList<String> getFolder_ids() {
		return folder_ids;
	}

	public void setFolder_ids(ArrayList<String> folder_ids) {
		this.folder_ids = folder_ids;
	}
}
