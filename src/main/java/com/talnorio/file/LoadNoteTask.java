/*
 * Worker task that loads the note by passing the activity's file_id to getNoteContent.
 */
package com.talnorio.file;

class LoadNoteTask implements Runnable
{
	final NoteActivity activity;

	LoadNoteTask(NoteActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		this.activity.getNoteContent(this.activity.file_id);
	}
}
