/*
 * Click handler for the offline menu item. After closing pw_more, it checks the network and the
 * activity's permission code. A cache hit, meaning the file exists with a length equal to
 * file_size, goes to $10$1 on ThreadUtil. Otherwise it inserts a task_type 3 row in trans. If no
 * row is in task_state 20, the task starts at once in state 20 with a DownloadFileThread whose
 * NDRequest reports to the activity as observer; otherwise the row is inserted in state 30 and no
 * thread is started here.
 */
package com.talnorio.file;

import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import com.talnorio.R;
import com.talnorio.base.MyApplication;
import com.talnorio.base.NDRequest;
import com.talnorio.trans.DownloadFileThread;
import com.talnorio.trans.bean.DownloadFileReq;
import com.talnorio.util.FileCache;
import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;

import java.io.File;
import java.util.Arrays;

class OnLinePreviewActivity$10 implements View.OnClickListener {
	final OnLinePreviewActivity this$0;

	OnLinePreviewActivity$10(OnLinePreviewActivity activity) {
		this.this$0 = activity;
	}

	public void onClick(View v) {
		this.this$0.pw_more.dismiss();

		if (!Util.isNetworkConnected(this.this$0)) {
			Toast.makeText(this.this$0, this.this$0.getString(R.string.no_network), Toast.LENGTH_SHORT)
					.show();
		} else {
			// The same three codes that block link-permission changes also block taking a file
			// offline; the network check comes first, so a device without network only gets the
			// network toast.
			if (("0000001".equals(this.this$0.permission))
					|| ("0000100".equals(this.this$0.permission))
					|| ("0000101".equals(this.this$0.permission))) {
				Toast.makeText(this.this$0, "无权限离线文件", Toast.LENGTH_SHORT).show();
			} else {
				// Handler case 30 sets this flag back to false.
				MyApplication.isNeedShowProgress = true;
				Toast.makeText(
						this.this$0,
						this.this$0.file_name
								+ this.this$0.getString(R.string.start_offline),
						Toast.LENGTH_SHORT).show();
				FileCache mcache = new FileCache(this.this$0);

				// The cache key joins file_id and file_name with no separator; the same string is
				// used as the server store path below.
				File file_off = mcache.getFile(this.this$0.file_id
						+ this.this$0.file_name);
				if ((file_off.exists())
						&& (file_off.length() == Integer.parseInt(this.this$0.file_size))) {
					ThreadUtil.execute(new OnLinePreviewActivity$10$1(this, file_off));
				} else {
					String task_id = Util.getUniqueID();

					Cursor c_off = this.this$0.db.query("trans",
							new String[] { "task_id" }, "task_state = ?",
							new String[] { "20" }, null, null, null);

					// Counts rows in state 20 across all users and task types; one running
					// download of any kind is enough to put this task in state 30.
					int _size_off = c_off.getCount();

					c_off.close();

					ContentValues values = new ContentValues();
					values.put("task_id", task_id);
					values.put("file_id", this.this$0.file_id);
					values.put("file_name", this.this$0.file_name);
					values.put("file_size", this.this$0.file_size);
					values.put("current_size", "0");
					values.put("file_permission", this.this$0.permission);
					values.put("discuss_count", this.this$0.discuss_count);
					values.put("format_date", this.this$0.format_date);
					values.put("create_time",
							Util.formatTime(System.currentTimeMillis()));
					values.put("finish_time", "1970/07/01");
					values.put("task_type", Integer.valueOf(3));// 任务类型为下载任务

					if (_size_off < 1)/* 加入正在下载任务序列 */{
						values.put("task_state", Integer.valueOf(20));
					} else
					/* 加入等待下载队列 */{
						values.put("task_state", Integer.valueOf(30));
					}
					values.put("file_dir", Util.OFFLINE_PATH);
					values.put("extend1", MyApplication.user_id);
					this.this$0.db.insert("trans", null, values);

					// Only a task inserted in state 20 gets a thread here.
					if (_size_off < 1) {
						DownloadFileReq downFileReq = new DownloadFileReq();
						downFileReq.setContext(this.this$0);

						downFileReq.setFile_name(this.this$0.file_name);
						downFileReq
								.setSize(Integer.parseInt(this.this$0.file_size));
						downFileReq
								.setType(5);
						downFileReq.setServer_store_path(this.this$0.file_id
								+ this.this$0.file_name);
						downFileReq.setFile_id(this.this$0.file_id);
						downFileReq.setTask_id(task_id);
						downFileReq.setLocal_dir(Util.OFFLINE_PATH);

						NDRequest ndr = new NDRequest(downFileReq);
						ndr.addObserver(this.this$0);

						// The task id is registered before the thread starts, so that
						// MyApplication.registry.interrupt, called by handler case 6 and by $11,
						// can reach it.
						MyApplication.registry.register(Arrays
								.asList(new String[] { task_id }));
						ThreadUtil.execute(new DownloadFileThread(downFileReq,
								ndr));
					}
				}
			}
		}
	}
}
