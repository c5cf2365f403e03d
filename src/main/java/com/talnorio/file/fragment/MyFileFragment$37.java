/*
 * Opens the link dialog. It inflates dialog_link into a translucent, untitled dialog and stores
 * its ll_content container on the fragment. That container gets an animated waiting view, and
 * MyFileFragment$37$1 then loads the cloud list on a worker thread. The result reaches the handler
 * as message 41.
 */
package com.talnorio.file.fragment;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnorio.R;
import com.talnorio.util.ThreadUtil;

class MyFileFragment$37 implements OnClickListener {

	final MyFileFragment fragment;

	MyFileFragment$37(MyFileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		View dialogView = LayoutInflater.from(this.fragment.getActivity())
				.inflate(R.layout.dialog_link, null);
		// The dialog and, below, ll_content are kept in fragment fields, replacing those from any
		// earlier click.
		this.fragment.dialog_link = new Dialog(this.fragment.getActivity(),
				R.style.Translucent_NoTitle);
		this.fragment.dialog_link.show();
		this.fragment.dialog_link.setContentView(dialogView);
		this.fragment.ll_content = (LinearLayout) dialogView
				.findViewById(R.id.ll_content);
		View wait = LayoutInflater.from(this.fragment.getActivity()).inflate(
				R.layout.wait, null);
		ImageView iv_wait = (ImageView) wait.findViewById(R.id.iv_wait);
		Animation mPushHalfAtoHAnimation = AnimationUtils.loadAnimation(
				this.fragment.getActivity(), R.anim.wait);
		// The wait animation loaded from R.anim.wait is attached to the spinner image before the
		// view is added to ll_content.
		iv_wait.setAnimation(mPushHalfAtoHAnimation);
		this.fragment.ll_content.addView(wait);
		ThreadUtil.execute(new MyFileFragment$37$1(this));
	}
}
