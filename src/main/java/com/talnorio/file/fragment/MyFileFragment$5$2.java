/*
 * Cancel handler of the new-folder dialog: it closes the dialog and sends empty message 3 to the
 * fragment's handler 200 ms later; the typed name is ignored.
 */
package com.talnorio.file.fragment;

import android.content.DialogInterface;

import com.talnorio.base.EditDialog;

// 新建文件夹
class MyFileFragment$5$2 implements EditDialog.onClickListener {
	final MyFileFragment$5 listener;

	MyFileFragment$5$2(MyFileFragment$5 listener) {
		this.listener = listener;
	}

	public void onClick(DialogInterface dialog, String name) {
		dialog.dismiss();
		this.listener.fragment.handler.sendEmptyMessageDelayed(3, 200L);
	}
}
