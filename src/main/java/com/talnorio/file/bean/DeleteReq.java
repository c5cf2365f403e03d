/*
 * Batch delete request holding separate id lists for files and folders; either list is null if
 * never set.
 */
package com.talnorio.file.bean;

import java.util.List;

public class DeleteReq {
	private List<String> file_ids;
	private List<String> folder_ids;

	public List<String> getFile_ids() {
		return file_ids;
	}

	public List<String> getFolder_ids() {
		return folder_ids;
	}

	public void setFile_ids(List<String> file_ids) {
		this.file_ids = file_ids;
	}

	public void setFolder_ids(List<String> folder_ids) {
		this.folder_ids = folder_ids;
	}
}
