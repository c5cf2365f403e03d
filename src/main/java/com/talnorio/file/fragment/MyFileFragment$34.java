/*
 * Closes pw_file_more if it exists and then calls resetState, the same call MyFileFragment$35
 * makes when the last selection is removed.
 */
package com.talnorio.file.fragment;

import android.view.View;
import android.view.View.OnClickListener;

class MyFileFragment$34 implements OnClickListener {

	final MyFileFragment fragment;

	MyFileFragment$34(MyFileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (this.fragment.pw_file_more != null) {
			this.fragment.pw_file_more.dismiss();
		}
		this.fragment.resetState();
	}
}
