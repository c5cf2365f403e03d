/*
 * Models one node of a folder tree whose id, parent id and display text are marked with the
 * IdField, NodeParentId and NodeName annotations, plus a share flag.
 */
package com.talnorio.file.bean;

import com.d.tree.IdField;
import com.d.tree.NodeName;
import com.d.tree.NodeParentId;

/**
 * 移动/复制时文件夹树的一个节点，parent 为 -1 表示顶层
 */
public class FolderTreeBean {
	@IdField
	private int id;
	/**
	 * An int here, whereas FolderTreeBeans keeps parent as a String, so moving a value between the
	 * two needs parsing.
	 */
	@NodeParentId
	private int parent;
	@NodeName
	private String text;
	private boolean is_share;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getParent() {
		return parent;
	}

	public void setParent(int parent) {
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
