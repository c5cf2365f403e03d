/*
 * Publish button: with a non-empty title it marks a publish request (type 1, tag 1). It then asks
 * the page for its content through alert(getContent()), which the chrome client saves.
 */
package com.talnorio.file;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

class PublishClickListener implements View.OnClickListener {
	final NoteActivity activity;
	PublishClickListener(NoteActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		if(TextUtils.isEmpty(activity.et_title.getText().toString())){
			Toast.makeText(activity, "请输入文件名", Toast.LENGTH_SHORT).show();
		}else{
			activity.type=1;
			activity.tag=1;
			activity.wv_note.loadUrl("javascript:alert(getContent())");
		}
	}
}
