/*
 * Runs on a worker thread when the discussion popup opens. It first asks the activity to fetch the
 * file's discussions and share collaborators. It then closes any earlier socket client and stores
 * and connects a new one. connectBlocking waits for the handshake on this thread, and any failure
 * is only printed.
 */
package com.talnorio.file;

import java.net.URI;

import org.java_websocket.drafts.Draft_6455;

class OnLinePreviewActivity$3$3 implements Runnable {
		final OnLinePreviewActivity$3 listener;

		OnLinePreviewActivity$3$3(OnLinePreviewActivity$3 listener){
			this.listener = listener;
		}

		@Override
		public void run(){
			listener.activity.getDiscussByID(listener.activity.file_id, "file");
			listener.activity.getShareCollabs(listener.activity.file_id, "file");
			// The old client is closed before activity.client is replaced, so reopening the popup
			// does not leave the earlier connection running unreferenced.
			if(listener.activity.client!=null){
				listener.activity.client.close();
			}
			try {
				listener.activity.client = new OnLinePreviewActivity$3$3$1(this, new URI("ws://discuss-server.example:3232"), new Draft_6455());
				listener.activity.client.connectBlocking();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
