/*
 * Closes the local-file dialog and lets the user pick any image via ACTION_GET_CONTENT, returning
 * with request code 3.
 */
package com.talnorio.file.fragment;

import android.content.Intent;
import android.view.View;

// 选择已有照片
class MyFileFragment$9 implements View.OnClickListener {
	final MyFileFragment fragment;

	MyFileFragment$9(MyFileFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		this.fragment.dialog_file_local.dismiss();
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		this.fragment.startActivityForResult(intent, 3);
	}
}
