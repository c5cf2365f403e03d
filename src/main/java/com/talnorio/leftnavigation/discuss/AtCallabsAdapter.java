/*
 * Feeds a ListView with AtCollabsBean rows, each showing the user name and a portrait that
 * ImageLoader loads from a fixed host prefix joined to the bean's avatar path. The adapter holds
 * the caller's list by reference. Edits to that list, or a new list passed to setDatas, appear
 * once the caller notifies the adapter.
 */
package com.talnorio.leftnavigation.discuss;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnorio.R;
import com.talnorio.file.bean.AtCollabsBean;
import com.talnorio.util.ImageLoader;

import java.util.List;

public  class  AtCallabsAdapter extends BaseAdapter{

	private ImageLoader imageLoader;
	private LayoutInflater mInflater;

	private  List<AtCollabsBean> datas;

	public  AtCallabsAdapter(Context context ,List<AtCollabsBean> datas) {
		this.datas= datas;
		mInflater= LayoutInflater.from(context);
		imageLoader= new ImageLoader(context, 1);
	}
	
	@Override
	public  int  getCount() {
		return  datas.size();
	}

	@Override
	public  Object getItem( int position) {
		return datas.get(position);
	}

	@Override
	public  long getItemId( int position) {
		// Every row reports id 0, so ids cannot tell rows apart and callers use the position
		// instead.
		return  0;
	}

	@Override
	public  View getView( int position, View convertView,
			ViewGroup parent) {
		// A new holder is built on each call, but on a recycled view it is replaced by the holder
		// tagged there, so only freshly inflated rows keep it.
		AtCallabsViewHolder holder= new  AtCallabsViewHolder(this );
		if (convertView== null){
			convertView= mInflater.inflate(R.layout.atcollabs_listview_item, null);
			holder.tv_collabs_name = (TextView) convertView
					.findViewById(R.id.tv_collabs_name);
			holder.iv_portrait = (ImageView) convertView
					.findViewById(R.id.iv_portrait);
			convertView.setTag(holder);
		} else {
			holder = (AtCallabsViewHolder) convertView.getTag();
		}
		// The portrait URL is the fixed prefix plus getAvator() with no separator added, so the
		// avatar path must carry its own leading slash.
		AtCollabsBean bean= datas.get(position);
		holder.tv_collabs_name.setText(bean.getUser_name());
		// 显示头像
		imageLoader.DisplayImage("http://www.collab-server.example" + bean.getAvator(), holder.iv_portrait);
		return  convertView;
	}
	/**
	 * Only swaps the backing list and does not call notifyDataSetChanged, so the caller must do
	 * that.
	 */
	public  void setDatas(List<AtCollabsBean> datas){
		this.datas= datas;
	}

}
