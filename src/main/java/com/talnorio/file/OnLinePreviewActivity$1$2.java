/*
 * Click handler that puts the captured link URL on the system clipboard through the legacy
 * android.text.ClipboardManager and confirms with a short toast.
 */
package com.talnorio.file;

import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

class OnLinePreviewActivity$1$2 implements View.OnClickListener {
	final OnLinePreviewActivity$1 this$1;
	private final String val$linkUrl;

	OnLinePreviewActivity$1$2(OnLinePreviewActivity$1 callback, String linkUrl) {
		this.this$1 = callback;
		this.val$linkUrl = linkUrl;
	}

	public void onClick(View v) {
		// "clipboard" is the value of Context.CLIPBOARD_SERVICE.
		ClipboardManager cmb = (ClipboardManager) this.this$1.this$0
				.getSystemService("clipboard");
		cmb.setText(this.val$linkUrl);
		Toast.makeText(this.this$1.this$0, "链接已复制到粘贴板", Toast.LENGTH_SHORT).show();
	}
}
