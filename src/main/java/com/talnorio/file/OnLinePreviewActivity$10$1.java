/*
 * Background task for the offline action when a full-size cached copy already exists. It copies
 * the cached file into OFFLINE_PATH under file_name and posts a what-0 toast message to the
 * activity's handler. It then records a completed row in the trans table.
 */
package com.talnorio.file;

import android.content.ContentValues;

import com.talnorio.base.MyApplication;
import com.talnorio.util.Util;

import java.io.File;

class OnLinePreviewActivity$10$1 implements Runnable {
	final OnLinePreviewActivity$10 this$1;
	private final File val$file;

	OnLinePreviewActivity$10$1(OnLinePreviewActivity$10 listener, File file) {
		this.this$1 = listener;
		this.val$file = file;
	}

	public void run() {
		try {
			Util.copyFile(this.val$file, new File(
					Util.OFFLINE_PATH + "/" + this.this$1.this$0.file_name));

			// Success is posted before the row is inserted. An exception is printed and reported
			// as a failure.
			Util.sendMsg(this.this$1.this$0.handler, 0, this.this$1.this$0.file_name + "离线成功");

			// The row is stored as finished, with task_type 3, task_state 70 and current_size
			// equal to file_size; these are the values $11 checks when cancelling.
			ContentValues values2 = new ContentValues();
			values2.put("task_id", Util.getUniqueID());
			values2.put("file_id", this.this$1.this$0.file_id);
			values2.put("file_name", this.this$1.this$0.file_name);
			values2.put("file_size", this.this$1.this$0.file_size);
			values2.put("file_permission", this.this$1.this$0.permission);
			values2.put("discuss_count", this.this$1.this$0.discuss_count);
			values2.put("format_date", this.this$1.this$0.format_date);
			values2.put("current_size", this.this$1.this$0.file_size);
			// No create_time is written here, unlike the row that $10 inserts for a fresh
			// download.
			values2.put("finish_time", Util.formatTime(System.currentTimeMillis()));
			values2.put("task_type", Integer.valueOf(3));
			values2.put("task_state", Integer.valueOf(70));
			values2.put("file_dir", Util.OFFLINE_PATH);
			// extend1 holds the signed-in user id, which $11 includes in its lookup so it finds
			// only this user's row.
			values2.put("extend1", MyApplication.user_id);
			this.this$1.this$0.db.insert("trans", null, values2);

		} catch (Exception e) {
			e.printStackTrace();
			Util.sendMsg(this.this$1.this$0.handler, 0, this.this$1.this$0.file_name + "离线失败");
		}
	}
}
