/*
 * Describes one selectable permission entry with a title, a description text and a selection flag.
 */
package com.talnorio.file.bean;

/**
 * FileName：PermissionBean<br>
 * Description：权限
 */
public class PermissionBean {
	/**
	 * Defaults to false, so a new entry starts unselected until setSelect(true) is called.
	 */
	private boolean isSelect; // 是否选中了权限
	private String title; // 权限
	private String content; // 权限描述


	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
