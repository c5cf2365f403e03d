/*
 * Holds one folder tree node with an int id, a String parent, display text and a share flag.
 */
package com.talnorio.file.bean;

/**
 * 文件夹树的一个节点(服务器返回)
 */
public class FolderTreeBeans {

	private int id;
	/**
	 * Parent is a String here, whereas FolderTreeBean stores it as an int.
	 */
	private String parent;
	private String text;
	private boolean is_share;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean isIs_share() {
		return is_share;
	}

	public void setIs_share(boolean is_share) {
		this.is_share = is_share;
	}
}
