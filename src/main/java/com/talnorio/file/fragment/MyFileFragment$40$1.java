/*
 * Background refresh that sets isRefresh, reloads the current folder by passing all six current_*
 * fields of the fragment to getFile, then fetches unread messages.
 */
package com.talnorio.file.fragment;

// 下拉刷新当前目录
class MyFileFragment$40$1 implements Runnable {
	final MyFileFragment$40 listener;

	MyFileFragment$40$1(MyFileFragment$40 listener) {
		this.listener = listener;
	}

	public void run() {
		// The flag is set before getFile runs, so getFile sees it during this load.
		this.listener.fragment.isRefresh = true;
		this.listener.fragment.getFile(
				this.listener.fragment.current_id,
				this.listener.fragment.current_folder_name,
				this.listener.fragment.current_ownid,
				this.listener.fragment.current_is_shared,
				this.listener.fragment.current_permission,
				this.listener.fragment.current_link_id);
		this.listener.fragment.getUnreadMessage();
	}
}
