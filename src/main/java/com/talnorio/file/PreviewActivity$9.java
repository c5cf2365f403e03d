/*
 * Cancel handler for the preview download dialog: interrupts the task whose id is in
 * activity.preview_file_id, then dismisses dialog_other if it exists.
 */
package com.talnorio.file;

import android.view.View;

import com.talnorio.base.MyApplication;

class PreviewActivity$9 implements View.OnClickListener {
	final PreviewActivity activity;

	PreviewActivity$9(PreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		MyApplication.registry
				.interrupt(activity.preview_file_id);
		if (activity.dialog_other != null) {
			activity.dialog_other.dismiss();
		}
	}
}
