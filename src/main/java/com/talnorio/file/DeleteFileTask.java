/*
 * Worker task that deletes just the current note: it wraps the activity's file_id in a one-element
 * file list, passes an empty folder list and null, and lets FileOperation report back through the
 * activity's handler.
 */
package com.talnorio.file;

import com.talnorio.util.FileOperation;

import java.util.ArrayList;
import java.util.List;

class DeleteFileTask implements Runnable
{
	final DeleteClickListener listener;

	DeleteFileTask(DeleteClickListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void run()
	{
		List<String> list_file_id = new ArrayList<String>();
		list_file_id.add(this.listener.activity.file_id);
		ArrayList<String> list_folder_id = new ArrayList<String>();
		FileOperation.getInstance().delete(this.listener.activity, this.listener.activity.handler, list_file_id, list_folder_id, null);
	}
}
