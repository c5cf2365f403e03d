/*
 * Pull-to-refresh listener that starts a background reload only when the loading view is hidden.
 */
package com.talnorio.file.fragment;

import android.view.View;

import com.talnorio.base.RefreshListView;
import com.talnorio.util.ThreadUtil;

// 下拉刷新
class MyFileFragment$40 implements RefreshListView.OnRefreshListener {
	final MyFileFragment fragment;

	MyFileFragment$40(MyFileFragment fragment) {
		this.fragment = fragment;
	}

	public void onRefresh() {
		if (this.fragment.ll_loading.getVisibility() == View.GONE) {
			ThreadUtil.execute(new MyFileFragment$40$1(this));
			return;
		}
		// A load is already showing, so the list's refresh indicator is closed instead of starting
		// a second load.
		this.fragment.lv_my_file.onRefreshComplete();
	}
}
