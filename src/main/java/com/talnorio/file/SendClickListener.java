/*
 * Send button for a comment: an empty comment box only shows a toast. Otherwise a progress dialog
 * is shown and SendDiscussRunnable posts the comment on a worker thread.
 */
package com.talnorio.file;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.talnorio.util.ThreadUtil;

class SendClickListener implements View.OnClickListener {
final NoteActivity activity;
SendClickListener(NoteActivity activity) {
this.activity=activity;
}

	@Override
	public void onClick(View v) {
		if (TextUtils.isEmpty(activity.et_content.getText().toString())) {
			Toast.makeText(activity, "请输入内容!", Toast.LENGTH_SHORT).show();
		} else {
						activity.pd_loading = new ProgressDialog(activity);
						activity.pd_loading.show();
						activity.pd_loading.setMessage("发送中...");
						ThreadUtil.execute(new SendDiscussRunnable(this));
					}
		}


}
