/*
 * Background task that only calls getUnreadMessage on the outer fragment.
 */
package com.talnorio.file.fragment;

// 获取未读消息
class MyFileFragment$48 implements Runnable {
	final MyFileFragment fragment;

	MyFileFragment$48(MyFileFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		this.fragment.getUnreadMessage();
	}
}
