/*
 * Background task that loads folder id "0" through getFile, reusing the current name, owner, share
 * flag, permission and link id; unlike MyFileFragment$41 it leaves isRefresh as it is.
 */
package com.talnorio.file.fragment;

// 重新加载根目录
class MyFileFragment$44 implements Runnable {
	final MyFileFragment fragment;

	MyFileFragment$44(MyFileFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		this.fragment.getFile("0", this.fragment.current_folder_name,
				this.fragment.current_ownid,
				this.fragment.current_is_shared,
				this.fragment.current_permission,
				this.fragment.current_link_id);
	}
}
