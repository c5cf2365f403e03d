/*
 * Shows the local upload menu. It inflates file_local_menu into a translucent, untitled dialog
 * that is stored in the fragment's dialog_file_local field, replacing any earlier one. The photo,
 * video and file rows are then handed to the fragment's ExistPhotoListener, ExistVideoListener and
 * SelectLocalFileListener.
 */
package com.talnorio.file.fragment;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.talnorio.R;

class MyFileFragment$3 implements OnClickListener {

	final MyFileFragment fragment;

	MyFileFragment$3(MyFileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		View dialog_file_local = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.file_local_menu, null);
		this.fragment.dialog_file_local = new Dialog(this.fragment.getActivity(), R.style.Translucent_NoTitle);
		this.fragment.dialog_file_local.show();
		this.fragment.dialog_file_local.setContentView(dialog_file_local);
		// The casts require that each of these ids is a LinearLayout in file_local_menu; any other
		// view type throws ClassCastException.
		LinearLayout existVideoTextView = (LinearLayout) dialog_file_local
				.findViewById(R.id.tv_local_video);
		LinearLayout existPhotoTextView = (LinearLayout) dialog_file_local
				.findViewById(R.id.tv_local_photo);
		LinearLayout selectFileTextView =  (LinearLayout) dialog_file_local
				.findViewById(R.id.tv_local_file);
		existPhotoTextView.setOnClickListener(this.fragment.ExistPhotoListener);
		existVideoTextView.setOnClickListener(this.fragment.ExistVideoListener);
		selectFileTextView
				.setOnClickListener(this.fragment.SelectLocalFileListener);
	}
}
