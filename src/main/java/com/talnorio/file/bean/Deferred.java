/*
 * Wraps one Promise object behind a getter and a setter.
 */
package com.talnorio.file.bean;

/**
 * websocket登录消息的deferred部分
 */
public class Deferred {

	private Promise promise;

	public Promise getPromise() {
		return promise;
	}

	public void setPromise(Promise promise) {
		this.promise = promise;
	}
}
