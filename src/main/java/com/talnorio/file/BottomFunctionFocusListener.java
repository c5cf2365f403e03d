/*
 * Hides the activity's bottom function bar whenever the watched view gains focus; losing focus
 * leaves the bar as it is.
 */
package com.talnorio.file;

import android.view.View;

class BottomFunctionFocusListener implements View.OnFocusChangeListener
{
	final NoteActivity activity;

	BottomFunctionFocusListener(NoteActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		if (hasFocus)
		{
			this.activity.rl_bottom_function.setVisibility(View.GONE);
		}
	}
}
