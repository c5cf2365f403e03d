/*
 * When the popup window is dismissed, calls the activity's dismissFloat, whatever the reason it
 * closed.
 */
package com.talnorio.file;

import android.widget.PopupWindow;

// 弹窗关闭时
class PreviewActivity$10$2 implements
		PopupWindow.OnDismissListener {
	final PreviewActivity$10 outer;

	PreviewActivity$10$2(PreviewActivity$10 parent) {
		super();
		this.outer = parent;
	}

	@Override
	public void onDismiss() {
		this.outer.activity.dismissFloat();
	}
}
