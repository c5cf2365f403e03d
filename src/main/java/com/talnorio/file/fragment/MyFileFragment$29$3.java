/*
 * Handles OK on the folder rename dialog. If the trimmed name contains illegal characters, only
 * message 0 with a tip is posted to the handler. Otherwise a progress dialog that cannot be
 * cancelled is shown, the edit dialog is closed and MyFileFragment$29$3$1 runs the rename on a
 * worker thread.
 */
package com.talnorio.file.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.talnorio.R;
import com.talnorio.base.EditDialog;
import com.talnorio.file.bean.ServerFileBean;
import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;

class MyFileFragment$29$3 implements EditDialog.onClickListener {

	final MyFileFragment$29 outer;
	private final ServerFileBean file;

	MyFileFragment$29$3(MyFileFragment$29 outer,
			ServerFileBean file) {
		this.outer = outer;
		this.file = file;
	}

	@Override
	public void onClick(DialogInterface dialog, String name) {
		// Leading or trailing spaces are dropped before the check, matching the trimmed name that
		// the worker passes to renameFolder.
		if (Util.isContainIllegalChart(name.trim())) {
			Util.sendMsg(this.outer.fragment.handler, 0,
					this.outer.fragment.getString(R.string.tips_contain_illegal_chart));
		} else {
			this.outer.fragment.pd_loading = new ProgressDialog(
					this.outer.fragment.getActivity());
			this.outer.fragment.pd_loading.show();
			this.outer.fragment.pd_loading.setMessage(this.outer.fragment
					.getString(R.string.pd_dialog));
			this.outer.fragment.pd_loading.setCancelable(false);
			this.outer.fragment.pd_loading.setCanceledOnTouchOutside(false);
			dialog.dismiss();
			// The name is passed untrimmed; MyFileFragment$29$3$1 trims it when it calls
			// renameFolder.
			ThreadUtil.execute(new MyFileFragment$29$3$1(this, this.file, name));
		}

	}
}
