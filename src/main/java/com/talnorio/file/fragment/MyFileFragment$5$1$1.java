/*
 * Background task that asks the FileOperation singleton to create a folder with the typed name
 * under the current folder, passing the fragment's activity and handler.
 */
package com.talnorio.file.fragment;

import com.talnorio.util.FileOperation;

// 新建文件夹
class MyFileFragment$5$1$1 implements Runnable {
	final MyFileFragment$5$1 okListener;
	private final String name;

	MyFileFragment$5$1$1(MyFileFragment$5$1 okListener,
			String name) {
		this.okListener = okListener;
		this.name = name;
	}

	public void run() {
		// current_id is parsed as an int, so it must hold a decimal number such as "0"; otherwise
		// parseInt throws.
		FileOperation.getInstance().createFolder(this.okListener.listener.fragment.getActivity(), this.okListener.listener.fragment.handler, this.name, Integer.parseInt(this.okListener.listener.fragment.current_id));
	}
}
