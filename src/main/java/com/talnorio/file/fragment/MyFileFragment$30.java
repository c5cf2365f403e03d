/*
 * Opens DiscussFolderDetailActivity for the folder the fragment shows, passing its id and name,
 * the user id from MyApplication, and isMainShield set to true.
 */
package com.talnorio.file.fragment;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.talnorio.base.MyApplication;
import com.talnorio.leftnavigation.discuss.DiscussFolderDetailActivity;

class MyFileFragment$30 implements OnClickListener {

	final MyFileFragment fragment;

	MyFileFragment$30(MyFileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(this.fragment.getActivity(),
				DiscussFolderDetailActivity.class);
		// current_id and current_folder_name are read at click time, so the extras describe
		// whichever folder is current when the button is pressed.
		intent.putExtra("folder_id", this.fragment.current_id);
		intent.putExtra("folder_name", this.fragment.current_folder_name);
		intent.putExtra("user_id", MyApplication.user_id);
		intent.putExtra("isMainShield", true);
		this.fragment.startActivity(intent);
	}
}
