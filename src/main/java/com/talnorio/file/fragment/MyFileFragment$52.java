/*
 * Background task that copies a local file into the fragment's downloadPath, records a finished
 * download with task_type 2 and task_state 70 in the given database and passes the saved name to
 * Util.refurbishPhoto. Message 0 with a success or failure text goes to the fragment's handler.
 */
package com.talnorio.file.fragment;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.talnorio.base.MyApplication;
import com.talnorio.file.bean.ServerFileBean;
import com.talnorio.util.Util;

import java.io.File;
import java.io.IOException;

// 将本地文件复制到下载目录并记录下载任务
class MyFileFragment$52 implements Runnable {
	final MyFileFragment fragment;
	private final ServerFileBean bean;
	private final File file;
	private final String id;
	private final SQLiteDatabase db;

	MyFileFragment$52(MyFileFragment fragment,
			ServerFileBean bean, File file,
			String id, SQLiteDatabase db) {
		this.fragment = fragment;
		this.bean = bean;
		this.file = file;
		this.id = id;
		this.db = db;
	}

	/**
	 * Copies a local file into downloadPath, renaming it on a clash, then reports success and
	 * records a finished download. Any exception is printed and reported as a failure.
	 */
	public void run() {
		try {
			// This first resolution is used only for the existence test; the copy target is
			// resolved again from the possibly renamed name.
			File target = resolveInDir(this.fragment.downloadPath, this.bean.getFile_name());
			String fileName = bean.getFile_name();
			if (target.exists()) {
				// 同名文件已存在时在文件名后追加时间戳
				int dot = this.bean.getFile_name().lastIndexOf(".");
				String baseName = dot >= 0 ? this.bean.getFile_name().substring(0, dot) : this.bean.getFile_name();
				String newName = baseName + "_" + System.currentTimeMillis() + (dot >= 0 ? this.bean.getFile_name().substring(dot) : "");
				fileName = newName;
			}
			Util.copyFile(this.file, resolveInDir(this.fragment.downloadPath, fileName));
			// 下载成功
			Util.sendMsg(this.fragment.handler, 0, fileName + "下载成功");
			ContentValues values = new ContentValues();
			values.put("task_id", this.id);
			values.put("file_id", this.bean.getFile_id());
			// The success text and the stored row use the possibly renamed name, while the failure
			// text uses the bean's original name.
			values.put("file_name", fileName);
			values.put("file_size", this.bean.getFile_size());
			values.put("current_size", bean.getFile_size());
			values.put("finish_time", Util.formatTime(System.currentTimeMillis()));
			// 下载
			values.put("task_type", 2);
			// 文件下载成功
			values.put("task_state", 70);
			values.put("file_dir", this.fragment.downloadPath);
			values.put("extend1", MyApplication.user_id);
			this.db.insert("trans", null, values);
			Util.refurbishPhoto(fileName, this.fragment.getActivity());
			return;
		} catch (Exception e) {
			e.printStackTrace();
			Util.sendMsg(this.fragment.handler, 0, this.bean.getFile_name() + "下载失败");
		}
	}

	/**
	 * Same check as in the offline task: a name whose canonical path falls outside dir, such as
	 * "../x", throws IOException.
	 */
	private static File resolveInDir(String dir, String name) throws IOException {
		String base = new File(dir + "/").getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		File target = new File(dir + "/" + name);
		if (!target.getCanonicalPath().startsWith(prefix)) {
			throw new IOException("Invalid file name: " + name);
		}
		return target;
	}

}
