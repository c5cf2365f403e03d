/*
 * Carries the inputs of one download: task id, the file's id, name, server path, type, size and
 * permission, a local directory, key and password fields, and an Android Context.
 * DownloadFileThread uses task_id as the registry key and passes the whole object with its context
 * to FileTransfer.downloadFile. It then copies the descriptive fields into DownloadFileResult.
 */
package com.talnorio.trans.bean;

import android.content.Context;

public class DownloadFileReq {
	/**
	 * Used as the key for registry attach, lookup and unregister in DownloadFileThread.
	 */
	private String task_id;
	private String file_id;
	private String file_name;
	private String local_dir;
	private String server_store_path;
	private int type;
	private String permission;
	/**
	 * Kept as an int here and turned into a String when copied into the result.
	 */
	private int size;
	private String key;
	private boolean isShareKey;
	private String pwd;
	/**
	 * Passed to downloadFile as a separate argument alongside this request.
	 */
	private Context context;
	
	public Context getContext() {
		return context;
	}
	public String getFile_id() {
		return file_id;
	}
	public String getFile_name() {
		return file_name;
	}
	public String getKey() {
		return key;
	}
	public String getLocal_dir() {
		return local_dir;
	}
	public String getPermission() {
		return permission;
	}
	public String getPwd() {
		return pwd;
	}
	public String getServer_store_path() {
		return server_store_path;
	}
	public int getSize() {
		return size;
	}
	public String getTask_id() {
		return task_id;
	}
	public int getType() {
		return type;
	}
	public boolean isShareKey() {
		return isShareKey;
	}
	public void setContext(Context context) {
		this.context = context;
	}
	public void setFile_id(String file_id) {
		this.file_id = file_id;
	}
	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public void setLocal_dir(String local_dir) {
		this.local_dir = local_dir;
	}
	
	public void setPermission(String permission) {
		this.permission = permission;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public void setServer_store_path(String server_store_path) {
		this.server_store_path = server_store_path;
	}
	public void setShareKey(boolean isShareKey) {
		this.isShareKey = isShareKey;
	}
	public void setSize(int size) {
		this.size = size;
	}
	public void setTask_id(String task_id) {
		this.task_id = task_id;
	}
	public void setType(int type) {
		this.type = type;
	}
	
}
