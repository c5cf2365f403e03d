/*
 * Click handler that closes the activity's link-permission dialog, and does nothing when that
 * dialog has not been created.
 */
package com.talnorio.file;

import android.view.View;

class OnLinePreviewActivity$12 implements View.OnClickListener {
	final OnLinePreviewActivity activity;

	OnLinePreviewActivity$12(OnLinePreviewActivity activity) {
		this.activity = activity;
	}
	public void onClick(View v) {
		if (activity.dialog_change_link_permission != null)
			activity.dialog_change_link_permission.dismiss();
	}
}
