/*
 * Dismiss callback for the "more" popup that hands off to the activity's dismissFloat, the same
 * way the discussion popup does.
 */
package com.talnorio.file;

import android.widget.PopupWindow;

class MoreDismissListener implements PopupWindow.OnDismissListener
{
	final NoteActivity activity;

	MoreDismissListener(NoteActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onDismiss()
	{
		this.activity.dismissFloat();
	}
}
