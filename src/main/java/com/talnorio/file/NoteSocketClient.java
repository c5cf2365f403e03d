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

import org.b.a.a;
import org.b.e.h;

class NoteSocketClient extends a
{
	final ConnectSocketTask task;

	NoteSocketClient(ConnectSocketTask task, URI serverUri, org.b.b.a draft)
	{
		super(serverUri, draft);
		this.task = task;
	}

	@Override
	public void onOpen(h handshakedata)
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
		this.task.activity.client.send(JSON.toJSONString(discussbean));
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
