/*
 * Handles taps on the file list. With nothing selected, a folder loads on a worker thread, and a
 * file with permission "0000001" only shows a no-permission toast. Other files open a viewer
 * chosen by extension: images, PDFs up to 50 MiB, notes, or the online preview. With a selection
 * active, a tap toggles the file's state and updates the bottom menu for the new count.
 */
package com.talnorio.file.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;

import com.talnorio.R;
import com.talnorio.base.MyApplication;
import com.talnorio.file.NoteActivity;
import com.talnorio.file.OnLinePreviewActivity;
import com.talnorio.file.PreviewActivity;
import com.talnorio.file.bean.ServerFileBean;
import com.talnorio.util.ThreadUtil;

import the.pdfviewer3.ViewerActivity;

class MyFileFragment$35 implements OnItemClickListener {

	final MyFileFragment fragment;

	MyFileFragment$35(MyFileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list position is one ahead of the index into files, so position 3 reads
		// files.get(2). Position 0 would give index -1 and throw.
		final ServerFileBean file = (ServerFileBean) this.fragment.files
				.get(position - 1);
		// An empty adapter selection means taps open items; any selection means taps toggle
		// selection instead.
		if (this.fragment.adapter.getSelectFiles().size() == 0) {
			if (file.getIsFolder() == 1) {
				MyApplication.isRoot = false;
				this.fragment.isRefresh = false;
				this.fragment.ll_loading.setVisibility(View.VISIBLE);
				// isRoot and isRefresh are cleared and the loading view is shown before
				// MyFileFragment$35$1 starts fetching the folder.
				ThreadUtil.execute(new MyFileFragment$35$1(this, file));
			} else if ("0000001".equals(file.getPermission())) {
				Toast.makeText(this.fragment.getActivity(), this.fragment
						.getString(R.string.no_permission),
						Toast.LENGTH_SHORT).show();
			} else {
				// fileType keeps the dot, so "photo.JPG" gives ".JPG", which matches ".jpg" when
				// case is ignored. A name with no dot gives the whole name, which cannot equal any
				// of the dotted extensions below, so it ends in the online preview.
				String fileType;
				if (file.getFile_name().contains(".")) {
					fileType = file.getFile_name().substring(
							file.getFile_name().lastIndexOf("."));
				} else {
					fileType = file.getFile_name();
				}
				if ((fileType.equalsIgnoreCase(".jpg"))
						|| (fileType.equalsIgnoreCase(".png"))
						|| (fileType.equalsIgnoreCase(".gif"))
						|| (fileType.equalsIgnoreCase(".bmp"))
						|| (fileType.equalsIgnoreCase(".jpeg"))) {
					Intent previewIntent = new Intent();
					// The preview URL carries the file id and the app's access token as a query
					// parameter.
					previewIntent
							.putExtra(
									"current_url",
									"http://www.cloudstore.example/api/file/get/"
											+ file.getFile_id()
											+ "?action=preview&token="
											+ MyApplication.access_token);
					Bundle previewBundle = new Bundle();
					// The fragment's preview_images list goes in the bundle under "beans", next to
					// the tapped file's id and name.
					previewBundle
							.putParcelableArrayList(
									"beans",
									this.fragment.preview_images);
					previewIntent.putExtras(previewBundle);
					previewIntent.setClass(this.fragment.getActivity(),
							PreviewActivity.class);
					previewIntent.putExtra("current_id",
							file.getFile_id());
					previewIntent.putExtra("current_folder_name",
							file.getFile_name());
					this.fragment.startActivity(previewIntent);
				} else if (fileType.equalsIgnoreCase(".pdf")) {
					// 52428800 bytes is 50 × 1024 × 1024. A larger PDF only shows a toast and
					// returns. getFile_size must hold a decimal integer, otherwise parseLong
					// throws NumberFormatException.
					if ((Long.parseLong(file.getFile_size())) > 52428800L) {
						Toast.makeText(this.fragment.getActivity(),
								"文件超过50M,不支持预览", Toast.LENGTH_SHORT).show();
						return;
					}
					Intent pdfIntent = new Intent();
					pdfIntent.putExtra("current_id", file.getFile_id());
					pdfIntent.putExtra("current_folder_name", file
							.getFile_name());
					pdfIntent.putExtra("file_id", file.getFile_id());
					pdfIntent.putExtra("file_name", file
							.getFile_name());
					pdfIntent.putExtra("file_size", file
							.getFile_size());
					pdfIntent.putExtra("permission", file.getPermission());
					pdfIntent.putExtra("discuss_count", file
							.getDiscuss_count());
					pdfIntent.putExtra("format_date", file.getUpdate_date());
					pdfIntent.putExtra("link_id", file.getLink_id());
					pdfIntent.putExtra("version_id", file.getVersion_id());
					pdfIntent.setClass(this.fragment.getActivity(),
							ViewerActivity.class);
					this.fragment.getActivity().startActivity(pdfIntent);
				} else if (fileType.equalsIgnoreCase(".note")) {
					// API level 14 is Android 4.0; on older devices, notes go to
					// OnLinePreviewActivity instead of NoteActivity.
					if (Build.VERSION.SDK_INT >= 14) {
						Intent noteIntent = new Intent();
						noteIntent.putExtra("file_id", file.getFile_id());
						noteIntent.putExtra("file_name", file
								.getFile_name().substring(0,
										file.getFile_name().lastIndexOf(".")));
						noteIntent.putExtra("file_permission", file
								.getPermission());
						noteIntent.putExtra("link_id", file.getLink_id());
						noteIntent.setClass(this.fragment.getActivity(),
								NoteActivity.class);
						noteIntent.putExtra("current_id", file.getFile_id());
						noteIntent.putExtra("current_folder_name", file
								.getFile_name());
						this.fragment.startActivity(noteIntent);
					} else {
						
						Intent onLineIntent = new Intent();
						onLineIntent.setClass(this.fragment.getActivity(),
								OnLinePreviewActivity.class);
						onLineIntent.putExtra("file_id", file.getFile_id());
						onLineIntent.putExtra("file_name", file
								.getFile_name());
						onLineIntent.putExtra("file_size", file
								.getFile_size());
						onLineIntent.putExtra("format_size",
								file.getFormat_size());
						onLineIntent.putExtra("permission",
								file.getPermission());
						onLineIntent.putExtra("discuss_count",
								file.getDiscuss_count());
						onLineIntent
								.putExtra("format_date", file.getUpdate_date());
						onLineIntent.putExtra("link_id", file.getLink_id());
						onLineIntent.putExtra("current_id",
								file.getFile_id());
						onLineIntent.putExtra("current_folder_name", file
								.getFile_name());
						this.fragment.startActivity(onLineIntent);
					}
				} else {
					Intent onLineIntent = new Intent();
					onLineIntent.setClass(this.fragment.getActivity(),
							OnLinePreviewActivity.class);
					onLineIntent.putExtra("file_id", file.getFile_id());
					onLineIntent.putExtra("file_name", file.getFile_name());
					onLineIntent.putExtra("file_size", file.getFile_size());
					onLineIntent.putExtra("format_size", file.getFormat_size());
					onLineIntent.putExtra("permission", file.getPermission());
					onLineIntent.putExtra("discuss_count",
							file.getDiscuss_count());
					onLineIntent.putExtra("format_date", file.getUpdate_date());
					onLineIntent.putExtra("link_id", file.getLink_id());
					onLineIntent.putExtra("current_id", file.getFile_id());
					onLineIntent.putExtra("current_folder_name", file
							.getFile_name());
					this.fragment.startActivity(onLineIntent);
				}
			}
		} else if (file.getState() == 0) {
			this.fragment.adapter.addSelected_files(file);
			file.setState(1);
			if (this.fragment.adapter.getSelectFiles().size() == 1) {
				this.fragment.showBottomMenuOne();
			} else if (this.fragment.adapter.getSelectFiles().size() == 2) {
				this.fragment.showBottomMenuTwo();
			} else {
				this.fragment.adapter.notifyDataSetChanged();
			}
		} else if (file.getState() == 1) {
			this.fragment.adapter.deleteSelected_files(file);
			file.setState(0);
			if (this.fragment.adapter.getSelectFiles().size() == 0) {
				this.fragment.resetState();
			} else if (this.fragment.adapter.getSelectFiles().size() == 1) {
				this.fragment.iv_download
						.setImageResource(R.drawable.bottom_download_enable);
				this.fragment.tv_download
						.setTextColor(this.fragment.getActivity()
								.getResources().getColor(R.color.DarkGray));
				this.fragment.iv_share
						.setImageResource(R.drawable.bottom_share_enable);
				this.fragment.iv_file_more
						.setImageResource(R.drawable.bottom_more_enable);
				this.fragment.rl_download.setEnabled(true);
				this.fragment.rl_file_more.setEnabled(true);
				this.fragment.adapter.notifyDataSetChanged();
			} else {
				this.fragment.adapter.notifyDataSetChanged();
			}
		}
	}
}
