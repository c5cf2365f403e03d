/*
 * Closes pw_file_more if present and sets state 1 on every bean in the fragment's files;
 * MyFileFragment$35 uses state 1 for a selected item. It then calls the adapter's setAllFiles and
 * redraws the list.
 */
package com.talnorio.file.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.talnorio.file.bean.ServerFileBean;

import java.util.Iterator;

class MyFileFragment$33 implements OnClickListener {

	final MyFileFragment fragment;

	MyFileFragment$33(MyFileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (this.fragment.pw_file_more != null) {
			this.fragment.pw_file_more.dismiss();
		}
		Iterator<ServerFileBean> it = this.fragment.files.iterator();
		while (it.hasNext()) {
			ServerFileBean bean = (ServerFileBean) it.next();
			bean.setState(1);
		}
		this.fragment.adapter.setAllFiles();
		this.fragment.adapter.notifyDataSetChanged();
	}
}
