/*
 * Toggles the tapped row through adapter.expandOrCollapse, then, when onTreeNodeClickListener is
 * set, passes it the node found at that position in mNodes after the toggle.
 */
package com.d.tree;

import android.view.View;
import android.widget.AdapterView;

class ItemClickHandler implements AdapterView.OnItemClickListener {
	final TreeAdapter adapter;

	ItemClickHandler(TreeAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		adapter.expandOrCollapse(position);
		if (adapter.onTreeNodeClickListener != null) {
			TreeNode node = (TreeNode) adapter.mNodes.get(position);
			adapter.onTreeNodeClickListener.onClick(node, position);
		}
	}
}
