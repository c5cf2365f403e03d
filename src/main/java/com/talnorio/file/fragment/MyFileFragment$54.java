/*
 * Background task that clears isRefresh and loads folder id "0" with empty name, owner and
 * permission, share flag 0 and link id 0.
 */
package com.talnorio.file.fragment;

// 重新加载根目录
class MyFileFragment$54 implements Runnable {
	final MyFileFragment fragment;

	MyFileFragment$54(MyFileFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		this.fragment.isRefresh = false;
		this.fragment.getFile("0", "", "", 0, "", 0);
	}
}
