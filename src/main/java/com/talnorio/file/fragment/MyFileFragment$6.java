/*
 * Closes the add popup and opens a dialog offering photo or video capture, whose two buttons are
 * wired to the fragment's NewPhotoListener and NewVideoListener.
 */
package com.talnorio.file.fragment;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.talnorio.R;

// 拍照或录像
class MyFileFragment$6 implements View.OnClickListener {
	final MyFileFragment fragment;

	MyFileFragment$6(MyFileFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		this.fragment.pw_add.dismiss();
		View view = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.dialog_photo_video, null);
		this.fragment.dialog_photo_video = new Dialog(this.fragment.getActivity(), R.style.Translucent_NoTitle);
		this.fragment.dialog_photo_video.show();
		this.fragment.dialog_photo_video.setContentView(view);
		// The listeners are bound on the inflated view, which is the same view set as the dialog's
		// content, so its buttons are the ones on screen.
		view.findViewById(R.id.new_photo).setOnClickListener(this.fragment.NewPhotoListener);
		view.findViewById(R.id.new_video).setOnClickListener(this.fragment.NewVideoListener);
	}
}
