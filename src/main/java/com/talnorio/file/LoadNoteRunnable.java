/*
 * Background task that fetches the note content for the activity's current file id.
 */
package com.talnorio.file;

class LoadNoteRunnable implements Runnable {
	final NoteActivity activity;

	LoadNoteRunnable(NoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.getNoteContent(activity.file_id);
	}

}
