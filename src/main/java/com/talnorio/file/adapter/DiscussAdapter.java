/*
 * Binds a list of discussion records to list rows, each showing a type icon picked from the file
 * name's extension, the file name, a poster name, the content text, a preformatted date and a
 * message count. getView inflates a row only when no recycled view is given, caches its child
 * views in a ViewHolder stored as the view's tag, then fills the row from the record at that
 * position.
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
import com.talnorio.file.bean.DiscussAllBean;

import java.util.List;

public class DiscussAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied, so the adapter reads whatever the caller's list holds at the
	 * time; it must not be null, since getCount calls size on it.
	 */
	private List<DiscussAllBean> datas;
	private LayoutInflater mInflater;

	public DiscussAdapter(Context context, List<DiscussAllBean> datas) {
		this.datas = datas;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow row order rather than naming a record.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		// A recycled convertView is taken to come from this adapter, so its tag is a ViewHolder
		// filled here; only fresh inflations look up child views.
		if (convertView == null) {
			convertView = mInflater.inflate(2130903091, null);
			holder.iv_file_type = (ImageView) convertView
					.findViewById(R.id.et_email);
			holder.tv_file_name = (TextView) convertView
					.findViewById(R.id.rl_preview);
			holder.tv_contact_name = (TextView) convertView
					.findViewById(R.id.iv5);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.btn_add_contacts);
			holder.tv_date = (TextView) convertView.findViewById(R.id.pb_downloading);
			holder.tv_last_count = (TextView) convertView
					.findViewById(R.id.et_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The record's obj_name must be non-null, since contains and substring are called on it
		// directly.
		DiscussAllBean dis = datas.get(position);

		String postfix = "";
		// The extension starts at the last dot, so "report.v2.PDF" yields ".PDF", which the
		// case-insensitive checks below match to the pdf icon; a name with no dot keeps the whole
		// name, which matches no entry and falls through to the unknown icon.
		if (dis.getObj_name().contains(".")) {
			postfix = dis.getObj_name().substring(
					dis.getObj_name().lastIndexOf("."));
		} else {
			postfix = dis.getObj_name();
		}

		holder.tv_file_name.setText(dis.getObj_name());

		// pick the file type icon from the extension
		if (postfix.equalsIgnoreCase(".bmp")
				|| postfix.equalsIgnoreCase(".jpg")
				|| postfix.equalsIgnoreCase(".jpeg")
				|| postfix.equalsIgnoreCase(".gif")
				|| postfix.equalsIgnoreCase(".png")) {
			holder.iv_file_type.setImageResource(R.drawable.icon_image);
		} else if ((postfix.equalsIgnoreCase(".mp3"))) {
			holder.iv_file_type.setImageResource(R.drawable.icon_mp3);
		} else if ((postfix.equalsIgnoreCase(".note"))) {
			holder.iv_file_type.setImageResource(R.drawable.icon_note);
		} else if ((postfix.equalsIgnoreCase(".doc") || postfix
				.equalsIgnoreCase(".docx"))) {
			holder.iv_file_type.setImageResource(R.drawable.icon_doc);
		} else if ((postfix.equalsIgnoreCase(".ppt") || postfix
				.equalsIgnoreCase(".pptx"))) {
			holder.iv_file_type.setImageResource(R.drawable.icon_ppt);
		} else if (postfix.equalsIgnoreCase(".pdf")) {
			holder.iv_file_type.setImageResource(R.drawable.icon_pdf);
		} else if ((postfix.equalsIgnoreCase(".txt"))) {
			holder.iv_file_type.setImageResource(R.drawable.icon_txt);
		} else if (postfix.equalsIgnoreCase(".xls")
				|| postfix.equalsIgnoreCase(".xlsx")) {
			holder.iv_file_type.setImageResource(R.drawable.icon_excel);
		} else if ((postfix.equalsIgnoreCase(".apk"))) {
			holder.iv_file_type.setImageResource(R.drawable.icon_apk);
		} else if ((postfix.equalsIgnoreCase(".rar"))) {
			holder.iv_file_type.setImageResource(R.drawable.icon_rar);
		} else if ((postfix.equalsIgnoreCase(".zip"))) {
			holder.iv_file_type.setImageResource(R.drawable.icon_zip);
		} else if ((postfix.equalsIgnoreCase(".wma"))) {
			holder.iv_file_type.setImageResource(R.drawable.icon_wma);
		} else if (postfix.equalsIgnoreCase(".mp4")
				|| postfix.equalsIgnoreCase(".avi")
				|| postfix.equalsIgnoreCase(".rmvb")
				|| postfix.equalsIgnoreCase(".wmv")) {

			holder.iv_file_type.setImageResource(R.drawable.icon_video);
		} else {// unknown file
			holder.iv_file_type.setImageResource(R.drawable.icon_undefine);
		}
		// TextUtils.isEmpty is true for both null and "", so either one falls back to the user
		// name.
		if (TextUtils.isEmpty(dis.getReal_name())) {
			holder.tv_contact_name.setText(dis.getUser_name());
		} else {
			holder.tv_contact_name.setText(dis.getReal_name());
		}

		holder.tv_content.setText(dis.getContent());
		holder.tv_date.setText(dis.getFormat_date());
		// Only the exact string "0" hides the count; null, "00" or any other value leaves it
		// visible and shows that text.
		if ("0".equals(dis.getMessage_count())) {
			holder.tv_last_count.setVisibility(View.GONE);
		} else {
			holder.tv_last_count.setVisibility(View.VISIBLE);
			holder.tv_last_count.setText(dis.getMessage_count());
		}
		return convertView;
	}

	/**
	 * Keeps a row's child views between calls so a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		ImageView iv_file_type;
		TextView tv_file_name;
		TextView tv_contact_name;
		TextView tv_content;
		TextView tv_date;
		TextView tv_last_count;
	}
}
