/*
 * Holds one local entry: its name, path, size and modification date as strings, plus a selection
 * flag and a file-or-folder flag. Each field has a plain getter and setter with no checks, so null
 * or any text passes through as given.
 */
package com.talnorio.file.bean;

/**
 * FileName：LocalFileBean<br>
 * Description：本地文件说明
 */
public class LocalFileBean {

	private String file_name; // 文件名
	private String file_path; // 文件路径
	private String file_size; // 文件大小
	private String update_date; // 文件修改日期
	private boolean isChecked; // 是否被选中
	/**
	 * Both booleans default to false, so a new instance reads as unchecked and not a file until
	 * the setters run.
	 */
	private boolean isFile; // 是文件还是文件夹


	public String getFile_name() {
		return file_name;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public String getFile_path() {
		return file_path;
	}

	public void setFile_path(String file_path) {
		this.file_path = file_path;
	}

	public String getFile_size() {
		return file_size;
	}

	public void setFile_size(String file_size) {
		this.file_size = file_size;
	}

	public String getUpdate_date() {
		return update_date;
	}

	public void setUpdate_date(String update_date) {
		this.update_date = update_date;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public boolean isFile() {
		return isFile;
	}

	public void setFile(boolean isFile) {
		this.isFile = isFile;
	}
}
