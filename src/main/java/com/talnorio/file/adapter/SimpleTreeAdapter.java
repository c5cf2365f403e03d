/*
 * Draws the folder tree rows for the TreeAdapter base class, which supplies the node and the
 * inflater. Each row shows the node's name and a shared or plain folder icon, found by matching
 * the node's id in the data list. The row at the position stored through setPos is highlighted.
 */
package com.talnorio.file.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnorio.R;
import com.talnorio.file.bean.FolderTreeBean;
import com.d.tree.TreeAdapter;
import com.d.tree.TreeNode;

import java.util.List;

public class SimpleTreeAdapter<T> extends TreeAdapter<T> {

	private Context context;
	/**
	 * Position of the highlighted row. The starting value -1 matches no row, so nothing is
	 * highlighted until setPos is called.
	 */
	private int pos = -1;
	private List<T> datas;

	public SimpleTreeAdapter(ListView mTree, Context context, List<T> datas,
			int defaultExpandLevel) throws IllegalAccessException {
		super(mTree, context, datas, defaultExpandLevel);
		this.datas = datas;
		this.context = context;
	}

	@Override
	public View getConvertView(TreeNode mNode, int position, View convertView,
			ViewGroup parent) {
		SimpleTreeViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.item_folder, parent, false);
			viewHolder = new SimpleTreeViewHolder();
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.iv_type_f);
			viewHolder.label = (TextView) convertView
					.findViewById(R.id.tv_name_f);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SimpleTreeViewHolder) convertView.getTag();
		}
		viewHolder.label.setText(mNode.getName());
		// A linear scan finds the bean with the node's id. Every element is cast to
		// FolderTreeBean, so T must be that type, or a ClassCastException is thrown.
		for (T t : datas) {
			FolderTreeBean folder = (FolderTreeBean) t;
			if (folder.getId() == mNode.getId()) {
				if (folder.isIs_share()) {
					viewHolder.icon.setImageResource(R.drawable.icon_shared);
				} else {
					viewHolder.icon.setImageResource(R.drawable.icon_folder);
				}
				break;
			}
		}
		if (pos == position) {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.top_bg));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.white));
		}
		return convertView;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public int getPos() {
		return pos;
	}

}
