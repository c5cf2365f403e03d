/*
 * Runs off the UI thread to cancel and clean up transfer tasks for a list of server files. For
 * each non-folder bean it looks up a matching "trans" row and interrupts that task through the
 * application registry. It then deletes every "trans" row for the file id and removes the local
 * copy under the offline directory. Folders are skipped entirely.
 */
package com.talnorio.file.fragment;

import android.database.Cursor;

import com.talnorio.base.MyApplication;
import com.talnorio.file.bean.ServerFileBean;
import com.talnorio.util.Util;

import java.io.File;
import java.util.LinkedList;

class MyFileFragment$1$1 implements Runnable {
    final MyFileFragment$1 outer;
    private final LinkedList copybeans;

    MyFileFragment$1$1(MyFileFragment$1 myFileFragment$1,
	    LinkedList linkedList) {
	super();
	outer = myFileFragment$1;
	copybeans = linkedList;
    }

    @Override
    public void run() {
	// The list is raw-typed and each element is cast to ServerFileBean, so any other element type
	// throws ClassCastException here.
	for (ServerFileBean bean : (LinkedList<ServerFileBean>) copybeans) {
	    // 删除正在下载的任务
	    if (bean.getIsFolder() != 1) {
		Cursor c = outer.fragment.db.query("trans", new String[] {
			"task_id", "file_name" }, "file_id = ? and task_type = ?",
			new String[] { bean.getFile_id(), "3" }, null, null,
			null);
		// Only the first matching row is used; with no match nothing is interrupted or deleted,
		// and the cursor is still closed below.
		if (c.moveToFirst()) {
		    String task_id = c.getString(c.getColumnIndex("task_id"));
		    // 删除File文件夹中已下载或正在下载的文件
		    String file_name = c.getString(c
			    .getColumnIndex("file_name"));
		    // 取消下载任务
		    MyApplication.registry.interrupt(task_id);
		    // 删除数据库里的记录
		    outer.fragment.db.delete("trans", "file_id = ?",
			    new String[] { bean.getFile_id() });
		    File f = new File(Util.OFFLINE_PATH + "/" + file_name);
		    if (f.exists()) {
			f.delete();
		    }
		}
		c.close();
	    }

	}
    }
}
