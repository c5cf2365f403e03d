/*
 * Handles "cancel offline" for the current file. It looks up the logged-in user's type-3 trans row
 * for the file's id and interrupts any task registered under that row's id. It then deletes the
 * local file if it lies inside the row's file_dir, and updates or removes the row according to
 * task_state and has_delete. The whole method runs on the UI thread against a database from
 * activity.helper.
 */
package com.talnorio.file;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import com.talnorio.base.MyApplication;
import com.talnorio.util.Util;

import java.io.File;
import java.io.IOException;

class PreviewActivity$5 implements View.OnClickListener{
	final PreviewActivity activity;
	
	PreviewActivity$5(PreviewActivity activity){
		this.activity = activity;
	}

	/**
	 * Same containment test as in PreviewActivity$4: canonical target path must start with dir's
	 * canonical path plus a separator, and an IOException gives false.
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
				SQLiteDatabase db = activity.helper.getReadableDatabase();
				  // Finds the type-3 row for this file id and user, and only the first match is
				  // used. With no match, nothing is done.
				  Cursor cursor = db.query("trans", new String[]{"task_id","file_dir","file_name","has_delete","task_state"}, 
						  "task_type = ? and file_id = ? and extend1 = ?", 
						  					new String[]{"3",activity.beans.get(activity.current_item).getFile_id(),MyApplication.user_id}, 
						  					null, 
						  					null, 
						  					null);
					  if(!cursor.moveToFirst()){
						  cursor.close();
						  return;
					  }
					  String task_id = cursor.getString(cursor.getColumnIndex("task_id"));
					  String has_delete = cursor.getString(cursor.getColumnIndex("has_delete"));
					  int state = cursor.getInt(cursor.getColumnIndex("task_state"));
					  // The interrupt is issued whatever the state, so a task still running under
					  // this id is interrupted before its file is removed.
					  MyApplication.registry.interrupt(task_id);
					  String file_dir = cursor.getString(cursor.getColumnIndex("file_dir"));
					  File file = new File(file_dir + "/"  +cursor.getString(cursor.getColumnIndex("file_name")));
					  // A stored name that resolves outside file_dir is left on disk, but the row
					  // is still handled below.
					  if(file.exists() && isInsideDir(file_dir, file))
						  file.delete();
					 
					  // For state 70, has_delete "1" becomes "3", "2" removes the row, and "3" or
					  // any other value changes nothing. A row in any other state is deleted
					  // outright.
					  if(state == 70){
						  if("1".equals(has_delete)){
						  ContentValues values = new ContentValues();
						  values.put("has_delete", "3");
						    db.update("trans", 
									 values, 
									" task_id = ?", 
									  new String[]{task_id});
							}else if("2".equals(has_delete)){
							db.delete("trans"," task_id = ?", new String[]{task_id});
							}else if("3".equals(has_delete)){
								//取消离线后再点取消离线，什么也不做
							}
					  }else{
							db.delete("trans"," task_id = ?", new String[]{task_id});
					  }
					  cursor.close();
					  // The success toast is shown on every path that found a row, including the
					  // "3" case where nothing changed.
					  Toast.makeText(activity.getApplicationContext(), "取消离线成功", Toast.LENGTH_SHORT).show();
			
			}else{
				Toast.makeText(activity, "无网络,请检查网络连接!", Toast.LENGTH_SHORT) .show();
			}
			
	
			
		}
	}
