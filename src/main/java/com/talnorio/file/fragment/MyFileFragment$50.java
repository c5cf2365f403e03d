/*
 * Background task that copies a local file into Util.OFFLINE_PATH under the bean's name, posts a
 * success text as message 0 to the handler, then inserts a row into the trans table with the
 * bean's fields, task_type 3, task_state 70, the finish time and the current user id.
 */
package com.talnorio.file.fragment;

import android.content.ContentValues;

import com.talnorio.base.MyApplication;
import com.talnorio.leftnavigation.offline.OfflineBean;
import com.talnorio.util.Util;

import java.io.File;
import java.io.IOException;

// 将文件复制到离线目录并记录离线任务
class MyFileFragment$50 implements Runnable {
	final MyFileFragment fragment;
	private final File file;
	private final OfflineBean bean;
	private final String id;

	MyFileFragment$50(MyFileFragment fragment,
			File file, OfflineBean bean, String id) {
		this.fragment = fragment;
		this.file = file;
		this.bean = bean;
		this.id = id;
	}

	/**
	 * Copies the file, then reports success and records a finished offline task. An
	 * exception is printed and reported as a failure; no row is written.
	 */
	public void run() {
		try {
			// The target is resolved by resolveInDir before the copy, so a name that leaves the
			// offline directory ends in the catch branch.
			Util.copyFile(this.file, resolveInDir(Util.OFFLINE_PATH,
					this.bean.getFile_name()));
			// 离线成功
			Util.sendMsg(this.fragment.handler, 0, this.bean.getFile_name() + "离线成功");
			ContentValues values = new ContentValues();
			values.put("task_id", this.id);
			values.put("file_id", this.bean.getFile_id());
			values.put("file_name", this.bean.getFile_name());
			values.put("file_size", this.bean.getFile_size());
			values.put("file_permission", this.bean.getPermission());
			values.put("discuss_count", this.bean.getDiscuss_count());
			values.put("format_date", this.bean.getUpdate_date());
			// current_size equals the full file size because the copy is already complete when the
			// row is written.
			values.put("current_size", this.bean.getFile_size());
			values.put("finish_time", Util.formatTime(System.currentTimeMillis()));
			// 离线
			values.put("task_type", 3);
			// 文件下载成功
			values.put("task_state", 70);
			values.put("file_dir", Util.OFFLINE_PATH);
			values.put("extend1", MyApplication.user_id);
			values.put("extend2", this.bean.getVersion_id());
			this.fragment.db.insert("trans", null, values);
			return;
		} catch (Exception e) {
			e.printStackTrace();
			Util.sendMsg(this.fragment.handler, 0, this.bean.getFile_name() + "离线失败");
		}
	}

	/**
	 * Joins dir and name and compares canonical paths, e.g. dir "/sd/off" with name "../a"
	 * resolves to "/sd/a" and throws IOException, while "a.txt" gives "/sd/off/a.txt".
	 */
	private static File resolveInDir(String dir, String name) throws IOException {
		String base = new File(dir + "/").getCanonicalPath();
		// The separator is appended so a sibling such as "/sd/off2" cannot pass a prefix test
		// against "/sd/off".
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		File target = new File(dir + "/" + name);
		if (!target.getCanonicalPath().startsWith(prefix)) {
			throw new IOException("Invalid file name: " + name);
		}
		return target;
	}
}
