/*
 * Background task that clears isRefresh and loads folder id "0" with share flag 0, keeping the
 * current name, owner, permission and link id.
 */
package com.talnorio.file.fragment;

// 重新加载根目录
class MyFileFragment$41 implements Runnable {
	final MyFileFragment fragment;

	MyFileFragment$41(MyFileFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		this.fragment.isRefresh = false;
		this.fragment.getFile("0", this.fragment.current_folder_name,
				this.fragment.current_ownid, 0, this.fragment.current_permission,
				this.fragment.current_link_id);
	}
}
