/*
 * Send button for the discussion popup. It rejects empty input with a toast. Otherwise it shows a
 * "sending" ProgressDialog, kept in pd_loading, and posts the comment on a worker thread.
 */
package com.talnorio.file;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.talnorio.util.ThreadUtil;

//点击发送按钮
class OnLinePreviewActivity$4 implements View.OnClickListener{
	final OnLinePreviewActivity activity;

	OnLinePreviewActivity$4(OnLinePreviewActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only truly empty text is rejected; text made of spaces passes TextUtils.isEmpty and is
		// sent.
		if(TextUtils.isEmpty(activity.et_content.getText().toString())){
			Toast.makeText(activity, "请输入内容!", Toast.LENGTH_SHORT).show();
			return;
		}else{
			activity.pd_loading = new ProgressDialog(activity);
			activity.pd_loading.show();
			activity.pd_loading.setMessage("发送中...");
			ThreadUtil.execute(new OnLinePreviewActivity$4$1(this));
		}
	}
}
