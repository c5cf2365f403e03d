/*
 * Posts the discussion input text as a comment on the current file, with the activity's user ID
 * list, through FileOperation on a worker thread.
 */
package the.pdfviewer3;

import com.talnorio.util.FileOperation;

class CommentSendRunnable implements Runnable  {
	private final CommentSendListener listener;
	CommentSendRunnable(CommentSendListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// Passing the activity's message handler lets the result reach the UI thread.
		FileOperation.getInstance().createDiscuss(listener.activity, listener.activity.messageHandler, listener.activity.fileId,
				"file",listener.activity.searchInput.getText() + "", listener.activity.userIDs);
	}
}
