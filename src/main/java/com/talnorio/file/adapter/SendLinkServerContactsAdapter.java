/*
 * Expandable contact picker. Each group row is a ContactBean, and when isIsgroup is true its users
 * appear as child rows. setData computes a section header for every bean, shown only where the key
 * changes. Tapping a group row that is not invited flips selection in the static
 * SendLinkContactsList.listservicecontact at the same position. It then posts 1 (was selected) or
 * 2 (was not) with that position to the handler, which assumes that list and beans line up by
 * index.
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
import com.talnorio.file.bean.SendLinkContactsList;
import com.talnorio.util.ImageLoader;
import com.talnorio.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendLinkServerContactsAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<ContactBean> beans;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader;
	Handler handler;

	private Map<String, String> map;

	/**
	 * The last header key seen while setData walks the beans. It is reset at the start of each
	 * call.
	 */
	private String TopName;
	/**
	 * Section headers, parallel to beans by position. setData computes them, also for the
	 * constructor.
	 */
	private List<String> list;

	public SendLinkServerContactsAdapter(Context context,
			List<ContactBean> beans, Handler handler) {
		this.context = context;
		this.handler = handler;
		mInflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader(context, 1);

		map = new HashMap<String, String>();
		setData(beans);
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
		ViewHolderChild holder = new ViewHolderChild();
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.item_send_link_service_contact_child, null);
			holder.tv_name_child = (TextView) convertView
					.findViewById(R.id.tv_name_child);
			holder.tv_email_child = (TextView) convertView
					.findViewById(R.id.tv_email_child);

			holder.iv_portrait_child = (ImageView) convertView
					.findViewById(R.id.iv_portrait_child);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolderChild) convertView.getTag();
		}
		// Child rows are filled only under group beans, where each user is cast to CloudUserBean.
		// Otherwise the inflated or recycled view is returned unfilled.
		ContactBean bean = beans.get(groupPosition);
		if (bean.isIsgroup()) {
			CloudUserBean contacts = (CloudUserBean) (bean.getUsers()
					.get(childPosition));
			holder.tv_email_child.setText(contacts.getEmail());
			holder.tv_name_child.setText(contacts.getReal_name());
			// The avatar field is a path appended to the fixed host.
			imageLoader.DisplayImage(
					"https://www.filecloud.example"
							+ contacts.getAvatar(),
					holder.iv_portrait_child);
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
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.item_send_link_service_contact, null);

			holder.rl_select = (RelativeLayout) convertView
					.findViewById(R.id.rl_collab);

			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_email = (TextView) convertView
					.findViewById(R.id.tv_email);

			holder.iv_select = (ImageView) convertView
					.findViewById(R.id.iv_select);

			holder.iv_portrait = (ImageView) convertView
					.findViewById(R.id.iv_portrait);

			holder.tvtop = (TextView) convertView.findViewById(R.id.tv_top);

			holder.iv_expandable = (ImageView) convertView
					.findViewById(R.id.iv_expandable);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ContactBean bean = beans.get(groupPosition);
		// Only groups show the arrow: up when expanded, down when collapsed. Non-groups keep the
		// space with INVISIBLE.
		if (bean.isIsgroup()) {
			holder.iv_expandable.setVisibility(View.VISIBLE);
			if (isExpanded) {
				holder.iv_expandable
						.setBackgroundResource(R.drawable.arrow_top_icon);
			} else {
				holder.iv_expandable
						.setBackgroundResource(R.drawable.arrow_down_icon);
			}
		} else {
			holder.iv_expandable.setVisibility(View.INVISIBLE);
		}

		// The header is the empty string for any bean that shares its key with the one before, so
		// a header appears only at the start of each run of equal keys.
		holder.tvtop.setText(list.get(groupPosition));

		holder.tv_name.setText(bean.getName());
		holder.tv_email.setText(bean.getEmail());
		holder.iv_select.setSelected(bean.isSelect());
		// The listener is set again on every bind, because a recycled row would otherwise keep the
		// previous position and bean.
		holder.rl_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Invited contacts ignore taps. The state is read before the toggle, so true means
				// the row was just deselected and sends what=1, while false sends what=2. The tick
				// updates only when the list is redrawn.
				if (!bean.isInvited()) {
					boolean is = bean.isSelect();
					SendLinkContactsList.listservicecontact.get(groupPosition)
							.setSelect(!is);
					if (is) {// 减少
						Util.sendMsg(handler, 1, groupPosition);
					} else {// 增加
						Util.sendMsg(handler, 2, groupPosition);
					}
				}
			}
		});

		// With no avatar path, a fixed placeholder icon is shown and no image is loaded.
		if (TextUtils.isEmpty(bean.getAvatar())) {
			holder.iv_portrait.setImageResource(R.drawable.group_file_icon);
		} else {
			imageLoader.DisplayImage("https://www.filecloud.example"
					+ bean.getAvatar(), holder.iv_portrait);
		}
		// Invited rows get a grey tick and grey text. The else branch must reset both, or a
		// recycled row would stay grey.
		if (bean.isInvited()) {
			holder.iv_select.setImageResource(R.drawable.gray_select_cion);
			holder.tv_email.setTextColor(context.getResources().getColor(
					R.color.text_color5));
			holder.tv_name.setTextColor(context.getResources().getColor(
					R.color.text_color5));
		} else {
			holder.iv_select.setImageResource(R.drawable.black_select_cion);
			holder.tv_email.setTextColor(context.getResources().getColor(
					R.color.text_color1));
			holder.tv_name.setTextColor(context.getResources().getColor(
					R.color.text_color1));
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

	static class ViewHolder {
		ImageView iv_portrait;
		TextView tv_name;
		TextView tv_email;
		TextView tvtop;
		ImageView iv_expandable;

		ImageView iv_select;
		RelativeLayout rl_select;

	}

	static class ViewHolderChild {
		ImageView iv_portrait_child;
		TextView tv_name_child;
		TextView tv_email_child;
	}

	/**
	 * Rebuilds the headers, one per bean and in the same order. If the keys come out as "A", "A",
	 * "B", the list becomes "A", "", "B". A key reappearing after a different one shows again, so
	 * beans should already be ordered by key. The method does not notify the view.
	 */
	public void setData(List<ContactBean> beans) {
		this.beans = beans;
		list = new ArrayList<String>();
		TopName = null;
		// 同一首字母只在第一项显示分组标题
		for (ContactBean bean : beans) {
			String topName = Util.getSortKey(bean.getName(), bean.isIsgroup());
			if (topName.equals(TopName)) {
				list.add("");
			} else {
				TopName = topName;
				list.add(TopName);
			}
		}
	}
}
