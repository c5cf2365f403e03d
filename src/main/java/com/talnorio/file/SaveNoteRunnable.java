/*
 * Worker task that saves the note under the activity's file id. It uses the trimmed title read
 * when it runs and the page content captured at creation.
 */
package com.talnorio.file;

class SaveNoteRunnable implements Runnable {
	private final String content;
	final NoteActivity$MyWebChromeClient client;

	SaveNoteRunnable(NoteActivity$MyWebChromeClient client, String content) {
		this.client = client;
		this.content = content;
	}

	@Override
	public void run() {
		client.activity
				.saveNote(client.activity.file_id, client.activity.et_title
						.getText().toString().trim(), content);
	}

}
