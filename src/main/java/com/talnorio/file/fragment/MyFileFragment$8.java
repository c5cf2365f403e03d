/*
 * Starts the camera for a video written to a new mp4 under Util.Camera_PATH, using request code 2.
 */
package com.talnorio.file.fragment;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.talnorio.util.Util;

import java.io.File;

// 录像(上传随上传功能完成)
class MyFileFragment$8 implements View.OnClickListener {
	final MyFileFragment fragment;

	MyFileFragment$8(MyFileFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		this.fragment.dialog_photo_video.dismiss();
		// Creates the folder first; mkdirs returns false when it already exists, and that result
		// is ignored.
		new File(Util.Camera_PATH).mkdirs();
		// Stored on the fragment so the result handler can locate the file; the millisecond
		// timestamp gives each recording a new name.
		this.fragment.camera_path = Util.Camera_PATH + "/" + System.currentTimeMillis() + ".mp4";
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(this.fragment.camera_path)));
		this.fragment.startActivityForResult(intent, 2);
	}
}
