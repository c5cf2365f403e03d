/*
 * Adapts a list of data objects into a ListView that shows a flattened tree. The constructor turns
 * the data into a full node list through NodeHelper and derives the displayed list from it. Each
 * expand or collapse flips one node's flag, re-derives the displayed list from the full one and
 * notifies the view. Row positions always index mNodes, not mAllNodes. Subclasses build the row in
 * getConvertView, and getView then indents it by the node's level.
 */
package com.d.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * 树形列表的适配器：只显示可见节点，点击有子节点的行时展开或收缩，行按层级缩进
 */
public abstract class TreeAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected LayoutInflater mInflater;
	/**
	 * 当前可显示的节点
	 */
	protected List<TreeNode> mNodes;
	/**
	 * 全部节点
	 */
	protected List<TreeNode> mAllNodes;
	OnTreeNodeClickListener onTreeNodeClickListener;

	/**
	 * Node building can throw IllegalAccessException, which the caller must handle. Installing the
	 * item click handler replaces any item click listener set on that ListView earlier.
	 */
	public TreeAdapter(ListView mTree, Context context, List<T> datas,
			int defaultExpandLevel) throws IllegalAccessException {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mAllNodes = NodeHelper.buildNodes(datas, defaultExpandLevel);
		mNodes = NodeHelper.filterVisibleNodes(mAllNodes);
		mTree.setOnItemClickListener(new ItemClickHandler(this));
	}

	public void setOnTreeNodeClickListener(
			OnTreeNodeClickListener onTreeNodeClickListener) {
		this.onTreeNodeClickListener = onTreeNodeClickListener;
	}

	/**
	 * 展开或收缩position处的节点，叶子节点不变
	 * 
	 * @param position
	 */
	public void expandOrCollapse(int position) {
		// position indexes the visible list, so it matches the row the user touched and not an
		// index into mAllNodes.
		TreeNode n = mNodes.get(position);
		if (!n.isLeaf()) {
			n.setExpanded(!n.isExpanded());
			mNodes = NodeHelper.filterVisibleNodes(mAllNodes);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return mNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TreeNode node = mNodes.get(position);
		convertView = getConvertView(node, position, convertView, parent);
		// 按层级缩进
		convertView.setPadding(node.getLevel() * 30, 3, 3, 3);
		return convertView;
	}

	public abstract View getConvertView(TreeNode node, int position,
			View convertView, ViewGroup parent);
}
