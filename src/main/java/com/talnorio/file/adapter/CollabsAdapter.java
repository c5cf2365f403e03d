/*
 * Adapter for a collaborator list. Each row shows the email, the contact name (falling back to the
 * user name), and a label mapped from a seven-character permission string. An edit arrow appears
 * only when the viewer may change that collaborator. setPermission must be called with the
 * viewer's own permission before rows are drawn, because getView compares each row against it.
 */
package com.talnorio.file.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnorio.R;
import com.talnorio.base.MyApplication;
import com.talnorio.file.bean.CollabsBean;

import java.util.List;

public class CollabsAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater mInflater;
	private List<CollabsBean> collabs;
	/**
	 * The viewer's permission string. It is compared with each row's permission, both by
	 * String.compareTo and by exact match.
	 */
	private String current_permission;
	
	public CollabsAdapter(Context context, List<CollabsBean> data) {
		this.context = context;
		this.collabs = data;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return collabs.size();
	}

	@Override
	public Object getItem(int position) {
		return collabs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row reuses the holder stored in its tag, so the findViewById calls run only
		// for newly inflated rows.
		ViewHolder holder = new ViewHolder();
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.item_collab_contatcs, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_permission = (TextView) convertView.findViewById(R.id.tv_permission);
			holder.tv_email = (TextView) convertView.findViewById(R.id.tv_email);
			holder.iv_list_arrow = (ImageView) convertView.findViewById(R.id.iv_list_arrow);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		CollabsBean bean = collabs.get(position);
		
		holder.tv_email.setText(bean.getEmail());
		
		if(!TextUtils.isEmpty(bean.getContact_name())){
			holder.tv_name.setText(bean.getContact_name());
		}else{
			holder.tv_name.setText(bean.getUser_name());
		}
		
		String permission = bean.getPermission();
		String permission_string = "";
		// "1111111" means owner when the row's user_id matches owner_uid, and manager otherwise.
		// Any string not listed here leaves the label empty.
		if("1111111".equals(permission)){
			if(bean.getUser_id().equals(bean.getOwner_uid())){
				permission_string = context.getString(R.string.owner);
			}else{
				permission_string = context.getString(R.string.manage);
			}
		}else if("0111111".equals(permission)){
			permission_string = context.getString(R.string.collab);
		}else if("0001111".equals(permission)){
			permission_string = context.getString(R.string.col_delet);
		}else if("0000101".equals(permission)){
			permission_string = context.getString(R.string.col_forbidden);
		}else if("0001110".equals(permission)){
			permission_string = context.getString(R.string.col_upload);
		}else if("0000100".equals(permission)){
			permission_string = context.getString(R.string.col_enable);
		}else if("0000001".equals(permission)){
			permission_string = context.getString(R.string.col_download);
		}
		
		holder.tv_permission.setText(permission_string);
		
		// The viewer's own row never shows the arrow. A row whose permission sorts higher is
		// hidden: comparing "0111111" with "0001111" differs at index 2, '1' > '0', so a
		// collaborator outranks a delete-level user. Otherwise only "1111111" and "0111111"
		// viewers get the arrow.
		if(bean.getUser_id().equals(MyApplication.user_id)){
			holder.iv_list_arrow.setVisibility(View.INVISIBLE);
		}else if(bean.getPermission().compareTo(current_permission)>0){
			// 比自己权限高,没有修改权限
			holder.iv_list_arrow.setVisibility(View.INVISIBLE);
		}else if("1111111".equals(current_permission) || "0111111".equals(current_permission)){
			// 拥有修改权限
			holder.iv_list_arrow.setVisibility(View.VISIBLE);
		}else{
			// 其他不是
			holder.iv_list_arrow.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

	static class ViewHolder {
		TextView tv_name;
		TextView tv_email;
		ImageView iv_list_arrow;
		TextView tv_permission;
	}

	/**
	 * Only stores the value. Rows already drawn keep their arrows until the list is redrawn.
	 */
	public void setPermission(String permission) {
		this.current_permission = permission;
	}

}
