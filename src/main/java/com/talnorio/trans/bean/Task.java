/*
 * Holds one transfer task record as plain fields: file identity and location, sizes and times kept
 * as strings, and int state and type codes. It has only getters and setters, with no validation or
 * derived values.
 */
package com.talnorio.trans.bean;

/**
 * 任务基本模型
 */
public class Task {
	private String file_id;
	private String file_name;
	private String format_date;
	/**
	 * current_size and file_size are Strings, unlike the int sizes in the progress and request
	 * beans, so a caller must parse them before doing arithmetic.
	 */
	private String current_size;
	private String file_size;
	
	/**
	 * create_time, finish_time and format_date are plain strings; this class enforces no format on
	 * them.
	 */
	private String create_time;
	private String finish_time;
	/**
	 * task_state and task_type are bare ints with no constants or checks here, so any value is
	 * accepted.
	 */
	private int task_state;
	private String task_id;
	private String discuss_count;
	
	private int task_type;
	private String file_dir;
	private String file_permission;
	private String version_id;
	
	
	public String getCreate_time() {
		return create_time;
	}
	public String getCurrent_size() {
		return current_size;
	}
	public String getDiscuss_count() {
		return discuss_count;
	}
	public String getFile_dir() {
		return file_dir;
	}
	public String getFile_id() {
		return file_id;
	}
	public String getFile_name() {
		return file_name;
	}
	public String getFile_permission() {
		return file_permission;
	}
	public String getFile_size() {
		return file_size;
	}
	public String getFinish_time() {
		return finish_time;
	}
	public String getFormat_date() {
		return format_date;
	}
	public String getTask_id() {
		return task_id;
	}
	public int getTask_state() {
		return task_state;
	}
	public int getTask_type() {
		return task_type;
	}
	public String getVersion_id() {
		return version_id;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public void setCurrent_size(String current_size) {
		this.current_size = current_size;
	}
	public void setDiscuss_count(String discuss_count) {
		this.discuss_count = discuss_count;
	}
	public void setFile_dir(String file_dir) {
		this.file_dir = file_dir;
	}
	public void setFile_id(String file_id) {
		this.file_id = file_id;
	}
	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}
	public void setFile_permission(String file_permission) {
		this.file_permission = file_permission;
	}
	public void setFile_size(String file_size) {
		this.file_size = file_size;
	}
	public void setFinish_time(String finish_time) {
		this.finish_time = finish_time;
	}
	public void setFormat_date(String format_date) {
		this.format_date = format_date;
	}
	public void setTask_id(String task_id) {
		this.task_id = task_id;
	}
	public void setTask_state(int task_state) {
		this.task_state = task_state;
	}
	public void setTask_type(int task_type) {
		this.task_type = task_type;
	}
	public void setVersion_id(String version_id) {
		this.version_id = version_id;
	}	
	
}
