/*
 * Shows contacts and contact groups in an expandable list. Each ContactBean is a group row, and
 * group-type beans expand into child rows for their CloudUserBean members. The constructor walks
 * the beans once to work out a section header for each position, and getGroupView shows it above
 * the row. Tapping a row's select area toggles selection for contacts that are not yet invited and
 * reports the change to the handler, while invited contacts are greyed out. Avatars load through a
 * single shared ImageLoader.
 */
package com.talnorio.file.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnorio.R;
import com.talnorio.file.bean.CloudUserBean;
import com.talnorio.file.bean.ContactBean;
import com.talnorio.util.ImageLoader;
import com.talnorio.util.Util;
import com.talnorio.util.UtilsList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServerContactsAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<ContactBean> beans;
	private LayoutInflater mInflater;
	Handler handler;
	private ImageLoader imageLoader;
	private Map<String, String> map;
	private String TopName;
	/**
	 * Holds the section header text for each group position, either a sort key or an empty string.
	 * It is built once and so matches the beans passed to the constructor.
	 */
	private List<String> list;

	public ServerContactsAdapter(Context context, List<ContactBean> beans,
			Handler handler) {
		this.context = context;
		this.beans = beans;
		this.handler = handler;
		mInflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader(context, 1);

		map = new HashMap<String, String>();
		list = new ArrayList<String>();
		// Only the first entry of each sort key gets a section header
		for (ContactBean bean : beans) {
			String name = Util.getSortKey(bean.getName(), bean.isIsgroup());
			if (name.equals(TopName)) {
				list.add("");
			} else {
				TopName = name;
				list.add(TopName);
			}
		}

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
		ServerContactsChildViewHolder childHolder = new ServerContactsChildViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_contact_child, null);
			childHolder.tv_name_child = (TextView) convertView
					.findViewById(R.id.tv_name_contact_ics);
			childHolder.tv_email_child = (TextView) convertView
					.findViewById(R.id.tv_email_contact_ics);
			childHolder.iv_portrait_child = (ImageView) convertView
					.findViewById(R.id.iv_portrait_contact_ics);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ServerContactsChildViewHolder) convertView.getTag();
		}
		ContactBean bean = beans.get(groupPosition);
		// Child text and avatar are filled in only when the parent bean is a group.
		if (bean.isIsgroup()) {
			CloudUserBean user = bean.getUsers().get(childPosition);
			childHolder.tv_email_child.setText(user.getEmail());
			childHolder.tv_name_child.setText(user.getReal_name());
			// The avatar path is appended to the server host to form the image URL.
			imageLoader.DisplayImage(
					"http://www.cloudfiles.example" + user.getAvatar(),
					childHolder.iv_portrait_child);
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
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
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ServerContactsViewHolder holder = new ServerContactsViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_contact_group, null);
			holder.rl_select = (RelativeLayout) convertView
					.findViewById(R.id.rl_select_contact_ig);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name_contact_ig);
			holder.tv_email = (TextView) convertView
					.findViewById(R.id.tv_email_contact_ig);
			holder.iv_select = (ImageView) convertView
					.findViewById(R.id.iv_select);
			holder.iv_portrait = (ImageView) convertView
					.findViewById(R.id.iv_portrait_contact_ig);
			holder.tvtop = (TextView) convertView
					.findViewById(R.id.tvtop_contact_ig);
			holder.iv_expandable = (ImageView) convertView
					.findViewById(R.id.iv_expandable_ig);
			convertView.setTag(holder);
		} else {
			holder = (ServerContactsViewHolder) convertView.getTag();
		}
		final ContactBean bean = beans.get(groupPosition);
		// Group rows show the expand arrow, whose drawable follows the current expanded state, and
		// hide the email line. Single contacts show the email and use INVISIBLE so the arrow still
		// takes up its space.
		if (bean.isIsgroup()) {
			holder.iv_expandable.setVisibility(View.VISIBLE);
			if (isExpanded) {
				holder.iv_expandable
						.setBackgroundResource(R.drawable.expandablelistview_shrink);
			} else {
				holder.iv_expandable
						.setBackgroundResource(R.drawable.expandablelistview_expand);
			}
			holder.tv_email.setVisibility(View.GONE);
		} else {
			holder.tv_email.setVisibility(View.VISIBLE);
			holder.iv_expandable.setVisibility(View.INVISIBLE);
		}
		holder.tvtop.setText(list.get(groupPosition));

		holder.tv_name.setText(bean.getName());
		holder.tv_email.setText(bean.getEmail());
		holder.iv_select.setSelected(bean.isSelect());
		// The position is copied to a final local so that the click listener can capture it.
		final int i = groupPosition;
		holder.rl_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps on invited contacts are ignored. Otherwise the selection flips on the entry
				// at the same index of UtilsList.listservicecontact, and the handler gets code 1
				// with the index if the contact was selected before, or code 2 if it was not.
				if (!bean.isInvited()) {
					boolean select = bean.isSelect();
					UtilsList.listservicecontact.get(i).setSelect(!select);
					if (select)
						Util.sendMsg(handler, 1, i);
					else
						Util.sendMsg(handler, 2, i);
				}
			}
		});
		// A null or empty avatar uses the built-in portrait and makes no image request.
		if (TextUtils.isEmpty(bean.getAvatar())) {
			holder.iv_portrait.setImageResource(R.drawable.default_portrait);
		} else {
			imageLoader.DisplayImage(
					"http://www.cloudfiles.example" + bean.getAvatar(), holder.iv_portrait);
		}
		// The marker image and the text colours are set in both branches, so a recycled row never
		// keeps an invited contact's grey look.
		if (bean.isInvited()) {
			holder.iv_select.setImageResource(R.drawable.servicecontact_invited);
			holder.tv_email.setTextColor(context.getResources().getColor(
					R.color.disabled_black));
			holder.tv_name.setTextColor(context.getResources().getColor(
					R.color.disabled_black));
		} else {
			holder.iv_select.setImageResource(R.drawable.cb_save);
			holder.tv_email.setTextColor(context.getResources().getColor(
					R.color.black));
			holder.tv_name.setTextColor(context.getResources().getColor(
					R.color.black));
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Swaps the group list, while the section headers stay as the constructor computed them.
	 */
	public void setData(List<ContactBean> beans) {
		this.beans = beans;
	}

}
