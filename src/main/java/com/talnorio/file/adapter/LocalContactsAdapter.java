/*
 * Shows local contacts with name, email, a default portrait and a selection mark that follows each
 * bean's isSelect flag. Tapping a row adds or removes its bean in select_datas, which getData
 * returns, and sends message 1 or 2 with the position to the handler. The click does not change
 * the bean's flag, so whatever handles the message decides what the next bind shows.
 */
package com.talnorio.file.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnorio.R;
import com.talnorio.file.bean.ContactBean;
import com.talnorio.util.Util;

import java.util.ArrayList;
import java.util.List;

public class LocalContactsAdapter extends BaseAdapter {

	private List<ContactBean> beans;
	/**
	 * Holds the beans chosen by clicks in the order they were added, and it outlives setData
	 * calls.
	 */
	List<ContactBean> select_datas = new ArrayList<ContactBean>();
	private LayoutInflater mInflater;
	Handler handler;

	public LocalContactsAdapter(Context context, List<ContactBean> beans,
			Handler handler) {
		this.beans = beans;
		this.handler = handler;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	public List<ContactBean> getData() {
		return select_datas;
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LocalContactsViewHolder holder = new LocalContactsViewHolder(this);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.local_contact_list_item,
					null);
			holder.rl_select = (RelativeLayout) convertView
					.findViewById(R.id.rl_select);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_email = (TextView) convertView
					.findViewById(R.id.tv_email);
			holder.iv_select = (ImageView) convertView
					.findViewById(R.id.iv_select);
			holder.iv_portrait = (ImageView) convertView
					.findViewById(R.id.iv_portrait);
			convertView.setTag(holder);
		} else {
			holder = (LocalContactsViewHolder) convertView.getTag();
		}
		final ContactBean bean = beans.get(position);
		holder.tv_name.setText(bean.getName());
		holder.tv_email.setText(bean.getEmail());
		// The selected state drives the check image, so this line decides how the mark looks.
		holder.iv_select.setSelected(bean.isSelect());
		holder.iv_portrait.setImageResource(R.drawable.default_head);

		// The listener is replaced on every bind so a recycled row acts on its current bean and
		// position.
		holder.rl_select.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unselected beans are added with message 2, and selected ones are removed with
				// message 1.
				if (bean.isSelect()) {
					select_datas.remove(bean);
					Util.sendMsg(handler, 1, position);
				} else {
					select_datas.add(bean);
					Util.sendMsg(handler, 2, position);
				}
			}
		});

		return convertView;
	}

	/**
	 * Only swaps the list reference and leaves select_datas as it is.
	 */
	public void setData(List<ContactBean> beans) {
		this.beans = beans;
	}

}
