/*
 * Click handler that dismisses the activity's "more" popup if it exists; when the popup is null
 * the click does nothing.
 */
package com.talnorio.file;

import android.view.View;

class CloseMoreClickListener implements View.OnClickListener
{
	final NoteActivity activity;

	CloseMoreClickListener(NoteActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		if (this.activity.pw_more != null)
		{
			this.activity.pw_more.dismiss();
		}
	}
}
