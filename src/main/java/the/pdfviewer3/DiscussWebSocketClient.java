/*
 * Live discussion connection: once the socket opens it sends a JSON login with the file ID and
 * access token. Every incoming text frame is parsed as a comment and passed to the viewer handler
 * as message 7, which appends it to the list on the UI thread. Close and error events are ignored.
 */
package the.pdfviewer3;

import com.alibaba.fastjson.JSON;
import com.talnorio.base.MyApplication;
import com.talnorio.file.bean.Deferred;
import com.talnorio.file.bean.MessageLogin;
import com.talnorio.file.bean.Promise;
import com.talnorio.file.bean.SocketDiscussLoginBean;
import com.talnorio.file.bean.SocketDiscussReceiveBean;
import com.talnorio.util.Util;

import java.net.URI;

class DiscussWebSocketClient extends org.java_websocket.client.WebSocketClient  {
	private final DiscussSocketRunnable listener;

	DiscussWebSocketClient(DiscussSocketRunnable listener, URI serverUri, org.java_websocket.drafts.Draft draft) {
		super(serverUri, draft);
		this.listener = listener;
	}


	@Override
	public void onOpen(org.java_websocket.handshake.ServerHandshake handshakedata) {
		SocketDiscussLoginBean loginBean = new SocketDiscussLoginBean();
		MessageLogin message = new MessageLogin();
		// The deferred and promise are empty wrappers that only give the login JSON its expected
		// shape.
		Deferred deferred = new Deferred();
		Promise promise = new Promise();

		message.setFile_id(listener.listener.activity.fileId);
		message.setName("xx");
		message.setToken(MyApplication.access_token);
		message.setType("login");

		deferred.setPromise(promise);
		loginBean.setDeferred(deferred);
		loginBean.setMessage(message);

		send(JSON.toJSONString(loginBean));
	}

	@Override
	public void onMessage(String message) {
		// A frame that is not valid JSON makes fastjson throw here, and no message is sent.
		SocketDiscussReceiveBean discussReceiveBean = JSON.parseObject(message, SocketDiscussReceiveBean.class);
		// The library calls this on its own thread, so the UI update goes through the handler.
		Util.sendMsg(listener.listener.activity.messageHandler, 7, discussReceiveBean);
	}

	@Override
	public void onClose(int code, String reason, boolean remote) {}

	@Override
	public void onError(Exception ex) {}
}
