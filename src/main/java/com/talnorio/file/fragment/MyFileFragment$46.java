/*
 * Background task that clears MyApplication.isNeedRefreshNoti, opens the folder saved in the given
 * preferences and then fetches unread messages.
 */
package com.talnorio.file.fragment;

import android.content.SharedPreferences;

import com.talnorio.base.MyApplication;

// 打开通知对应的文件夹并获取未读消息
class MyFileFragment$46 implements Runnable {
	final MyFileFragment fragment;
	private final SharedPreferences preferences;

	MyFileFragment$46(MyFileFragment fragment,
			SharedPreferences preferences) {
		this.fragment = fragment;
		this.preferences = preferences;
	}

	public void run() {
		MyApplication.isNeedRefreshNoti = false;
		// Missing keys fall back to id "0", name "test" and permission "1111111"; the owner is
		// always empty, the share flag 1 and the link id 0.
		this.fragment.getFile(this.preferences.getString("noti_id", "0"),
				this.preferences.getString("noti_name", "test"),
				"", 1, this.preferences.getString("noti_permission", "1111111"),
				0);
		this.fragment.getUnreadMessage();
	}
}
