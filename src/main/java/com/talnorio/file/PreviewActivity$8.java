/*
 * Opens the current file as an image through an ACTION_VIEW intent. It first tries the offline
 * folder, then the file cache, and otherwise downloads into the cache while showing a progress
 * dialog. That dialog's cancel text is wired to PreviewActivity$9. The new task id is kept in
 * activity.preview_file_id, the field PreviewActivity$9 reads to interrupt this download.
 */
package com.talnorio.file;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnorio.R;
import com.talnorio.base.MyApplication;
import com.talnorio.base.NDRequest;
import com.talnorio.file.bean.ImageBean;
import com.talnorio.trans.DownloadFileThread;
import com.talnorio.trans.bean.DownloadFileReq;
import com.talnorio.util.FileCache;
import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;

import java.io.File;
import java.util.Arrays;

class PreviewActivity$8 implements View.OnClickListener {
	final PreviewActivity activity;

	PreviewActivity$8(PreviewActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// A file in the offline folder counts only if its length equals file_size exactly, parsed
		// as a long. A partial copy falls through to the cache and download path.
		File file = new File(Util.OFFLINE_PATH + "/"
				+ activity.beans.get(activity.current_item).getFile_name());
		if (file.exists()
				&& file.length() == Long.parseLong(activity.beans
						.get(activity.current_item).getFile_size())) {
			Intent it = new Intent();
			it.setAction(Intent.ACTION_VIEW);
			it.setDataAndType(Uri.fromFile(file), "image/*");
			activity.startActivity(it);
		} else {
			ImageBean bean = activity.beans.get(activity.current_item);
			String file_name = bean.getFile_name();
			LayoutInflater inflater = LayoutInflater.from(activity);
			// The dialog is built and shown before the cache check, so it appears briefly even
			// when a cached copy is opened and it is then dismissed.
			View view = inflater.inflate(2130903097, null);
			TextView tv_title = (TextView) view.findViewById(R.id.title);
			activity.pb_downloading = (ProgressBar) view
					.findViewById(R.id.select_pb_down_load);
			activity.tv_size_change = (TextView) view
					.findViewById(R.id.title_down_load_size_change);
			activity.tv_cancel = (TextView) view
					.findViewById(R.id.title_down_load_cancel);
			activity.tv_cancel.setOnClickListener(new PreviewActivity$9(activity));
			tv_title.setText(file_name);
			String size_change = activity.getResources().getString(
					R.string.size_change);
			// The progress text starts at "0 B" against the formatted total size, filled into the
			// size_change format string.
			size_change = String.format(size_change, "0 B",
					bean.getFormat_size());
			activity.tv_size_change.setText(size_change);
			activity.dialog_other = new Dialog(activity, R.style.dialog_theme);
			activity.dialog_other.show();
			activity.dialog_other.setContentView(view);
			// Outside touches cannot close the dialog, which leaves the cancel text as the way to
			// stop the download.
			activity.dialog_other.setCanceledOnTouchOutside(false);
			try {

				FileCache cache = new FileCache(activity);
				file = cache.getFile(bean.getFile_id() + file_name);
				if (file.exists()
						&& file.length() == Integer.parseInt(bean
								.getFile_size())) {
					if (activity.dialog_other != null) {
						activity.dialog_other.dismiss();
					}
					Intent it = new Intent();
					it.setAction(Intent.ACTION_VIEW);
					it.setDataAndType(Uri.fromFile(file), "image/*");
					activity.startActivity(it);
				} else {

					DownloadFileReq req = new DownloadFileReq();
					req.setContext(activity);
					req.setFile_name(file_name);
					req.setSize(Integer.parseInt(bean.getFile_size()));
					// This download uses type 3 with no local dir, and no trans row is inserted
					// for it, unlike the offline download in PreviewActivity$4.
					req.setType(3);
					req.setServer_store_path(bean.getFile_id() + file_name);
					req.setFile_id(bean.getFile_id());
					String task_id = Util.getUniqueID();
					req.setTask_id(task_id);
					// A later preview overwrites preview_file_id, so cancel only reaches the
					// newest preview task.
					activity.preview_file_id = task_id;
					NDRequest<DownloadFileReq> request = new NDRequest<DownloadFileReq>(
							req);

					request.addObserver(activity);
					MyApplication.registry
							.register(Arrays.asList(task_id));
					ThreadUtil.execute(new DownloadFileThread(req, request));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
