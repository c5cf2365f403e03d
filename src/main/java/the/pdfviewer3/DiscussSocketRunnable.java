/*
 * On a worker thread, asks the activity to load the file's comments and collaborators and then
 * replaces any open discussion socket with a new connection. connectBlocking holds this thread
 * until the handshake succeeds or fails; failures are only printed.
 */
package the.pdfviewer3;

import java.net.URI;

class DiscussSocketRunnable implements Runnable  {
	final DiscussPopupListener listener;
	DiscussSocketRunnable(DiscussPopupListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.loadDiscussDetails(listener.activity.fileId, "file");
		listener.activity.loadCollabs(listener.activity.fileId, "file");

		// discussion socket
		if (listener.activity.client != null) {
			// Closing the previous client first keeps only one live socket per activity.
			listener.activity.client.close();
		}
		try {
			listener.activity.client = new DiscussWebSocketClient(this, new URI("ws://discuss.example:3232"),
					new org.java_websocket.drafts.Draft_6455());
			listener.activity.client.connectBlocking();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
