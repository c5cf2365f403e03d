/*
 * Background task that fetches the file's discussion and share collaborators, then swaps any
 * existing websocket client for a new one and blocks until it connects; a failure to connect is
 * only printed.
 */
package com.talnorio.file;

import java.net.URI;

import org.java_websocket.drafts.Draft_6455;

class ConnectSocketTask implements Runnable
{
	final NoteActivity activity;

	ConnectSocketTask(NoteActivity noteActivity)
	{
		this.activity = noteActivity;
	}

	@Override
	public void run()
	{
		this.activity.getDiscussByID(this.activity.file_id, "file");
		this.activity.getShareCollabs(this.activity.file_id, "file");
		// Closing the earlier client first keeps it from staying connected next to the new one.
		if (this.activity.client != null)
			this.activity.client.close();
		try
		{
			this.activity.client = new NoteSocketClient(this, new URI("ws://www.notes.example:3232"), new Draft_6455());
			this.activity.client.connectBlocking();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
