/*
 * Click handler for the update-now button: it dismisses dialog_update first, then calls
 * UpdateSoftware.update with the fragment's activity.
 */
package com.talnorio.file.fragment;

import android.view.View;

import com.talnorio.util.UpdateSoftware;

// 发现新版本马上更新
class MyFileFragment$57 implements View.OnClickListener {
	final MyFileFragment fragment;

	MyFileFragment$57(MyFileFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		this.fragment.dialog_update.dismiss();
		UpdateSoftware.update(this.fragment.getActivity());
	}
}
