/*
 * Click handler that clears MyApplication.isNeedShowProgress, hides the fragment's progress
 * banner, stops its timer if one exists and opens ShowProgressActivity from the fragment's
 * activity.
 */
package com.talnorio.file.fragment;

import android.content.Intent;
import android.view.View;

import com.talnorio.base.MyApplication;
import com.talnorio.file.ShowProgressActivity;

// 隐藏进度提示并打开传输进度页面
class MyFileFragment$39 implements View.OnClickListener {
	final MyFileFragment fragment;

	MyFileFragment$39(MyFileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		MyApplication.isNeedShowProgress = false;
		this.fragment.rl_show_progress.setVisibility(View.GONE);
		// The timer may never have been created, so it is cancelled only when non-null.
		if (this.fragment.timer != null) {
			this.fragment.timer.cancel();
		}
		Intent intent = new Intent();
		intent.setClass(this.fragment.getActivity(),
				ShowProgressActivity.class);
		this.fragment.startActivity(intent);
	}
}
