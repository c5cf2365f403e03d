/*
 * Interrupts the task registered under preview_file_id first, then closes dialog_other if it
 * exists; a missing dialog is skipped.
 */
package com.talnorio.file;

import android.view.View;

import com.talnorio.base.MyApplication;

/**
 * 取消"其他应用打开"的下载: 中断 preview_file_id 对应的任务并关闭进度框
 */
class OnLinePreviewActivity$8 implements View.OnClickListener {
	final OnLinePreviewActivity activity;

	OnLinePreviewActivity$8(OnLinePreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MyApplication.registry.interrupt(activity.preview_file_id);
		if (activity.dialog_other != null) {
			activity.dialog_other.dismiss();
		}
	}
}
