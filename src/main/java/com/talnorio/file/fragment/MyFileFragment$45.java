/*
 * Background task that reloads the folder the fragment currently shows by passing all six
 * current_* fields to getFile, without touching isRefresh.
 */
package com.talnorio.file.fragment;

// 刷新当前目录
class MyFileFragment$45 implements Runnable {
	final MyFileFragment fragment;

	MyFileFragment$45(MyFileFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		this.fragment.getFile(this.fragment.current_id,
				this.fragment.current_folder_name,
				this.fragment.current_ownid,
				this.fragment.current_is_shared,
				this.fragment.current_permission,
				this.fragment.current_link_id);
	}
}
