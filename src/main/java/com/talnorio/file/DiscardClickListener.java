/*
 * Discard button of the unsaved-changes dialog: it closes the dialog and then finishes the
 * activity, dropping the edits.
 */
package com.talnorio.file;

import android.app.Dialog;
import android.view.View;

class DiscardClickListener implements View.OnClickListener {
	private final Dialog dialog;
	final NoteActivity$MyWebChromeClient client;

	DiscardClickListener(NoteActivity$MyWebChromeClient client, Dialog dialog) {
		this.client = client;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// 弹出界面消失
		dialog.dismiss();
		// 将当前Activity置为销毁状态
		client.activity.finish();
	}

}
