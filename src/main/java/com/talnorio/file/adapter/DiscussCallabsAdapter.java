/*
 * Feeds a plain list of collaborators, showing one name per row. getView inflates or reuses a row
 * and caches its name view in a holder kept as the view tag. It shows the real name and falls back
 * to the user name. setDatas only replaces the list reference, so the rows change once the adapter
 * is notified.
 */
package com.talnorio.file.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnorio.R;
import com.talnorio.file.bean.CollabsBean;

import java.util.List;

public class DiscussCallabsAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<CollabsBean> datas;

	public DiscussCallabsAdapter(Context context, List<CollabsBean> datas) {
		this.datas = datas;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DiscussCallabsViewHolder holder = new DiscussCallabsViewHolder(this);
		if (null == convertView) {
			convertView = mInflater.inflate(
					R.layout.discuss_the_collabs_list_item, null);
			holder.tv_collabs_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (DiscussCallabsViewHolder) convertView.getTag();
		}
		// A null or empty real name falls back to the user name, so rows without a real name still
		// show text.
		if (TextUtils.isEmpty(datas.get(position).getReal_name())) {
			holder.tv_collabs_name.setText(datas.get(position).getUser_name());
		} else {
			holder.tv_collabs_name.setText(datas.get(position).getReal_name());
		}
		return convertView;
	}

	public void setDatas(List<CollabsBean> datas) {
		this.datas = datas;
	}

}
