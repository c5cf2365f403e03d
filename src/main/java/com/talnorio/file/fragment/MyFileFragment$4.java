/*
 * Click handler for the new-note entry: it refuses with a toast for three fixed permission codes,
 * and otherwise hands note creation to MyFileFragment$4$1 on ThreadUtil.
 */
package com.talnorio.file.fragment;

import android.view.View;
import android.widget.Toast;

import com.talnorio.R;
import com.talnorio.util.ThreadUtil;

// 新建笔记
class MyFileFragment$4 implements View.OnClickListener {
	final MyFileFragment fragment;

	MyFileFragment$4(MyFileFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		// The popup is dismissed before the permission check, so it closes even when the action is
		// refused.
		this.fragment.pw_add.dismiss();
		if (("0001111".equals(this.fragment.current_permission))
				|| ("0000101".equals(this.fragment.current_permission))
				|| ("0000001".equals(this.fragment.current_permission))) {
			Toast.makeText(this.fragment.getActivity(),
					this.fragment.getString(R.string.no_operation_permission),
					Toast.LENGTH_SHORT).show();
			return;
		}
		ThreadUtil.execute(new MyFileFragment$4$1(this));
	}
}
