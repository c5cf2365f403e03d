/*
 * Cancel button of the discard-changes dialog built in onJsAlert: it closes only that dialog and
 * leaves the activity open for editing.
 */
package com.talnorio.file;

import android.app.Dialog;
import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
	private final Dialog dialog;
	final NoteActivity$MyWebChromeClient client;

	CancelDialogClickListener(NoteActivity$MyWebChromeClient client, Dialog dialog) {
		this.client = client;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// 取消则只隐藏对话框，让用户可以继续编辑
		dialog.dismiss();
	}

}
