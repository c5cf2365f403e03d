/*
 * Callback given the clicked tree node and its list position.
 */
package com.d.tree;

/**
 * 
 * 树节点的点击回调
 * 
 * 
 */
public interface OnTreeNodeClickListener {
	public void onClick(TreeNode node, int position);
}
