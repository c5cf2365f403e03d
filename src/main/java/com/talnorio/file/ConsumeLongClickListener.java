/*
 * Consumes every long press on the read-only note WebView by returning true, so the WebView never
 * handles it.
 */
package com.talnorio.file;

import android.view.View;

class ConsumeLongClickListener implements View.OnLongClickListener {
	final NoteActivity$MyWebChromeClient client;

	ConsumeLongClickListener(NoteActivity$MyWebChromeClient client) {
		this.client = client;
	}

	@Override
	public boolean onLongClick(View v) {
		return true;
	}

}
