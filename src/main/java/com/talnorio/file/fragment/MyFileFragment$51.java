package com.talnorio.file.fragment;

import com.talnorio.util.Util;

import java.util.TimerTask;

// 定时向界面发送消息
class MyFileFragment$51 extends TimerTask {
	final MyFileFragment fragment;

	MyFileFragment$51(MyFileFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Same as MyFileFragment$47: posts message 34 on each timer tick.
	 */
	public void run() {
		Util.sendMsg(this.fragment.handler, 34, "");
	}
}
