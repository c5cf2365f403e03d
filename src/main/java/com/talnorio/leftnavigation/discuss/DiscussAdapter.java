/*
 * Draws Discuss entries into list rows, recycling row views through DiscussViewHolder. Each row
 * shows the folder name, date and content, with an author prefix only when the action type is
 * "discuss". The isread mode fixed at construction picks between a state icon on every row (mode
 * 2) and an unread dot driven by each entry's read flag. The name is grey for read entries and
 * dark for unread ones.
 */
package com.talnorio.leftnavigation.discuss;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnorio.R;
import com.talnorio.util.ImageLoader;

import java.util.List;

public class DiscussAdapter extends BaseAdapter {

	private List<Discuss> beans;
	private LayoutInflater myInflater;
	private ImageLoader imageLoader;
	private Context context;
	private int isread;
	private Handler handler;

	public DiscussAdapter(Context context, List<Discuss> list, Handler handler ,int isread) {
		this.context = context;
		this.beans = list;
		this.myInflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader(context);
		this.handler = handler;
		this.isread=isread;
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DiscussViewHolder holder = new DiscussViewHolder(this);
		if (convertView == null) {
			convertView = myInflater.inflate(R.layout.discuss_listview_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.permission=(TextView)convertView.findViewById(R.id.permission);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.iv_discuss_state = (ImageView) convertView.findViewById(R.id.iv_discuss_state);
			holder.iv_pop = (ImageView) convertView.findViewById(R.id.iv_pop);
			convertView.setTag(holder);
		} else {
			holder = (DiscussViewHolder) convertView.getTag();
		}
		Discuss bean = beans.get(position);
		holder.name.setText(bean.getFolder_name());
		// action_type must be non-null here. Both branches set permission and content, so a
		// recycled row never keeps the previous entry's prefix.
		if(bean.getAction_type().equals("discuss"))
		{
			holder.permission.setText(bean.getUser()+"："); 
			holder.tv_content.setText(bean.getContent());
		}
		else
		{
			holder.permission.setText("");
			holder.tv_content.setText(bean.getContent());
		}
		holder.date.setText(bean.getCreate_date());
		// In mode 2, iv_pop is left as the layout inflated it. Other modes hide the state icon and
		// show iv_pop only for unread entries.
		if(isread==2)
		{
			holder.iv_discuss_state.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.iv_discuss_state.setVisibility(View.INVISIBLE);
			if(bean.isIs_read())
			{
				holder.iv_pop.setVisibility(View.GONE);
			}
			else
			{
				holder.iv_pop.setVisibility(View.VISIBLE);
			}
		}
		// The colour is set on every call so a recycled row drops the previous entry's colour. The
		// values are opaque ARGB greys, lighter for read entries.
		if(bean.isIs_read())
		{
			holder.name.setTextColor(0xFF999999);
		}else
		{
			holder.name.setTextColor(0xFF4A4A4A);
		}
		return convertView;
	}
}
