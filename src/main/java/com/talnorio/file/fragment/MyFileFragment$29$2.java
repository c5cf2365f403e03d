/*
 * Cancel handler for the file rename dialog: closes the dialog, then sends empty message 3 to the
 * fragment's handler 200 ms later.
 */
package com.talnorio.file.fragment;

import android.content.DialogInterface;

import com.talnorio.base.EditDialog;

class MyFileFragment$29$2 implements EditDialog.onClickListener {

	final MyFileFragment$29 outer;

	MyFileFragment$29$2(MyFileFragment$29 outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, String content) {
		dialog.dismiss();
		this.outer.fragment.handler.sendEmptyMessageDelayed(3, 200L);
	}
}
