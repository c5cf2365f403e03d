/*
 * Timer task that sends message 34 with empty text to the fragment's handler on each run, so the
 * work runs on the handler's thread rather than the timer thread.
 */
package com.talnorio.file.fragment;

import com.talnorio.util.Util;

import java.util.TimerTask;

// 定时向界面发送消息
class MyFileFragment$47 extends TimerTask {
	final MyFileFragment fragment;

	MyFileFragment$47(MyFileFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		Util.sendMsg(this.fragment.handler, 34, "");
	}
}
