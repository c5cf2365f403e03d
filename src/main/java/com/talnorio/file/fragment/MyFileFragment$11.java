/*
 * Closes the local-file dialog and opens LocalFileActivity in mode 0 with request code 5, first
 * giving it a fresh MyApplication.paths list.
 */
package com.talnorio.file.fragment;

import android.content.Intent;
import android.view.View;

import com.talnorio.base.MyApplication;
import com.talnorio.file.LocalFileActivity;

import java.util.ArrayList;

// 选择本地文件
class MyFileFragment$11 implements View.OnClickListener {
	final MyFileFragment fragment;

	MyFileFragment$11(MyFileFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		this.fragment.dialog_file_local.dismiss();
		// LocalFileActivity退出时会把paths置为null
		MyApplication.paths = new ArrayList<String>();
		// paths is assigned before the activity starts, so it finds an empty list ready to fill.
		Intent intent = new Intent(this.fragment.getActivity(), LocalFileActivity.class);
		intent.putExtra("type", 0);
		this.fragment.startActivityForResult(intent, 5);
	}
}
