/*
 * Holds an upload task's progress, current and total size as ints, keyed by task id.
 */
package com.talnorio.trans.bean;

public class UploadFileProgress {

	private int current_size;
	private String task_id;
	/**
	 * The field and its accessors are spelled tolal_size, so code reading it must call
	 * getTolal_size.
	 */
	private int tolal_size;
	
	public int getCurrent_size() {
		return current_size;
	}
	public String getTask_id() {
		return task_id;
	}
	public int getTolal_size() {
		return tolal_size;
	}
	public void setCurrent_size(int current_size) {
		this.current_size = current_size;
	}
	public void setTask_id(String task_id) {
		this.task_id = task_id;
	}
	public void setTolal_size(int tolal_size) {
		this.tolal_size = tolal_size;
	}
	
}
