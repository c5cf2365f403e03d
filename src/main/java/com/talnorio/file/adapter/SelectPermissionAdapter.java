/*
 * Lists PermissionBean choices, each with a title, a description and a selection marker. Rows are
 * reused through a SelectPermissionViewHolder kept in each view's tag.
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
import com.talnorio.file.bean.PermissionBean;

import java.util.List;

public class SelectPermissionAdapter extends BaseAdapter{
	private List<PermissionBean> beans;
	private LayoutInflater mInflater;
	
	
	public SelectPermissionAdapter(Context context, List<PermissionBean> beans){
		this.beans = beans;
		mInflater = LayoutInflater.from(context);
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
		// The new holder is used only when a row is inflated. A recycled row brings back the
		// holder stored in its tag.
		SelectPermissionViewHolder holder = new SelectPermissionViewHolder();
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.item_select_permission, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title_is);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
			convertView.setTag(holder);
		}else{
			holder = (SelectPermissionViewHolder) convertView.getTag();
		}
		PermissionBean bean = beans.get(position);
		holder.tv_title.setText(bean.getTitle());
		holder.tv_content.setText(bean.getContent());
		// The marker is driven by the view's selected state, which is set on every call so a
		// recycled row never shows a stale choice.
		holder.iv_select.setSelected(bean.isSelect());
		
		return convertView;
	}

}
