/*
 * Click handler bound to one collaborator position: it closes the delete-confirmation dialog,
 * shows a progress dialog kept in pd_loading and starts MyFileFragment$53$1 with that position on
 * ThreadUtil.
 */
package com.talnorio.file.fragment;

import android.app.ProgressDialog;
import android.view.View;

import com.talnorio.R;
import com.talnorio.util.ThreadUtil;

// 删除参与人
class MyFileFragment$53 implements View.OnClickListener {
	final MyFileFragment fragment;
	private final int position;

	MyFileFragment$53(MyFileFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	public void onClick(View v) {
		this.fragment.dialog_delete_collabs.dismiss();
		// Unlike the new-folder progress dialog, this one keeps the default cancel behaviour.
		this.fragment.pd_loading = new ProgressDialog(
				this.fragment.getActivity());
		this.fragment.pd_loading.setMessage(
				this.fragment.getString(R.string.removing_collab));
		this.fragment.pd_loading.show();
		ThreadUtil.execute(new MyFileFragment$53$1(this, this.position));
	}
}
