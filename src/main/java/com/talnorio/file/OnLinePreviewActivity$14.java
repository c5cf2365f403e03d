/*
 * Click handler that closes the pw_more popup and checks for a network connection. When offline it
 * shows a toast and stops. Otherwise it shows a deleting progress dialog and runs
 * OnLinePreviewActivity$14$1 on a worker thread.
 */
package com.talnorio.file;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.talnorio.R;
import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;

class OnLinePreviewActivity$14 implements View.OnClickListener {
	final OnLinePreviewActivity activity;

	OnLinePreviewActivity$14(OnLinePreviewActivity activity) {
		this.activity = activity;
	}
	public void onClick(View v) {
		activity.pw_more.dismiss();
		if (!Util.isNetworkConnected(activity)) {
			Toast.makeText(activity, activity.getString(R.string.no_network),
					Toast.LENGTH_SHORT).show();
			return;
		}
		activity.pd_loading = new ProgressDialog(activity);
		activity.pd_loading.show();
		activity.pd_loading.setMessage(activity.getString(R.string.deleting));
		// The delete call runs off the UI thread through ThreadUtil. Its outcome can reach the
		// activity only through the handler passed on by the task.
		ThreadUtil.execute(new OnLinePreviewActivity$14$1(this));
	}
}
