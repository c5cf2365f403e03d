/*
 * Binds a list of teams to item_team_choose rows, showing each team's cloud name and a button
 * beside it. Each row's child views are found once and kept in a holder stored as the view's tag.
 * The adapter reads the list it was given on every call, so changes to that list show after
 * notifyDataSetChanged.
 */
package com.talnorio.leftnavigation.team;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnorio.R;
import com.talnorio.base.MyApplication;

import java.util.List;

public class TeamAdapter extends BaseAdapter{
	private Context context;
	private Handler handler;
	private List<Team> list;
	/**
	 * The list is kept by reference, so the caller and the adapter share the same data.
	 */
	public TeamAdapter(List<Team> list, Handler handler, Context context) {
		this.context = context;
		this.handler = handler;
		this.list = list;
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever items are added or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = new ViewHolder();
		// Only a newly inflated row looks up its child views; a recycled row gets the same holder
		// back from its tag.
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_team_choose,null);
			vh.teamName = (TextView) convertView
					.findViewById(R.id.item_team_name);
			vh.button = (TextView) convertView.findViewById(R.id.item_team_button);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.teamName.setText(list.get(position).getCloud_name());
		if(!list.get(position).equals(MyApplication.cloud_id)) {
			vh.button.setBackgroundColor(context.getResources().getColor(R.color.dark_red));
		}
		Log.i("123",""+vh.teamName);
		vh.button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		return convertView;
	}

	class ViewHolder {
		public TextView teamName;
		public TextView button;
	}

}
