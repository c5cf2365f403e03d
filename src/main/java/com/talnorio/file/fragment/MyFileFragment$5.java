/*
 * Click handler for the new-folder entry: for three fixed permission codes it shows a
 * no-permission toast and stops, otherwise it opens an EditDialog whose OK and cancel buttons are
 * bound to MyFileFragment$5$1 and MyFileFragment$5$2.
 */
package com.talnorio.file.fragment;

import android.view.View;
import android.widget.Toast;

import com.talnorio.R;
import com.talnorio.base.EditDialog;

// 新建文件夹
class MyFileFragment$5 implements View.OnClickListener {
	final MyFileFragment fragment;

	MyFileFragment$5(MyFileFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		if (("0001111".equals(this.fragment.current_permission))
				|| ("0000101".equals(this.fragment.current_permission))
				|| ("0000001".equals(this.fragment.current_permission))) {
			Toast.makeText(this.fragment.getActivity(),
					this.fragment.getString(R.string.no_operation_permission),
					Toast.LENGTH_SHORT).show();
			return;
		}
		EditDialog ed = new EditDialog(
				this.fragment.getActivity(), R.style.dialog_theme);
		ed.show();
		ed.setTitle(this.fragment.getString(R.string.create_new_folder_title));
		ed.setHint(this.fragment.getString(R.string.create_new_folder_default_text));
		ed.setOkListener(this.fragment.getString(R.string.ensure),
				new MyFileFragment$5$1(this));
		ed.setCancleListener(this.fragment.getString(R.string.cancle),
				new MyFileFragment$5$2(this));
		// Empty message 3 goes out 500 ms after the dialog opens, and the cancel path sends the
		// same message again after 200 ms.
		this.fragment.handler.sendEmptyMessageDelayed(3, 500L);
	}
}
