/*
 * Bundles a Deferred with a MessageSendBean; both are plain references, null until set and
 * returned without checks.
 */
package com.talnorio.file.bean;

public class MessageSendReq {

	private Deferred deferred;
	private MessageSendBean message;

	public Deferred getDeferred() {
		return deferred;
	}

	public void setDeferred(Deferred deferred) {
		this.deferred = deferred;
	}

	public MessageSendBean getMessage() {
		return message;
	}

	public void setMessage(MessageSendBean message) {
		this.message = message;
	}
}
