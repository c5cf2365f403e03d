/*
 * Handles the fragment's timer ticks (message 1) on the handler's thread, keeping
 * UploadFragment.tasks in step with the "trans" table through the fragment's package-private
 * fields. If the first task is running, only that task's row is re-read. Otherwise the whole list
 * is reloaded with the same query and order as onActivityCreated. When the first reloaded row is
 * failed or finished, the timer is cancelled.
 */
package com.talnorio.leftnavigation.trans;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import com.talnorio.base.MyApplication;
import com.talnorio.trans.bean.Task;

class UploadHandler extends Handler {
    final UploadFragment fragment; 

    UploadHandler(UploadFragment uploadFragment) {
		fragment = uploadFragment;
    }

    public void handleMessage(Message message) {
    	switch (message.what) {
			case 1:
				// Skipped before the adapter exists, after onDestroy, or when the list is empty.
				if(fragment.adapter != null && fragment.tasks.size() > 0){
					Task task = fragment.tasks.get(0);
					// The first task is checked because the ascending state order places a running
					// row at the head of the list.
					if(task.getTask_state() == 10){
						Cursor c = fragment.db.query("trans", new String[]{"current_size", "task_state","finish_time","file_dir"}, "task_id = ? ", new String[]{task.getTask_id()}, null, null, null);
						if(c.moveToFirst()){
							task.setCurrent_size(c.getString(c.getColumnIndex("current_size")));
							task.setTask_state(c.getInt(c.getColumnIndex("task_state")));
							task.setFinish_time(c.getString(c.getColumnIndex("finish_time")));
							task.setFile_dir(c.getString(c.getColumnIndex("file_dir")));
							fragment.adapter.notifyDataSetChanged();
						}
						c.close();
					}else{
						Cursor c = fragment.db.query("trans", null, "task_type = ? and extend1 = ?", new String[]{"1", MyApplication.user_id}, null, null, "task_state asc,finish_time desc");
						if(c.moveToFirst()){
							int task_state = c.getInt(c.getColumnIndex("task_state"));
							// Any state other than 40 or 60 at the head means a task is still
							// running or queued, so polling continues.
							if(task_state != 40 && task_state != 60){
								// moveToFirst already advanced the cursor; stepping back lets the
								// while-moveToNext loop include the first row.
								c.moveToPrevious();
								fragment.tasks.clear();
								while(c.moveToNext()){
						    		Task task1 = new Task();
						    		task1.setTask_id(c.getString(c.getColumnIndex("task_id")));
									task1.setFile_name(c.getString(c.getColumnIndex("file_name")));
									task1.setFile_size(c.getString(c.getColumnIndex("file_size")));
									task1.setCurrent_size(c.getString(c.getColumnIndex("current_size")));
									task1.setTask_state(c.getInt(c.getColumnIndex("task_state")));
									task1.setFinish_time(c.getString(c.getColumnIndex("finish_time")));
									task1.setFile_dir(c.getString(c.getColumnIndex("file_dir")));
									fragment.tasks.add(task1);
							    }
								fragment.adapter.notifyDataSetChanged();
							}else{
								//排在最前的任务已结束，说明没有进行中的任务，停止定时刷新
								c.moveToPrevious();
								fragment.tasks.clear();
								while(c.moveToNext()){
						    		Task task1 = new Task();
						    		task1.setTask_id(c.getString(c.getColumnIndex("task_id")));
									task1.setFile_name(c.getString(c.getColumnIndex("file_name")));
									task1.setFile_size(c.getString(c.getColumnIndex("file_size")));
									task1.setCurrent_size(c.getString(c.getColumnIndex("current_size")));
									task1.setTask_state(c.getInt(c.getColumnIndex("task_state")));
									task1.setFinish_time(c.getString(c.getColumnIndex("finish_time")));
									task1.setFile_dir(c.getString(c.getColumnIndex("file_dir")));
									fragment.tasks.add(task1);
							    }
								fragment.adapter.notifyDataSetChanged();
								// Setting timer to null lets a later click on a failed task start
								// polling again.
								if(fragment.timer != null){
									fragment.timer.cancel();
									fragment.timer = null;
								}
							}
						}
						c.close();
					}
				}
				break;
			default:
		    	break;
    	}
    }
}
