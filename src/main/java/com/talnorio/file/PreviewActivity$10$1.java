/*
 * Closes the discussion popup held by the outer listener's activity when clicked, if that popup
 * exists.
 */
package com.talnorio.file;

import android.view.View;

// 取消按钮点击事件
class PreviewActivity$10$1 implements
		View.OnClickListener {
	final PreviewActivity$10 outer;

	PreviewActivity$10$1(PreviewActivity$10 parent) {
		super();
		this.outer = parent;
	}

	@Override
	public void onClick(View v) {
		if (this.outer.activity.pw_discuss != null) {
			this.outer.activity.pw_discuss
					.dismiss();
		}
	}
}
