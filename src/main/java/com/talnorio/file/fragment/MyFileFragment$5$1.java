/*
 * OK handler of the new-folder dialog: it shows a progress dialog stored in pd_loading, closes the
 * edit dialog and starts MyFileFragment$5$1$1 with the entered name.
 */
package com.talnorio.file.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.talnorio.R;
import com.talnorio.base.EditDialog;
import com.talnorio.util.ThreadUtil;

// 新建文件夹
class MyFileFragment$5$1 implements EditDialog.onClickListener {
	final MyFileFragment$5 listener;

	MyFileFragment$5$1(MyFileFragment$5 listener) {
		this.listener = listener;
	}

	public void onClick(DialogInterface dialog, String name) {
		this.listener.fragment.pd_loading = new ProgressDialog(this.listener.fragment.getActivity());
		this.listener.fragment.pd_loading.show();
		this.listener.fragment.pd_loading.setMessage(this.listener.fragment.getString(R.string.create_being));
		// Both cancel flags are off, so neither back presses nor outside touches close the
		// progress dialog while the task runs.
		this.listener.fragment.pd_loading.setCancelable(false);
		this.listener.fragment.pd_loading.setCanceledOnTouchOutside(false);
		dialog.dismiss();
		ThreadUtil.execute(new MyFileFragment$5$1$1(this, name));
	}
}
