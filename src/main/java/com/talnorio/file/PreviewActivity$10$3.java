/*
 * Runs on a background thread. It loads the current file's comments and collaborators through
 * activity methods, then replaces any existing comment socket with a new WebSocket client and
 * connects. Once the connection opens, it sends a JSON login message carrying the file id and
 * access token. Each incoming text frame is parsed into a SocketDiscussReceiveBean and posted to
 * the activity's handler as what 0x0007, which appends it to the comment list. Errors while
 * creating or connecting are caught and only printed.
 */
package com.talnorio.file;

import com.alibaba.fastjson.JSON;
import com.talnorio.base.MyApplication;
import com.talnorio.file.bean.Deferred;
import com.talnorio.file.bean.ImageBean;
import com.talnorio.file.bean.MessageLogin;
import com.talnorio.file.bean.Promise;
import com.talnorio.file.bean.SocketDiscussLoginBean;
import com.talnorio.file.bean.SocketDiscussReceiveBean;
import com.talnorio.util.Util;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

class PreviewActivity$10$3 implements
		Runnable {
	final PreviewActivity$10 outer;

	PreviewActivity$10$3(PreviewActivity$10 parent) {
		super();
		this.outer = parent;
	}

	@Override
	public void run() {
		// 获取讨论详细信息
		outer.activity.getDiscussByID(
				outer.activity.beans
						.get(outer.activity.current_item)
						.getFile_id(), "file");
		outer.activity.getShareCollabs(
				outer.activity.beans
						.get(outer.activity.current_item)
						.getFile_id(), "file");
		// 建立socket连接
		if (outer.activity.client != null) {
			// The previous client is closed first, so only the newest connection stays in the
			// activity's client field.
			outer.activity.client.close();
		}
		try {
			outer.activity.client = new WebSocketClient(new URI(
					"ws://www.filebox.example:3232"),
					new Draft_6455()) {
				@Override
				public void onOpen(ServerHandshake handshake) {
					// 发送登录信息
					SocketDiscussLoginBean socket_login_bean = new SocketDiscussLoginBean();
					MessageLogin login_message = new MessageLogin();
					Deferred deferred = new Deferred();
					Promise promise = new Promise();
					login_message
							.setFile_id(outer.activity.beans
									.get(outer.activity.current_item)
									.getFile_id());
					login_message.setName("xx");
					login_message
							.setToken(MyApplication.access_token);
					login_message.setType("login");
					deferred.setPromise(promise);
					// The message is nested as the login message, inside a deferred that holds an
					// empty promise, before it is serialised with fastjson.
					socket_login_bean
							.setDeferred(deferred);
					socket_login_bean
							.setMessage(login_message);
					this
							.send(JSON.toJSONString(socket_login_bean));
				}

				// 接受评论信息
				@Override
				public void onMessage(String message) {
					SocketDiscussReceiveBean socket_receive_bean = JSON
							.parseObject(
									message,
									SocketDiscussReceiveBean.class);
					// Parsing runs on the socket thread. The result is handed to the handler so
					// views change only on the handler's thread.
					Util.sendMsg(
							outer.activity.handler,
							0x0007,
							socket_receive_bean);
				}

				@Override
				public void onError(Exception ex) {
				}

				@Override
				public void onClose(int code,
						String reason, boolean remote) {
				}
			};
			// connectBlocking waits until the handshake finishes or fails, which is why this work
			// runs off the main thread.
			outer.activity.client
					.connectBlocking();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
