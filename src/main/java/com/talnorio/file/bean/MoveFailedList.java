/*
 * Keeps the file entries and the folder entries as two separate lists; each list stays null until
 * its own setter is called.
 */
package com.talnorio.file.bean;

import java.util.List;

public class MoveFailedList {

	private List<MoveFilesList> files; // 文件
	private List<MoveFoldersList> folders; // 文件夹

	public List<MoveFilesList> getFiles() {
		return files;
	}

	public void setFiles(List<MoveFilesList> files) {
		this.files = files;
	}

	public List<MoveFoldersList> getFolders() {
		return folders;
	}

	public void setFolders(List<MoveFoldersList> folders) {
		this.folders = folders;
	}
}
