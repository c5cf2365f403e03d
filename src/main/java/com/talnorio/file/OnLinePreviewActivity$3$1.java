/*
 * Closes the discussion popup when its root view is clicked, and does nothing if the activity
 * holds no popup.
 */
package com.talnorio.file;

import android.view.View;

class OnLinePreviewActivity$3$1 implements View.OnClickListener{
	final OnLinePreviewActivity$3 listener;

	OnLinePreviewActivity$3$1(OnLinePreviewActivity$3 listener){
		this.listener = listener;
	}
	
	@Override
	public void onClick(View v) {
		if(listener.activity.pw_discuss!=null){
			listener.activity.pw_discuss.dismiss();
		}
	}
}
