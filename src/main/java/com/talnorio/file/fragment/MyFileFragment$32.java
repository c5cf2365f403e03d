/*
 * Sorts the fragment's files by time, then puts a copy of the sorted list in place of the last
 * entry of listFiles. It then posts message 1 to the handler and closes pw_more if it exists.
 */
package com.talnorio.file.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.talnorio.file.bean.ServerFileBean;
import com.talnorio.util.Util;

import java.util.Collections;
import java.util.LinkedList;

class MyFileFragment$32 implements OnClickListener {

	final MyFileFragment fragment;

	MyFileFragment$32(MyFileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Collections.sort(this.fragment.files, Util.sortByTime());
		// Requires at least one entry in listFiles; on an empty list, remove(-1) throws.
		this.fragment.listFiles.remove(this.fragment.listFiles.size() - 1);
		LinkedList<ServerFileBean> list = Util.copyList(this.fragment.files);
		this.fragment.listFiles.add(list);
		Util.sendMsg(this.fragment.handler, 1, null);
		if (this.fragment.pw_more != null) {
			this.fragment.pw_more.dismiss();
		}
	}
}
