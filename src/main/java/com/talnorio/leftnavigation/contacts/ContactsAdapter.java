/*
 * Binds a list of contact beans to list rows, showing each name and email and loading an avatar
 * image from a path appended to a fixed server address. The fragment owns the list; setList only
 * swaps the reference, so the caller must then call notifyDataSetChanged for the rows to redraw.
 */
package com.talnorio.leftnavigation.contacts;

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

public class ContactsAdapter extends BaseAdapter{
	private List<ServerContactBean> beans;
	private Context context;
	private Handler handler;
	private LayoutInflater myInflater;
	private ImageLoader imageLoader;
	public ContactsAdapter(Context context,List<ServerContactBean> beans,Handler handler) {
		this.context=context;
		this.beans=beans;
		this.handler=handler;
		myInflater=LayoutInflater.from(context);
		imageLoader=new ImageLoader(context);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled: a new view is inflated and its child views cached in a ViewHolder tag
		// only when convertView is null; otherwise the cached holder is read back from the tag.
		ViewHolder viewHolder=new ViewHolder();
		if (convertView==null) {
			convertView=myInflater.inflate(R.layout.item_lv_contacts, null);
			viewHolder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
			viewHolder.tv_email=(TextView)convertView.findViewById(R.id.tv_email);
			viewHolder.iv_portrait=(ImageView)convertView.findViewById(R.id.iv_userpic);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder)convertView.getTag();
		}
		ServerContactBean bean=beans.get(position);
		viewHolder.tv_name.setText(bean.getContact_name());
		viewHolder.tv_email.setText(bean.getContact_email());
		// The bean's avatar value is appended to the server host to form the URL that ImageLoader
		// loads into the row's image view.
		imageLoader.DisplayImage("http://www.contacts-service.example"+bean.getAvatar(), viewHolder.iv_portrait);
		return convertView;
	}
	public void setList(List<ServerContactBean> mylist){
		this.beans=mylist;
	}
}
