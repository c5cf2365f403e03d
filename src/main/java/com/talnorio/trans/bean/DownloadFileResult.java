/*
 * Result of one download as delivered to observers. DownloadFileThread sets every field:
 * resultCode from FileTransfer.downloadFile, the rest copied from the DownloadFileReq.
 */
package com.talnorio.trans.bean;

public class DownloadFileResult {
	private String task_id;
	private String file_id;
	private String file_name;
	private int type;
	private String server_store_path;
	/**
	 * A String, filled from the request's int size through String.valueOf.
	 */
	private String file_size;
	private String permission;
	/**
	 * Raw value returned by downloadFile; its meanings are set by FileTransfer.
	 */
	private int resultCode;
	
	public String getFile_id() {
		return file_id;
	}
	public String getFile_name() {
		return file_name;
	}
	public String getFile_size() {
		return file_size;
	}
	public String getPermission() {
		return permission;
	}
	public int getResultCode() {
		return resultCode;
	}
	public String getServer_store_path() {
		return server_store_path;
	}
	public String getTask_id() {
		return task_id;
	}
	public int getType() {
		return type;
	}
	public void setFile_id(String file_id) {
		this.file_id = file_id;
	}
	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}
	public void setFile_size(String file_size) {
		this.file_size = file_size;
	}
	public void setPermission(String permission) {
		this.permission = permission;
	}
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	public void setServer_store_path(String server_store_path) {
		this.server_store_path = server_store_path;
	}
	public void setTask_id(String task_id) {
		this.task_id = task_id;
	}
	public void setType(int type) {
		this.type = type;
	}
	
}
