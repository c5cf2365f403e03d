/*
 * Describes one file to upload: its name, local path, size, type, parent id and task id.
 * UploadFileThread keys the registry with task_id and passes the object to
 * FileTransfer.uploadPostForm on each attempt. It copies file_name and file_size into the result.
 */
package com.talnorio.trans.bean;

public class UploadFileReq {

	private String file_name;
	private String file_path;
	/**
	 * An int here; UploadFileThread stores it in the result as a String.
	 */
	private int file_size;
	private String file_type;
	private String parent_id;
	private String task_id;
	
	public String getFile_name() {
		return file_name;
	}
	public String getFile_path() {
		return file_path;
	}
	public int getFile_size() {
		return file_size;
	}
	public String getFile_type() {
		return file_type;
	}
	public String getParent_id() {
		return parent_id;
	}
	public String getTask_id() {
		return task_id;
	}
	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}
	public void setFile_path(String file_path) {
		this.file_path = file_path;
	}
	public void setFile_size(int file_size) {
		this.file_size = file_size;
	}
	public void setFile_type(String file_type) {
		this.file_type = file_type;
	}
	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
	public void setTask_id(String task_id) {
		this.task_id = task_id;
	}
	
}
