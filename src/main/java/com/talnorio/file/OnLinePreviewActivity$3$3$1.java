/*
 * WebSocket client for the current file's discussion channel. Once the connection opens, it sends
 * a JSON login message with the activity's file_id, the application's access token and type
 * "login", wrapped in a Deferred that holds a new Promise. Each incoming text message is parsed
 * into a SocketDiscussReceiveBean and passed to the activity's handler with what value 7, so any
 * UI work happens wherever that handler runs. Close and error events are ignored.
 */
package com.talnorio.file;

import com.alibaba.fastjson.JSON;
import com.talnorio.base.MyApplication;
import com.talnorio.file.bean.Deferred;
import com.talnorio.file.bean.MessageLogin;
import com.talnorio.file.bean.Promise;
import com.talnorio.file.bean.SocketDiscussLoginBean;
import com.talnorio.file.bean.SocketDiscussReceiveBean;
import com.talnorio.util.Util;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

class OnLinePreviewActivity$3$3$1 extends WebSocketClient {
	final OnLinePreviewActivity$3$3 task;

	OnLinePreviewActivity$3$3$1(OnLinePreviewActivity$3$3 task, URI serverUri, org.java_websocket.drafts.Draft protocolDraft) {
		super(serverUri, protocolDraft);
		this.task = task;
	}
	
	@Override
	public void onMessage(String message) {
		SocketDiscussReceiveBean bean = JSON.parseObject(message, SocketDiscussReceiveBean.class);
		Util.sendMsg(task.listener.activity.handler, 7, bean);
	}
	
	@Override
	public void onOpen(ServerHandshake handshakedata) {
		SocketDiscussLoginBean bean = new SocketDiscussLoginBean();
		MessageLogin message = new MessageLogin();
		Deferred deferred = new Deferred();
		Promise promise = new Promise();
		message.setFile_id(task.listener.activity.file_id);
		message.setName("xx");
		message.setToken(MyApplication.access_token);
		message.setType("login");
		deferred.setPromise(promise);
		bean.setDeferred(deferred);
		bean.setMessage(message);
		send(JSON.toJSONString(bean));
	}
	
	@Override
	public void onClose(int code, String reason, boolean remote) {
		
	}
	
	@Override
	public void onError(Exception ex) {
		
	}
}
