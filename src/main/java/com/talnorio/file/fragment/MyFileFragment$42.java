package com.talnorio.file.fragment;

import android.view.View;
import android.view.animation.Animation;

// 动画结束后切换底部菜单
class MyFileFragment$42 implements Animation.AnimationListener {
	final MyFileFragment fragment;

	MyFileFragment$42(MyFileFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The frame menu is swapped for the layout menu only once the animation has ended.
	 */
	public void onAnimationEnd(Animation animation) {
		this.fragment.fl_bottom_menu.setVisibility(View.GONE);
		this.fragment.ll_bottom_menu.setVisibility(View.VISIBLE);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
