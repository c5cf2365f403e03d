/*
 * Backs an expandable list whose groups are ContactBean entries and whose children are the
 * CloudUserBean members of group entries. getGroupView binds each group row with its name, avatar,
 * an expand arrow and a permission label chosen from a seven-character permission string. Where
 * the label can be changed, tapping it sends message 43 with the group position to the handler.
 * setData only swaps the list reference, so rows change once the adapter is notified.
 */
package com.talnorio.file.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnorio.R;
import com.talnorio.base.MyApplication;
import com.talnorio.file.bean.CloudUserBean;
import com.talnorio.file.bean.ContactBean;
import com.talnorio.util.ImageLoader;
import com.talnorio.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollabsContactsAdapter extends BaseExpandableListAdapter {

	private String TopName;
	private Context context;
	private List<ContactBean> beans;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader;
	Handler handler;
	private Map<String, String> map;
	/**
	 * Compared with String.compareTo against each contact's permission to decide whether the label
	 * is clickable.
	 */
	private String current_permission;

	public CollabsContactsAdapter(Context context, List<ContactBean> beans,
			Handler handler, String current_permission) {
		this.context = context;
		this.beans = beans;
		this.handler = handler;
		this.mInflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader(context, 1);
		map = new HashMap<String, String>();
		this.current_permission = current_permission;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return beans.get(groupPosition).getUsers().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A new holder is built on every call, but a recycled view replaces it with the holder
		// stored in its tag.
		CollabsViewHolderChild holder = new CollabsViewHolderChild(this);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.contacts_list_item_child,
					null);
			holder.tv_name_child = (TextView) convertView
					.findViewById(R.id.tv_name);
			holder.iv_portrait_child = (ImageView) convertView
					.findViewById(R.id.iv_portrait);
			convertView.setTag(holder);
		} else {
			holder = (CollabsViewHolderChild) convertView.getTag();
		}
		ContactBean bean = beans.get(groupPosition);
		// Child rows are bound only when the group bean is a group, and the cast assumes its users
		// list holds CloudUserBean items.
		if (bean.isIsgroup()) {
			CloudUserBean data = (CloudUserBean) bean.getUsers().get(
					childPosition);

			holder.tv_name_child.setText(data.getReal_name());
			// The stored avatar is a path appended to a fixed host prefix.
			imageLoader.DisplayImage("http://www.cloud-host.example"
					+ data.getAvatar(), holder.iv_portrait_child);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group reports its users list size, so getUsers must not return null for any bean.
		return beans.get(groupPosition).getUsers().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return beans.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return beans.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		CollabsViewHolder holder = new CollabsViewHolder(this);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.contacts_list_item_top,
					null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_permission = (TextView) convertView
					.findViewById(R.id.tv_permission);
			holder.iv_portrait = (ImageView) convertView
					.findViewById(R.id.iv_portrait);
			holder.iv_expandable = (ImageView) convertView
					.findViewById(R.id.iv_expandable);
			convertView.setTag(holder);
		} else {
			holder = (CollabsViewHolder) convertView.getTag();
		}
		ContactBean bean = beans.get(groupPosition);
		// Only group entries can expand: the arrow shows up when expanded and down when collapsed,
		// and non-groups hide it with INVISIBLE, which keeps its space.
		if (bean.isIsgroup()) {
			holder.iv_expandable.setVisibility(View.VISIBLE);
			if (isExpanded) {
				holder.iv_expandable.setBackgroundResource(R.drawable.up);
			} else {
				holder.iv_expandable.setBackgroundResource(R.drawable.down);
			}
		} else {
			holder.iv_expandable.setVisibility(View.INVISIBLE);
		}

		holder.tv_name.setText(bean.getName());
		// A null or empty avatar falls back to the default head drawable, with no network load.
		if (TextUtils.isEmpty(bean.getAvatar())) {
			holder.iv_portrait.setImageResource(R.drawable.default_head_man);
		} else {
			imageLoader.DisplayImage("http://www.cloud-host.example"
					+ bean.getAvatar(), holder.iv_portrait);
		}

		// A null permission, or one that matches none of the strings below, leaves the label
		// empty.
		String text = "";
		String permission = bean.getPermission();
		if ("1111111".equals(permission)) {
			// Full permission reads as founder only for a non-group contact whose user id equals
			// the owner id; a group, another user or a missing user id reads as manager.
			if (!TextUtils.isEmpty(bean.getUser_id())) {
				if (bean.getUser_id().equals(bean.getOwner_uid())
						&& !bean.isIsgroup()) {
					text = context.getString(R.string.founder);
				} else {
					text = context.getString(R.string.manager);
				}
			} else {
				text = context.getString(R.string.manager);
			}
		} else if ("0111111".equals(permission)) {
			text = context.getString(R.string.program_editing);
		} else if ("0001111".equals(permission)) {
			text = context.getString(R.string.reviewer);
		} else if ("0000101".equals(permission)) {
			text = context.getString(R.string.upload_approval);
		} else if ("0001110".equals(permission)) {
			text = context.getString(R.string.browse_comment);
		} else if ("0000100".equals(permission)) {
			text = context.getString(R.string.comments_and_approval);
		} else if ("0000001".equals(permission)) {
			text = context.getString(R.string.browse);
		}

		// Group rows are always editable and shown in blue.
		if (bean.isIsgroup()) {
			ColorStateList csl = context.getResources().getColorStateList(
					R.color.blue);
			holder.tv_permission.setTextColor(csl);

			holder.tv_permission.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Util.sendMsg(handler, 43, groupPosition);
				}
			});
		} else {
			// the permission can't be changed for oneself, the owner, or a higher permission
			if (bean.getUser_id().equals(MyApplication.user_id)
					|| (permission != null && permission.compareTo(current_permission) > 0)
					|| bean.getUser_id().equals(bean.getOwner_uid())) {
				// Non-group beans need a non-null user id, since equals is called on it. With
				// current_permission "0111111", a contact with "1111111" compares greater and is
				// locked, while "0001111" compares smaller and stays editable.
				ColorStateList csl = context.getResources().getColorStateList(
						R.color.permission_text_default);
				holder.tv_permission.setTextColor(csl);

				// An empty listener replaces any listener a recycled row kept from an editable
				// row, so a locked label cannot send the message.
				holder.tv_permission.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
			} else {
				ColorStateList csl = context.getResources().getColorStateList(
						R.color.blue);
				holder.tv_permission.setTextColor(csl);

				holder.tv_permission.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Util.sendMsg(handler, 43, groupPosition);
					}
				});
			}
		}

		// The label text is set after the listener and colour, using the value chosen above.
		holder.tv_permission.setText(text);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, which change when the list changes, so they are reported as
		// unstable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public void setData(List<ContactBean> beans) {
		this.beans = beans;
	}

}
