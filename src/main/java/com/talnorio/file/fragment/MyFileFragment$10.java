/*
 * Closes the local-file dialog and asks the system for any video via ACTION_GET_CONTENT; the pick
 * returns to the fragment with request code 4.
 */
package com.talnorio.file.fragment;

import android.content.Intent;
import android.view.View;

// 选择已有视频
class MyFileFragment$10 implements View.OnClickListener {
	final MyFileFragment fragment;

	MyFileFragment$10(MyFileFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		this.fragment.dialog_file_local.dismiss();
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("video/*");
		this.fragment.startActivityForResult(intent, 4);
	}
}
