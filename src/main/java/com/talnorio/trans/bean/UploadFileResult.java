/*
 * Outcome of one upload as given to observers: task id, file name and size from the request, the
 * final code from uploadPostForm, and the UploadSuccessResp the transfer held after its last
 * attempt.
 */
package com.talnorio.trans.bean;

import com.talnorio.file.bean.UploadSuccessResp;

public class UploadFileResult {
	private String task_id;
	private int resultCode;
	/**
	 * Read from the transfer after the final attempt, whatever resultCode is.
	 */
	private UploadSuccessResp bean;
	private String file_name;
	/**
	 * A String form of the request's int file_size.
	 */
	private String file_size;
	
	
	public UploadSuccessResp getBean() {
		return bean;
	}


	public String getFile_name() {
		return file_name;
	}


	public String getFile_size() {
		return file_size;
	}


	public int getResultCode() {
		return resultCode;
	}


	public String getTask_id() {
		return task_id;
	}


	public void setBean(UploadSuccessResp bean) {
		this.bean = bean;
	}


	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}


	public void setFile_size(String file_size) {
		this.file_size = file_size;
	}


	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}


	public void setTask_id(String task_id) {
		this.task_id = task_id;
	}

}
