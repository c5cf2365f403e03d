/*
 * Renders server files and folders, one row per ServerFileBean, and reuses rows through a
 * SearchViewHolder kept in each view's tag. Folder rows show the name, the formatted date and a
 * folder or shared icon, and shared folders also get a role label taken from their exact
 * permission string. File rows show the name, the converted size, the update date and an icon
 * chosen from the extension without regard to case. Common image types load a 64-size server
 * preview through ImageLoader instead of an icon. setList swaps the backing list and leaves the
 * refresh to the caller.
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
import com.talnorio.base.MyApplication;
import com.talnorio.file.bean.ServerFileBean;
import com.talnorio.util.ImageLoader;
import com.talnorio.util.Util;

import java.util.List;

public class SearchAdapter extends BaseAdapter {
	private List<ServerFileBean> files;
	private LayoutInflater myInflater;
	private ImageLoader imageLoader;
	public SearchAdapter(Context context, List<ServerFileBean> files){
		this.files = files;
		myInflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so they shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// On a recycled view this holder is replaced by the one stored in its tag, so each row
		// keeps the views it found when it was inflated.
		SearchViewHolder holder = new SearchViewHolder();
		if (convertView == null) {
			convertView = myInflater.inflate(R.layout.item_file,
					null);
			holder.type = (ImageView) convertView
					.findViewById(R.id.iv_type_if);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name_if);
			holder.size = (TextView) convertView.findViewById(R.id.tv_size_if);
			holder.date = (TextView) convertView.findViewById(R.id.tv_date_if);
			holder.tv_count = (TextView) convertView
					.findViewById(R.id.tv_files_if);
			holder.iv_arrow = (ImageView) convertView
					.findViewById(R.id.iv_arrow_if);
			holder.permission = (TextView) convertView
					.findViewById(R.id.tv_permission_if);
			holder.iv_discuss = (ImageView) convertView
					.findViewById(R.id.iv_discuss_if);
			convertView.setTag(holder);
		} else {
			holder = (SearchViewHolder) convertView.getTag();
		}
		ServerFileBean fb = files.get(position);
		// isFolder equal to 1 means a folder row, and any other value is drawn as a file.
		if (fb.getIsFolder() == 1) {
			holder.iv_arrow.setVisibility(View.VISIBLE);
			holder.name.setText(fb.getFolder_name());
			holder.size.setVisibility(View.INVISIBLE);
			holder.iv_discuss.setVisibility(View.GONE);
			holder.tv_count.setVisibility(View.GONE);
			holder.date.setText(fb.getFormat_date());
			holder.size.setVisibility(View.GONE);
			holder.type.setImageResource(R.drawable.icon_folder);
			// A folder with isShared 0 shows no role label. Any other value switches the icon to
			// the shared one and shows a label.
			if (fb.getIsShared() == 0) {
				holder.permission.setVisibility(View.GONE);
			} else {
				holder.type.setImageResource(R.drawable.icon_shared);
				holder.permission.setVisibility(View.VISIBLE);
				// Permission strings are matched exactly. A string not listed here clears the text
				// that a recycled row may still hold.
				if ("1111111".equals(fb.getPermission())) {
					// The all-ones string tells the owning user apart from a co-owner by comparing
					// the owner uid with MyApplication.user_id.
					if (fb.getOwner_uid().equals(MyApplication.user_id)) {
						holder.permission.setText("所有者  ");
					} else {
						holder.permission.setText("协同拥有者  ");

					}
				} else if ("0111111".equals(fb.getPermission())) {
					holder.permission.setText("编辑者  ");
				} else if ("0001111".equals(fb.getPermission())) {
					holder.permission.setText("查看上传者  ");
				} else if ("0000101".equals(fb.getPermission())) {
					holder.permission.setText("预览上传者  ");
				} else if ("0001110".equals(fb.getPermission())) {
					holder.permission.setText("查看者  ");
				} else if ("0000100".equals(fb.getPermission())) {
					holder.permission.setText("预览者  ");
				} else if ("0000001".equals(fb.getPermission())) {
					holder.permission.setText("上传者  ");
				} else {
					holder.permission.setText("");
				}
			}
		} else {
			holder.iv_arrow.setVisibility(View.GONE);
			// 是文件
			holder.name.setText(fb.getFile_name());
			// The size must be a decimal byte count. Util.convertStorage formats it, and a
			// trailing space is appended.
			holder.size.setText(Util.convertStorage(Long.parseLong(fb
					.getFile_size()))
					+ " ");
			holder.size.setVisibility(View.VISIBLE);
			holder.date.setText(fb.getUpdate_date());
			holder.permission.setVisibility(View.GONE);
			holder.iv_discuss.setVisibility(View.VISIBLE);
			holder.tv_count.setVisibility(View.VISIBLE);
			// The count badge is reset to 0 for every file row, so a recycled row never keeps an
			// old number.
			holder.tv_count.setText("0");

			// type holds the suffix from the last dot onward. For example, "report.Final.PDF"
			// gives ".PDF", which equalsIgnoreCase matches to ".pdf". A name without a dot is kept
			// whole and, because it cannot start with a dot, falls through to the unknown icon.
			String type;
			if (fb.getFile_name().contains(".")) {
				type = fb.getFile_name().substring(
						(fb.getFile_name().lastIndexOf(".")));
			} else {
				type = fb.getFile_name();
			}
			if (type.equalsIgnoreCase(".bmp") || type.equalsIgnoreCase(".jpg")
					|| type.equalsIgnoreCase(".jpeg")
					|| type.equalsIgnoreCase(".gif")
					|| type.equalsIgnoreCase(".png")) {
				// Image files get a 64-size server preview, requested with the current access
				// token and the file id, which ImageLoader places in the icon view.
				String img_url = "https://www.cloudfiles.example"
						+ "/api/file/preview/name.ext?token=" + MyApplication.access_token + "&file_id="+fb.getFile_id() + "&size=64";
				imageLoader.DisplayImage(img_url, holder.type);
			} else if (type.equalsIgnoreCase(".mp3")) {
				holder.type.setImageResource(R.drawable.icon_mp3);
			} else if (type.equalsIgnoreCase(".note")) {
				holder.type.setImageResource(R.drawable.icon_note);
			} else if (type.equalsIgnoreCase(".doc")
					|| type.equalsIgnoreCase(".docx")) {
				holder.type.setImageResource(R.drawable.icon_doc);
			} else if (type.equalsIgnoreCase(".xls")
					|| type.equalsIgnoreCase(".xlsx")) {
				holder.type.setImageResource(R.drawable.icon_xlsx);
			} else if (type.equalsIgnoreCase(".ppt")
					|| type.equalsIgnoreCase(".pptx")) {
				holder.type.setImageResource(R.drawable.icon_ppt);
			} else if (type.equalsIgnoreCase(".pdf")) {
				holder.type.setImageResource(R.drawable.icon_pdf);
			} else if (type.equalsIgnoreCase(".txt")) {
				holder.type.setImageResource(R.drawable.icon_plain);
			} else if (type.equalsIgnoreCase(".apk")) {
				holder.type.setImageResource(R.drawable.icon_apk);
			} else if (type.equalsIgnoreCase(".rar")) {
				holder.type.setImageResource(R.drawable.icon_rar);
			} else if (type.equalsIgnoreCase(".zip")) {
				holder.type.setImageResource(R.drawable.icon_zip);
			} else if (type.equalsIgnoreCase(".wma")) {
				holder.type.setImageResource(R.drawable.icon_music);
			} else if (type.equalsIgnoreCase(".3gp")
					|| type.equalsIgnoreCase(".mp4")
					|| type.equalsIgnoreCase(".rmvb")
					|| type.equalsIgnoreCase(".avi")) {
				holder.type.setImageResource(R.drawable.icon_video);
			} else {
				holder.type.setImageResource(R.drawable.icon_unknown);
			}

		}
		return convertView;
	}
	
	/**
	 * Replaces the backing list, and getCount and getView read the new list from then on.
	 */
	public void setList(List<ServerFileBean> files){
		this.files = files;
	}

}
