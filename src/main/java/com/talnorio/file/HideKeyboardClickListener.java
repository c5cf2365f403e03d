/*
 * Click handler that hides the soft keyboard bound to the note WebView's window, shows the bottom
 * function bar again (undoing BottomFunctionFocusListener) and then calls the activity's
 * changeState.
 */
package com.talnorio.file;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardClickListener implements View.OnClickListener
{
	final NoteActivity activity;

	HideKeyboardClickListener(NoteActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.activity.wv_note.getWindowToken(), 0);
		this.activity.rl_bottom_function.setVisibility(View.VISIBLE);
		this.activity.changeState();
	}
}
