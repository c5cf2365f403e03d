/*
 * Click handler for the cancel button of the link-permission dialog: it only dismisses that
 * dialog, and only if the activity has one.
 */
package com.talnorio.file;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final NoteActivity activity;
	CancelClickListener(NoteActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		//取消后关闭当前弹窗，不进行任何操作
		if(activity.dialog_change_link_permission!=null){
			activity.dialog_change_link_permission.dismiss();
		}
	}
}
