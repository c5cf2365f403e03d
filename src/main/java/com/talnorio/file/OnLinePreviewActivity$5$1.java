/*
 * Requests a share link on a worker thread with the file's id and name, type "file" and the
 * activity's current link_id, reporting through the activity's handler.
 */
package com.talnorio.file;

import com.talnorio.util.FileOperation;

class OnLinePreviewActivity$5$1 implements Runnable {
		final OnLinePreviewActivity$5 listener;

		OnLinePreviewActivity$5$1(OnLinePreviewActivity$5 listener){
			this.listener = listener;
		}

		@Override
		public void run(){
			FileOperation.getInstance().createLink(listener.activity, listener.activity.handler, listener.activity.file_id,listener.activity.file_name,"file",listener.activity.link_id);	
		}
	}
