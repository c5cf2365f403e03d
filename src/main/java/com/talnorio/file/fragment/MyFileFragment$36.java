/*
 * Closes the fragment's dialog_change_link_permission if it has been created; otherwise the click
 * does nothing.
 */
package com.talnorio.file.fragment;

import android.view.View;
import android.view.View.OnClickListener;

class MyFileFragment$36 implements OnClickListener {

	final MyFileFragment fragment;

	MyFileFragment$36(MyFileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (this.fragment.dialog_change_link_permission != null) {
			this.fragment.dialog_change_link_permission.dismiss();
		}
	}
}
