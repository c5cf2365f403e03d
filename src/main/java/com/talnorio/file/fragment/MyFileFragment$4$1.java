/*
 * Background task that asks the outer fragment to create a note in the folder whose id is
 * current_id.
 */
package com.talnorio.file.fragment;

// 新建笔记
class MyFileFragment$4$1 implements Runnable {
	final MyFileFragment$4 listener;

	MyFileFragment$4$1(MyFileFragment$4 listener) {
		this.listener = listener;
	}

	public void run() {
		this.listener.fragment.createNote(this.listener.fragment.current_id);
	}
}
