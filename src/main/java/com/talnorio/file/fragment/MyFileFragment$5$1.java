package com.talnorio.file.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.talnorio.R;
import com.talnorio.base.EditDialog;
import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;

// 新建文件夹
class MyFileFragment$5$1 implements EditDialog.onClickListener {
	final MyFileFragment$5 listener;

	MyFileFragment$5$1(MyFileFragment$5 listener) {
		this.listener = listener;
	}

	public void onClick(DialogInterface dialog, String name) {
		// 与重命名相同：名称含非法字符时提示，对话框保留
		if (Util.isContainIllegalChart(name)) {
			Util.sendMsg(this.listener.fragment.handler, 0,
					this.listener.fragment.getString(R.string.tips_contain_illegal_chart));
			return;
		}
		// A new progress dialog that cannot be cancelled stays up while the folder is created on a
		// worker thread.
		this.listener.fragment.pd_loading = new ProgressDialog(this.listener.fragment.getActivity());
		this.listener.fragment.pd_loading.show();
		this.listener.fragment.pd_loading.setMessage(this.listener.fragment.getString(2131427687));
		this.listener.fragment.pd_loading.setCancelable(false);
		this.listener.fragment.pd_loading.setCanceledOnTouchOutside(false);
		// The edit dialog closes only after the progress dialog is showing.
		dialog.dismiss();
		ThreadUtil.execute(new MyFileFragment$5$1$1(this, name));
	}
}
