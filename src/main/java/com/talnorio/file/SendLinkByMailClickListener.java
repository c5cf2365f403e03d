/*
 * Click handler that opens the SendLinkByMail screen, passing as intent extras the full
 * "url;id;permission" link message together with the activity's current_id and
 * current_folder_name.
 */
package com.talnorio.file;

import android.content.Intent;
import android.view.View;

class SendLinkByMailClickListener implements View.OnClickListener
{
	final NoteActivityHandler handler;
	private final String linkMessage;

	SendLinkByMailClickListener(NoteActivityHandler handler, String linkMessage)
	{
		this.handler = handler;
		this.linkMessage = linkMessage;
	}

	@Override
	public void onClick(View v)
	{
		Intent i = new Intent(this.handler.activity, SendLinkByMail.class);
		i.putExtra("link_message", this.linkMessage);
		i.putExtra("current_id", this.handler.activity.current_id);
		i.putExtra("current_folder_name", this.handler.activity.current_folder_name);
		this.handler.activity.startActivity(i);
	}
}
