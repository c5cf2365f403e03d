/*
 * Animation listener that, when the animation ends, shows tv_none if the fragment's files list is
 * empty and hides it otherwise; start and repeat events do nothing.
 */
package com.talnorio.file.fragment;

import android.view.View;
import android.view.animation.Animation;

// 动画结束后根据文件数显示空列表提示
class MyFileFragment$49 implements Animation.AnimationListener {
	final MyFileFragment fragment;

	MyFileFragment$49(MyFileFragment fragment) {
		this.fragment = fragment;
	}

	public void onAnimationEnd(Animation animation) {
		// For example, zero files gives VISIBLE and three files give GONE.
		this.fragment.tv_none.setVisibility(fragment.files.size() > 0 ? View.GONE : View.VISIBLE);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
