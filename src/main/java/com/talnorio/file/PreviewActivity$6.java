/*
 * Handles "delete" for the current file. It dismisses the popup and shows a "正在删除..." (deleting)
 * progress dialog. A worker thread then asks FileOperation to delete a single file id with an
 * empty directory list, passing the activity's handler. Without a network only a toast is shown.
 */
package com.talnorio.file;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.talnorio.util.FileOperation;
import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;

import java.util.ArrayList;
import java.util.List;

class PreviewActivity$6 implements View.OnClickListener {
	final PreviewActivity activity;

	PreviewActivity$6(PreviewActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.pw_more.dismiss();
		if (Util.isNetworkConnected(activity)) {

			// The dialog is stored on the activity, replacing any earlier reference in pd_loading.
			activity.pd_loading = new ProgressDialog(activity);
			activity.pd_loading.show();
			activity.pd_loading.setMessage("正在删除...");
			ThreadUtil.execute(new Runnable() {
				public void run() {

					List<String> file_ids = new ArrayList<String>();
					// current_item is read on the worker thread, so the id is taken when the
					// runnable runs, not at click time.
					file_ids.add(activity.beans.get(activity.current_item).getFile_id());
					ArrayList<String> dir_ids = new ArrayList<String>();
					FileOperation.getInstance().delete(activity, activity.handler, file_ids, dir_ids, null);
				}
			});
		} else {
			Toast.makeText(activity, "无网络,请检查网络连接!", Toast.LENGTH_SHORT).show();
		}

	}
}
