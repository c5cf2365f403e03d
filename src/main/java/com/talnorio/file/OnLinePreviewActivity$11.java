/*
 * Click handler for cancelling an offline copy. With network available, it finds the signed-in
 * user's task_type 3 row for file_id, interrupts that transfer, and deletes the local file named
 * by the row's file_dir and file_name. It then updates or removes the row and shows a toast. With
 * no matching row it returns without any message.
 */
package com.talnorio.file;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import com.talnorio.R;
import com.talnorio.base.MyApplication;
import com.talnorio.util.Util;

import java.io.File;

class OnLinePreviewActivity$11 implements View.OnClickListener {
	final OnLinePreviewActivity this$0;

	OnLinePreviewActivity$11(OnLinePreviewActivity activity) {
		this.this$0 = activity;
	}

	public void onClick(View v) {
		this.this$0.pw_more.dismiss();
		if (!Util.isNetworkConnected(this.this$0)) {
			Toast.makeText(this.this$0, this.this$0.getString(R.string.no_network), Toast.LENGTH_SHORT)
					.show();

		} else {

			// getReadableDatabase normally hands back the same writable database, and the update
			// and delete below depend on that.
			SQLiteDatabase db_del = this.this$0.helper.getReadableDatabase();

			Cursor c_del = db_del .query("trans",
					new String[] { "task_id", "file_dir", "file_name",
							"has_delete", "task_state" }, "task_type = ? and file_id = ? and extend1 = ?",
							new String[] { "3", this.this$0.file_id, MyApplication.user_id }, null, null, null);
			// Only the first matching row is handled if several exist.
			if (!c_del.moveToFirst()) {
				c_del.close();
				return;
			}
			String trans_id = c_del.getString(c_del
					.getColumnIndex("task_id"));
			String has_delete = c_del.getString(c_del
					.getColumnIndex("has_delete"));
			int task_state = c_del.getInt(c_del
					.getColumnIndex("task_state"));
			
			MyApplication.registry.interrupt(trans_id);

			File file = new File(c_del.getString(c_del
					.getColumnIndex("file_dir"))
					+ "/"
					+ c_del.getString(c_del
							.getColumnIndex("file_name")));
			if (file.exists()) {
				file.delete();
			}

			// A finished row (state 70) is handled by its has_delete value: "1" becomes "3", "2"
			// deletes the row, and "3" or any other value, including null, keeps it. Every
			// unfinished row is deleted.
			if (task_state == 70) {
				if ("1".equals(has_delete)) {
					ContentValues values = new ContentValues();
					values.put("has_delete", "3");
					db_del.update("trans", values, "task_id = ?",
							new String[] { trans_id });
				} else if ("2".equals(has_delete)) {
					db_del.delete("trans", "task_id = ?",
							new String[] { trans_id });
				} else if ("3".equals(has_delete)) {
					
				}
			} else {
				db_del.delete("trans", "task_id = ?",
						new String[] { trans_id });
			}
			c_del.close();
			// The duration 0 is Toast.LENGTH_SHORT; the toast uses the application context.
			Toast.makeText(this.this$0.getApplicationContext(),
					this.this$0.getString(R.string.cancel_offline_success), 0).show();

		}
	}
}
