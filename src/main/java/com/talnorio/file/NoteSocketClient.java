/*
 * Websocket client for live note discussion. On open it sends a fastjson-serialized login
 * envelope: a message carrying file_id, the access token and type "login", wrapped with an empty
 * Deferred/Promise pair. Each incoming text frame is parsed as a SocketDiscussReceiveBean and
 * posted to the activity's handler as message 7, where it becomes a new comment. The close and
 * error callbacks do nothing, so the connection is replaced only when ConnectSocketTask runs
 * again.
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

class NoteSocketClient extends WebSocketClient
{
	/**
	 * Keeps the creating task so the client can reach the activity for file_id and its handler.
	 */
	final ConnectSocketTask task;

	NoteSocketClient(ConnectSocketTask task, URI serverUri, org.java_websocket.drafts.Draft draft)
	{
		super(serverUri, draft);
		this.task = task;
	}

	@Override
	public void onOpen(ServerHandshake handshakedata)
	{
		SocketDiscussLoginBean discussbean = new SocketDiscussLoginBean();
		MessageLogin messageLogin = new MessageLogin();
		Deferred deferred = new Deferred();
		Promise promise = new Promise();
		messageLogin.setFile_id(this.task.activity.file_id);
		messageLogin.setName("xx");
		messageLogin.setToken(MyApplication.access_token);
		messageLogin.setType("login");
		deferred.setPromise(promise);
		discussbean.setDeferred(deferred);
		discussbean.setMessage(messageLogin);
		send(JSON.toJSONString(discussbean));
	}

	@Override
	public void onMessage(String message)
	{
		SocketDiscussReceiveBean receivebean = JSON.parseObject(message, SocketDiscussReceiveBean.class);
		Util.sendMsg(this.task.activity.handler, 7, receivebean);
	}

	@Override
	public void onClose(int code, String reason, boolean remote)
	{

	}

	@Override
	public void onError(Exception ex)
	{

	}
}
