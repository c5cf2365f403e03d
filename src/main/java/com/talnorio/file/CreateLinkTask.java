/*
 * Background task that asks FileOperation to create a share link for the current note, naming it
 * with a ".note" suffix and passing in the activity's handler and its current link_id.
 */
package com.talnorio.file;

import com.talnorio.util.FileOperation;

class CreateLinkTask implements Runnable
{
	final NoteActivity activity;

	CreateLinkTask(NoteActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		String file_name = this.activity.file_name + ".note";
		FileOperation.getInstance().createLink(this.activity, this.activity.handler, this.activity.file_id, file_name, "file", this.activity.link_id);
	}
}
