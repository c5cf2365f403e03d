/*
 * Holds one tree entry with its id, parent id, name, icon, expanded flag and links to its parent
 * and children; NodeHelper fills the links, and the expanded state decides which rows are shown.
 */
package com.d.tree;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TreeNode {

	private String name;// 节点名称
	private boolean expanded;// 节点展开的标识
	private TreeNode parent;// 父节点
	/**
	 * Returned directly by getChildren, so NodeHelper adds to this list in place.
	 */
	private List<TreeNode> children = new ArrayList<TreeNode>();// 子节点
	private int parentId = 0;// 父节点id
	private int id;// 每个节点的id
	private int icon;// 节点的图标ID

	public TreeNode() {
	}

	/**
	 * 每个数据必须的字段
	 * 
	 * @param id
	 *            本身的Id
	 * @param parentId
	 *            父节点Id
	 * @param name
	 *            节点的名称
	 */
	public TreeNode(int id, int parentId, String name) {
		super();
		this.id = id;
		this.parentId = parentId;
		this.name = name;
		this.expanded = false;
	}

	public int getId() {
		return id;
	}

	/**
	 * 获取展开的标识
	 * 
	 * @return
	 */
	public boolean isExpanded() {
		return expanded;
	}

	/**
	 * 设置节点的图标
	 * 
	 * @param icon
	 */
	public void setIcon(int icon) {
		this.icon = icon;
	}

	/**
	 * 设置节点的父节点
	 * 
	 * @param parent
	 */
	public void setParent(TreeNode parent) {
		this.parent = parent;
	}

	/**
	 * 设置节点展开或者不展开，收缩时所有子节点一并收缩
	 * 
	 * @param expanded
	 */
	public void setExpanded(boolean expanded) {
		// Collapsing recurses through every descendant and logs each one, so reopening a node
		// later shows its children collapsed; expanding touches only this node.
		this.expanded = expanded;
		if (!expanded) {
			Log.e("TAG", name + " , " + "shousuo ");
			for (TreeNode child : children) {
				child.setExpanded(expanded);
			}
		} else {
			return;
		}
	}

	public int getParentId() {
		return parentId;
	}

	public String getName() {
		return name;
	}

	/**
	 * 获得的子节点列表
	 * 
	 * @return
	 */
	public List<TreeNode> getChildren() {
		return children;
	}

	/**
	 * 获取父节点
	 * 
	 * @return
	 */
	public TreeNode getParent() {
		return parent;
	}

	/**
	 * 判断是否是根节点
	 * 
	 * @return
	 */
	public boolean isRoot() {
		return parent == null;
	}

	/**
	 * 判断父节点是否展开
	 * 
	 * @return
	 */
	public boolean isParentExpanded() {
		// A root has no parent and so reports false here; callers test isRoot first.
		if (parent == null)
			return false;
		return parent.isExpanded();
	}

	/**
	 * 判断是否是叶子节点
	 * 
	 * @return
	 */
	public boolean isLeaf() {
		return children.size() == 0;
	}

	public int getLevel() {
		// Counts parent links recursively: a root is 0, its child 1, a grandchild 2.
		return parent == null ? 0 : parent.getLevel() + 1;
	}

	@Override
	public String toString() {
		return "Node [name=" + name + ", isExpand=" + expanded + ", children="
				+ children.size() + ", parent="
				+ ((parent == null) ? "" : parent.name) + ", icon=" + icon
				+ "]";
	}

}
