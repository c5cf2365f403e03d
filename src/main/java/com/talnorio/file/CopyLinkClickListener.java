/*
 * Click handler that copies the stored link url to the system clipboard through the text-only
 * ClipboardManager, then shows a short toast that confirms the copy.
 */
package com.talnorio.file;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

class CopyLinkClickListener implements View.OnClickListener
{
	final NoteActivityHandler handler;
	private final String linkUrl;

	CopyLinkClickListener(NoteActivityHandler handler, String linkUrl)
	{
		this.handler = handler;
		this.linkUrl = linkUrl;
	}

	/**
	 * The warning is suppressed because the android.text ClipboardManager is used rather than the
	 * android.content one.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v)
	{
		ClipboardManager copy = (ClipboardManager) this.handler.activity.getSystemService(Context.CLIPBOARD_SERVICE);
		copy.setText(this.linkUrl);
		Toast.makeText(this.handler.activity, "链接已复制到粘贴板", Toast.LENGTH_SHORT).show();
	}
}
