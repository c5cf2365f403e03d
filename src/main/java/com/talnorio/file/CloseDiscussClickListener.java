/*
 * Click handler that dismisses the activity's discussion popup, and does nothing while that popup
 * is still null.
 */
package com.talnorio.file;

import android.view.View;

class CloseDiscussClickListener implements View.OnClickListener
{
	final NoteActivity activity;

	CloseDiscussClickListener(NoteActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		if (this.activity.pw_discuss != null)
		{
			this.activity.pw_discuss.dismiss();
		}
	}
}
