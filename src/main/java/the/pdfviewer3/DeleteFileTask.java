/*
 * Deletes the currently viewed file off the UI thread by passing the activity's fileId, as a
 * one-item file list with an empty folder list, to FileOperation together with the activity's
 * messageHandler.
 */
package the.pdfviewer3;

import com.talnorio.util.FileOperation;

import java.util.ArrayList;
import java.util.List;

class DeleteFileTask implements Runnable {
	final DeleteClickListener clickListener;
	DeleteFileTask(DeleteClickListener clickListener){
		this.clickListener = clickListener;
	}
	@Override
	public void run() {
		List<String> files = new ArrayList<String>();
		files.add(clickListener.activity.fileId);
		ArrayList<String> folders = new ArrayList<String>();
		FileOperation.getInstance().delete(clickListener.activity, clickListener.activity.messageHandler, files, folders, null);

	}

}
