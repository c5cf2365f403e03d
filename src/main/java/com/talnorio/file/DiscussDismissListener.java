/*
 * Dismiss callback for the discussion popup that hands off to the activity's dismissFloat each
 * time the popup closes.
 */
package com.talnorio.file;

import android.widget.PopupWindow;

class DiscussDismissListener implements PopupWindow.OnDismissListener
{
	final NoteActivity activity;

	DiscussDismissListener(NoteActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onDismiss()
	{
		this.activity.dismissFloat();
	}
}
