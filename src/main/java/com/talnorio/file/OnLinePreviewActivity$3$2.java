/*
 * Calls the activity's dismissFloat whenever the discussion popup closes, undoing the popupFloat
 * call made when it opened.
 */
package com.talnorio.file;

import android.widget.PopupWindow;

class OnLinePreviewActivity$3$2 implements PopupWindow.OnDismissListener{
	final OnLinePreviewActivity$3 listener;

	OnLinePreviewActivity$3$2(OnLinePreviewActivity$3 listener){
		this.listener = listener;
	}
	
	@Override
	public void onDismiss() {
		listener.activity.dismissFloat();
	}
}
