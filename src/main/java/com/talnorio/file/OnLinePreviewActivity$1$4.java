/*
 * Click handler that starts SendLinkByMail with the captured link message plus the activity's
 * current_id and current_folder_name as extras.
 */
package com.talnorio.file;

import android.content.Intent;
import android.view.View;

class OnLinePreviewActivity$1$4 implements View.OnClickListener {
	final OnLinePreviewActivity$1 this$1;
	private final String val$linkMessage;

	OnLinePreviewActivity$1$4(OnLinePreviewActivity$1 callback, String linkMessage) {
		this.this$1 = callback;
		this.val$linkMessage = linkMessage;
	}

	public void onClick(View v) {

		Intent intent = new Intent(this.this$1.this$0, SendLinkByMail.class);

		// The whole semicolon-joined message (URL;id;permission) is passed, not the URL alone.
		intent.putExtra("link_message", this.val$linkMessage);
		intent.putExtra("current_id", this.this$1.this$0.current_id);
		intent.putExtra("current_folder_name",
				this.this$1.this$0.current_folder_name);
		this.this$1.this$0.startActivity(intent);
	}
}
