/*
 * Plain holder for one note's content, id, name and permission, all kept as strings; it has no
 * logic, and each setter simply replaces the stored value that the response wrapper carries as its
 * result.
 */
package com.talnorio.file.bean;

public class getNoteContentBean {
	private String file_content;
	private String file_id;
	private String file_name;
	private String permission;
	public String getFile_content() {
		return file_content;
	}
	public String getFile_id() {
		return file_id;
	}
	public String getFile_name() {
		return file_name;
	}
	public String getPermission() {
		return permission;
	}
	public void setFile_content(String file_content) {
		this.file_content = file_content;
	}
	public void setFile_id(String file_id) {
		this.file_id = file_id;
	}
	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}
	public void setPermission(String permission) {
		this.permission = permission;
	}
	
}
