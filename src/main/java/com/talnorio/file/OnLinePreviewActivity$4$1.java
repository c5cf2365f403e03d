/*
 * Posts the typed comment on a worker thread through createDiscuss, passing the file id, type
 * "file", the EditText text as read when run() executes, and the activity's userIDs. Results go to
 * the activity's handler.
 */
package com.talnorio.file;

import com.talnorio.util.FileOperation;

class OnLinePreviewActivity$4$1 implements Runnable {
		final OnLinePreviewActivity$4 listener;

		OnLinePreviewActivity$4$1(OnLinePreviewActivity$4 listener){
			this.listener = listener;
		}

		@Override
		public void run(){
			FileOperation.getInstance().createDiscuss(listener.activity, listener.activity.handler, listener.activity.file_id, "file", listener.activity.et_content.getText().toString(), listener.activity.userIDs);	
		}
	}
