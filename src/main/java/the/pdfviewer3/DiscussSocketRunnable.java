package the.pdfviewer3;

import java.net.URI;

class DiscussSocketRunnable implements Runnable  {
	final DiscussPopupListener listener;
	DiscussSocketRunnable(DiscussPopupListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.loadDiscussDetails(listener.activity.fileHash, "file");
		listener.activity.loadCollabs(listener.activity.fileHash, "file");

		// discussion socket
		if (listener.activity.closableResource != null) {
			listener.activity.closableResource.close();
		}
		try {
			listener.activity.closableResource = new DiscussWebSocketClient(this, new URI("ws://discuss.example:3232"),
					new org.java_websocket.drafts.Draft_6455());
			listener.activity.closableResource.connectBlocking();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
