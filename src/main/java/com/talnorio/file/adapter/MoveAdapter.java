/*
 * Adapter for a flat list of folders. Every row shows the folder icon and the bean's text. setList
 * swaps the backing list, and the list view reflects the new list only once the adapter is told
 * its data changed.
 */
package com.talnorio.file.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnorio.R;
import com.talnorio.file.bean.FolderTreeBean;

import java.util.List;

public class MoveAdapter extends BaseAdapter {

	private List<FolderTreeBean> files;
	private LayoutInflater myInflater;

	public MoveAdapter(Context context, List<FolderTreeBean> files) {

		this.files = files;
		myInflater = LayoutInflater.from(context);

	}

	public int getCount() {
		return files.size();
	}

	public Object getItem(int position) {
		return files.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row reuses the holder from its tag, so the lookups run only when a row is
		// first inflated.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = myInflater.inflate(R.layout.item_file_list, null);
			holder.type = (ImageView) convertView.findViewById(R.id.iv_type);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FolderTreeBean mContent = files.get(position);

		// The icon is fixed and does not depend on the bean.
		holder.type.setImageResource(R.drawable.icon_file_folder);// 都是文件夹

		holder.name.setText(mContent.getText());
		return convertView;
	}

	static class ViewHolder {
		ImageView type;
		TextView name;
	}

	/**
	 * Replaces the reference without notifying, and getCount reads the new list's size from then
	 * on.
	 */
	public void setList(List<FolderTreeBean> data) {
		files = data;
	}

}
