/*
 * Handles the "take offline" menu action for the file shown in the preview. After closing the
 * popup and checking the network and the file's permission code, it takes one of two paths. If a
 * complete cached copy exists, a worker thread copies it into Util.OFFLINE_PATH and records a
 * finished row in the "trans" table. Otherwise it inserts a new type-3 row and, only when no row
 * is in state 20, starts a DownloadFileThread that the activity observes. Both paths read the
 * activity's beans list and current_item index and write through its db.
 */
package com.talnorio.file;

import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import com.talnorio.base.MyApplication;
import com.talnorio.base.NDRequest;
import com.talnorio.file.bean.ImageBean;
import com.talnorio.trans.DownloadFileThread;
import com.talnorio.trans.bean.DownloadFileReq;
import com.talnorio.util.FileCache;
import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

class PreviewActivity$4 implements View.OnClickListener{
	 final PreviewActivity activity;
	PreviewActivity$4(PreviewActivity activity){
	 this.activity = activity;
	}

	/**
	 * Returns true only when target's canonical path begins with dir's canonical path plus a
	 * trailing separator. Names containing ".." or links that resolve outside dir therefore fail.
	 * The added separator keeps "/offlineX/a" from matching dir "/offline". An IOException during
	 * canonicalisation yields false.
	 */
	private static boolean isInsideDir(String dir, File target) {
		try {
			String base = new File(dir + "/").getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base += File.separator;
			}
			return target.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	public void onClick(View v) {
		
			activity.pw_more.dismiss();
			if(Util.isNetworkConnected(activity)){
				
				// These three permission codes are refused for this action. Any other value,
				// including null, goes on to the offline path because equals is called on the
				// constant.
				if("0000001".equals(activity.beans.get(activity.current_item).getPermission()) || "0000100".equals(activity.beans.get(activity.current_item).getPermission()) ||"0000101".equals(activity.beans.get(activity.current_item).getPermission())){
				 Toast.makeText(activity, "无权限离线文件", Toast.LENGTH_SHORT) .show();
				}else{
				
				MyApplication.isNeedShowProgress = true;
				 final ImageBean bean = activity.beans.get(activity.current_item);
				 Toast.makeText(activity, bean.getFile_name()+"开始离线", Toast.LENGTH_SHORT).show();
					// The cache key is the file id followed by the file name, the same string
					// later used as the server store path for the download.
					final File file = new FileCache(activity).getFile(bean.getFile_id() + bean.getFile_name());
					// a complete cached copy exists: copy it into the offline folder instead of downloading
					if(file.exists() && file.length() == Integer.parseInt(bean.getFile_size())){
						ThreadUtil.execute(new Runnable() {
							public void run() {
								try {
									// The destination name comes from the bean. The containment
									// check throws for any name that would resolve outside the
									// offline folder, and that exception ends in the failure
									// message.
									File target = new File(Util.OFFLINE_PATH + "/" + bean.getFile_name());
									if (!isInsideDir(Util.OFFLINE_PATH, target)) {
										throw new IOException("Invalid file name: " + bean.getFile_name());
									}
									Util.copyFile(file, target);
									Util.sendMsg(activity.handler, 0,bean.getFile_name()+"离线成功");
								ImageBean currentBean = bean;
									// This row is written as already complete: current_size equals
									// file_size, finish_time is now and task_state is 70. It is
									// written only after the copy succeeded and the success
									// message was sent.
									ContentValues values = new ContentValues();
									values.put("task_id", Util.getUniqueID());
									values.put("file_id", currentBean.getFile_id());
									values.put("file_name", currentBean.getFile_name());
									values.put("file_size",currentBean.getFile_size());
									values.put("file_permission", currentBean.getPermission());
									values.put("discuss_count", currentBean.getDiscuss_count());
									values.put("format_date", currentBean.getFormat_date());
									values.put("current_size",currentBean.getFile_size());
									values.put("finish_time", Util.formatTime(System.currentTimeMillis()));
									values.put("task_type", Integer.valueOf(3));
									values.put("task_state", Integer.valueOf(70));
									values.put("file_dir", Util.OFFLINE_PATH);
									values.put("extend1", MyApplication.user_id);
									values.put("extend2",currentBean.getVersion_id());
									activity.db.insert("trans", null, values);
								
								} catch (Exception e) {
									e.printStackTrace();
									Util.sendMsg(activity.handler, 0,bean.getFile_name()+"离线失败");
								}
							}
						});
						}else{
						String uId = Util.getUniqueID();
						 // Counts rows in state 20 across every task type. Only the count is used,
						 // so the cursor is closed at once.
						 Cursor queryCursor =	activity.db.query("trans", new String[]{"task_id"}, "task_state = ?", new String[]{"20"}, null, null, null);
					int query_length = queryCursor.getCount();
					 queryCursor.close();
					 
						ContentValues values = new ContentValues();
							values.put("task_id",uId);
							values.put("file_id",bean.getFile_id());
							values.put("file_name", bean.getFile_name());
							values.put("file_size", bean.getFile_size());
							values.put("current_size", "0");
							values.put("file_permission", bean.getPermission());
							values.put("discuss_count", bean.getDiscuss_count());
							values.put("format_date", bean.getFormat_date());
							values.put("create_time", Util.formatTime(System.currentTimeMillis()));
							// An unfinished row gets a fixed finish_time instead of the current
							// time.
							values.put("finish_time", "1970/07/01");
							values.put("task_type", Integer.valueOf(3));
						 // only start the download when no other task is running, otherwise queue it
						 if(query_length < 1){
							 values.put("task_state", Integer.valueOf(20));}
						 else{
							 values.put("task_state", Integer.valueOf(30));
						 }
							values.put("file_dir", Util.OFFLINE_PATH);
							values.put("extend1", MyApplication.user_id);
							values.put("extend2",bean.getVersion_id());
							activity.db.insert("trans", null, values);
					
							// This repeats the test that chose the state. A row queued with state
							// 30 is only inserted here, and this method starts nothing for it.
							if(query_length < 1){

						 DownloadFileReq req = new DownloadFileReq();
							req.setContext(activity);
							req.setFile_name(bean.getFile_name());
							req.setSize(Integer.parseInt(bean.getFile_size()));
							// Type 5 with OFFLINE_PATH as local dir separates this from the
							// preview download in PreviewActivity$8, which uses type 3 and sets no
							// local dir.
							req.setType(5);
							req.setServer_store_path(bean.getFile_id() + bean.getFile_name());
							req.setFile_id(bean.getFile_id());;
							req.setTask_id(uId);
							req.setLocal_dir(Util.OFFLINE_PATH);
							
							
						 
					     NDRequest<DownloadFileReq> request = new NDRequest<DownloadFileReq>(req);
					     
					request.addObserver(activity);
					// The id registered here is the task_id stored in the row, the same value
					// PreviewActivity$5 later passes to registry.interrupt.
					MyApplication.registry.register(Arrays.asList(uId));
					ThreadUtil.execute(new DownloadFileThread(req, request));	
				}
				}
				}
				}else{
					Toast.makeText(activity, "无网络,请检查网络连接!", Toast.LENGTH_SHORT).show();
				}
	
}
}
