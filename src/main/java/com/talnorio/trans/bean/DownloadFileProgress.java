/*
 * Holds a download task's progress, current and total size plus a type, keyed by task id, with no
 * logic beyond getters and setters.
 */
package com.talnorio.trans.bean;

public class DownloadFileProgress {
	/**
	 * Sizes are int, so values above Integer.MAX_VALUE cannot be held.
	 */
	private int current_size;
	private String task_id;
	private int total_size;
	private int type;
	
	public int getCurrent_size() {
		return current_size;
	}
	public String getTask_id() {
		return task_id;
	}
	public int getTotal_size() {
		return total_size;
	}
	public int getType() {
		return type;
	}
	public void setCurrent_size(int current_size) {
		this.current_size = current_size;
	}
	public void setTask_id(String task_id) {
		this.task_id = task_id;
	}
	public void setTotal_size(int total_size) {
		this.total_size = total_size;
	}
	public void setType(int type) {
		this.type = type;
	}
}
