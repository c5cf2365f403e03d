/*
 * Bundles a MessageLogin with a Deferred, the same pairing MessageSendReq uses with
 * MessageSendBean; both start null.
 */
package com.talnorio.file.bean;

public class SocketDiscussLoginBean {

	private MessageLogin message;
	private Deferred deferred;

	public MessageLogin getMessage() {
		return message;
	}

	public void setMessage(MessageLogin message) {
		this.message = message;
	}

	public Deferred getDeferred() {
		return deferred;
	}

	public void setDeferred(Deferred deferred) {
		this.deferred = deferred;
	}
}
