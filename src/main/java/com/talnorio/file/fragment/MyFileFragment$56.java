/*
 * Click handler for the cancel button of the update dialog; it only dismisses dialog_update.
 */
package com.talnorio.file.fragment;

import android.view.View;

// 发现新版本取消更新
class MyFileFragment$56 implements View.OnClickListener {
	final MyFileFragment fragment;

	MyFileFragment$56(MyFileFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		this.fragment.dialog_update.dismiss();
	}
}
