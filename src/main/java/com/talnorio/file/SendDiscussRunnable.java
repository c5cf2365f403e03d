/*
 * Worker task that posts the comment box text on the current file with type "file" and the
 * mentioned user ids. It reports results through the activity's handler.
 */
package com.talnorio.file;

import com.talnorio.util.FileOperation;

class SendDiscussRunnable implements Runnable {
final SendClickListener listener;
SendDiscussRunnable(SendClickListener listener) {
this.listener=listener;
}

		@Override
		public void run() {
			FileOperation.getInstance().createDiscuss(listener.activity,
					listener.activity.handler,
					listener.activity.file_id, "file",
					listener.activity.et_content.getText().toString(),
					listener.activity.userIDs);
		}


}
