/*
 * Lists the current user's upload tasks (task_type 1, extend1 = user id) from the "trans" SQLite
 * table and drives the upload queue. A task row moves through states: 10 for the single running
 * upload, 31 for queued, 40 after a failed result and 60 after success. When an upload is running
 * or queued, a Timer posts message 1 every second to UploadHandler, which re-reads rows into the
 * shared tasks list. Upload progress and results reach update(), which writes them to the state-10
 * row and then starts the oldest queued row. db is opened in onActivityCreated, which must run
 * before set(), clear() or the swipe callbacks.
 */
package com.talnorio.leftnavigation.trans;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnorio.R;
import com.talnorio.DB.MyOpenHelper;
import com.talnorio.Login.LoginActivity;
import com.talnorio.base.ListViewSwipeGesture;
import com.talnorio.base.ListViewSwipeGesture.TouchCallbacks;
import com.talnorio.base.MyApplication;
import com.talnorio.base.NDRequest;
import com.talnorio.base.NDResponse;
import com.talnorio.trans.UploadFileThread;
import com.talnorio.trans.bean.Task;
import com.talnorio.trans.bean.UploadFileProgress;
import com.talnorio.trans.bean.UploadFileReq;
import com.talnorio.trans.bean.UploadFileResult;
import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

public class UploadFragment extends Fragment implements Observer{
	/**
	 * Backing list of the adapter; UploadHandler clears and refills it on timer ticks, so
	 * positions given by the swipe callbacks refer to its current contents.
	 */
	List<Task> tasks;
	private ListView lv_upload_tasks;
	private TextView tv_none;
	/**
	 * Created only when rows existed in onActivityCreated and nulled in onDestroy; UploadHandler
	 * skips its refresh while this is null.
	 */
	UploadTransAdapter adapter;
	SQLiteDatabase db;
	private MyOpenHelper helper;
	/**
	 * Non-null only while polling; UploadHandler cancels it and sets it to null once the top row
	 * is finished, which lets OnClickListView schedule a fresh one.
	 */
	Timer timer;
	
	/**
	 * Built when the fragment is constructed, so it is bound to the looper of that thread, and the
	 * timer thread's messages are handled there.
	 */
	Handler handler = new UploadHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tasks = new  ArrayList<Task>();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.download_fragment, null);
		lv_upload_tasks = (ListView) view.findViewById(R.id.download_fragment_tasks_list);
		tv_none = (TextView) view.findViewById(R.id.tasks_none);
		return view;
	}
	
	@Override 
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    helper = MyOpenHelper.getInstance(getActivity());
	    db = helper.getReadableDatabase();
	   
	    // Sorting by task_state ascending puts running (10) and queued (31) rows before failed
	    // (40) and finished (60) rows, which UploadHandler relies on when it inspects only the
	    // first task.
	    Cursor c = db.query("trans", null, "task_type = ? and extend1 = ?", new String[]{"1", MyApplication.user_id}, null, null, "task_state asc,finish_time desc");
	    while(c.moveToNext()){
    		Task task = new Task();
    		task.setTask_id(c.getString(c.getColumnIndex("task_id")));
			task.setFile_id(c.getString(c.getColumnIndex("file_id")));
			task.setFile_name(c.getString(c.getColumnIndex("file_name")));
			task.setFile_size(c.getString(c.getColumnIndex("file_size")));
			task.setCurrent_size(c.getString(c.getColumnIndex("current_size")));
			task.setTask_state(c.getInt(c.getColumnIndex("task_state")));
			task.setFinish_time(c.getString(c.getColumnIndex("finish_time")));
			task.setFile_dir(c.getString(c.getColumnIndex("file_dir")));
			tasks.add(task);
	    }
	    c.close();
	    // Counts running or queued rows; only when there is at least one is the polling timer
	    // started below.
	    Cursor ct = db.query("trans", null, "(task_state=? or task_state=?) and extend1 = ? ", new String[]{"10","31", MyApplication.user_id}, null, null, null);
	    int uploadCount = ct.getCount();
	    ct.close();

	    // With no rows, the adapter stays null and no timer runs, so the empty label is all that
	    // shows.
	    if(tasks.size() == 0){
	    	tv_none.setVisibility(View.VISIBLE);
	    } else {
	    	tv_none.setVisibility(View.GONE);
	    	adapter = new UploadTransAdapter(getActivity(), tasks);
	    	lv_upload_tasks.setAdapter(adapter);
	    	
	    	if(uploadCount > 0){
	    		TimerTask task =new TimerTask(){
	    			@Override
	    			public void run(){
	    				//向Handler发送更新信息的信号 
	    				Message message = new Message(); 
	    				message.what = 1;
	    				handler.sendMessage(message);
	    			}
	    		}; 	 
	    		timer = new Timer();
	    		// First tick after 10 ms, then every 1000 ms; run() executes on the Timer's own
	    		// thread, so it only posts a message and leaves the list work to the handler.
	    		timer.schedule(task,10, 1000); 
	    	}
	    }
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		adapter = null;
		// Cancelling stops further ticks; already queued messages still reach the handler, which
		// returns early because adapter is now null.
		if(timer != null)
			timer.cancel();
	}
	
	
	/**
	 * Attaches the swipe gesture to the list, so it must be called after onCreateView has set
	 * lv_upload_tasks.
	 */
	public void set(){
		ListViewSwipeGesture touchListener2 =new ListViewSwipeGesture(lv_upload_tasks, swipeListener2, getActivity()); 
		touchListener2.SwipeType = ListViewSwipeGesture.Single; 
		lv_upload_tasks.setOnTouchListener(touchListener2);
	}
	
	public void clear(){
		if(tasks.size() > 0){
			// The ids of failed or finished rows (40, 60) decide which entries come off the list,
			// matched by id rather than by position.
			Cursor c = db.query("trans", new String[]{"task_id"}, "(task_state=? or task_state=?) and extend1 = ?", new String[]{"40", "60", MyApplication.user_id}, null, null, null);
			
			int removeCount = c.getCount();
			List<String> removeIds = new ArrayList<String>(removeCount);
			while(c.moveToNext()){
				removeIds.add(c.getString(0));
			}
			c.close();
		    // Walking from the end means removing index i never shifts the indices still to be
		    // visited. For example, with failed rows at positions 1 and 3, position 3 is removed
		    // first, then 1.
		    for(int i=tasks.size() - 1;i>=0;i--){
		    	String id = tasks.get(i).getTask_id();
		    	if(!removeIds.contains(id))
		    		continue;
		    	db.delete("trans", "task_id=?", new String[]{id});
		    	// Drops the id from the application-wide id set too, so the task is no longer
		    	// tracked there after its row is deleted.
		    	MyApplication.taskIDs.remove(id);
		    	tasks.remove(i);
		    }
		    
			adapter.notifyDataSetChanged();
			
		}else
			Toast.makeText(getActivity(), "无任务需要删除!", Toast.LENGTH_SHORT).show();
	}
	
	public int getSize() {
			return tasks.size();
	}
	/** 
	 * 定义一个侧滑事件处理器，负责完成侧滑动作完成的之后的处理
	 * 比如，点击事件，滑倒屏幕的一半就处理移除ListView的item
	 */
			
	private TouchCallbacks swipeListener2 = new TouchCallbacks() {
		@Override
		public void FullSwipeListView(int itemPosition) {
			/**
			 * 在此实现某个Item侧滑满屏的回调函数 
			 * 在使用该来写代码删除该 Item的时候，请注意修改 Adapter中的数据项目
			 */
		}

		@Override
		public void HalfSwipeListView(int itemPosition) {
			/**
			 * 在此实现某个Item侧滑一半屏的回调函数
			 * 在使用该来写代码删除该 Item的时候，请注意修改 Adapter中的数据项目
			 */
			
			Task task = tasks.get(itemPosition);
			// The interrupt is sent before the row is deleted, so the running upload thread is
			// asked to stop while its task is still registered.
			MyApplication.registry.interrupt(task.getTask_id());//发出中止请求
			MyApplication.taskIDs.remove(task.getTask_id());
			db.delete("trans", "task_id = ?", new String[]{task.getTask_id()});
			tasks.remove(itemPosition);
			adapter.notifyDataSetChanged();
		}

		@Override
		public void LoadDataForScroll(int lastItem) {
			/**
			 * 此处可以实现加载更多的异步任务
			 */
		}

		@Override
		public void onDismiss(ListView listView, int[] reverseSortedPositions) {
			/**
			 * 此处可以实现对删除Item的监听
			 */
			for(int position : reverseSortedPositions){
				// The positions arrive sorted in reverse, so removing them in this order keeps the
				// positions still to be removed valid.
				tasks.remove(position);
				adapter.notifyDataSetChanged();
			}

		}

		@Override
		public void OnClickListView(int itemPosition) {  //点击事件处理，重启失败的任务
			Task task = tasks.get(itemPosition);
			// Only failed tasks react to a click; clicks on other states do nothing.
			if(task.getTask_state() == 40){
				//如果没有正在进行的任务，则将这个任务设置为任务状态为10直接进行传输，否则设置为队列状态
				Cursor c = db.query("trans", new String[]{"task_id"}, "task_state = ? and extend1 = ?", new String[]{"10", MyApplication.user_id}, null, null, null);
				int uploadCount = c.getCount();
				c.close();
				
				// parent_id is not held on Task, so it is read from the row; moveToFirst assumes
				// the row still exists.
				c = db.query("trans", new String[]{"parent_id"}, "task_id = ?", new String[]{task.getTask_id()}, null, null, null);
				c.moveToFirst();
				String parent_id = c.getString(c.getColumnIndex("parent_id"));
				c.close();
				
				ContentValues values = new ContentValues();
				// Progress is reset to 0 because a restart uploads the file from the beginning.
				values.put("current_size", "0");
				if(uploadCount < 1){
					values.put("task_state", 10);
				}else{
					values.put("task_state", 31);
				}
				db.update("trans", values, "task_id = ?", new String[]{task.getTask_id()});
				
				if(uploadCount < 1){
					UploadFileReq reqObj = new UploadFileReq();
					reqObj.setFile_name(task.getFile_name());
					reqObj.setFile_path(task.getFile_dir());
					reqObj.setFile_size(Integer.parseInt(task.getFile_size()));
					// The text after the last dot is passed as the extension: "a.b.txt" gives
					// "txt"; a name with no dot gives index -1 + 1 = 0, so the whole name is
					// passed.
					reqObj.setFile_type(Util.getFileType(task.getFile_name().substring(task.getFile_name().lastIndexOf(".") + 1)));
					reqObj.setParent_id(parent_id);
					reqObj.setTask_id(task.getTask_id());
					NDRequest request = new NDRequest(reqObj);
					request.addObserver(UploadFragment.this);
					// The id is registered before the thread starts, so a half swipe can interrupt
					// it through the registry.
					MyApplication.registry.register(Arrays.asList(task.getTask_id()));
					ThreadUtil.execute(new UploadFileThread(reqObj, request));
					
					// A timer may already be running from onActivityCreated or an earlier click; a
					// second one is only created when none exists.
					if(timer == null){
			    		TimerTask ttask =new TimerTask(){
			    			@Override
			    			public void run(){
			    				//向Handler发送更新信息的信号 
			    				Message message = new Message(); 
			    				message.what = 1;
			    				handler.sendMessage(message);
			    			}
			    		}; 	 
			    		timer = new Timer();
			    		timer.schedule(ttask, 500, 1000); 
					}
					
					// The in-memory task mirrors the new row state, so UploadHandler's next tick
					// sees state 10 at the head of the list and refreshes only that row.
					task.setTask_state(10);
				}else{
					task.setTask_state(31);
				}
				task.setCurrent_size("0");
			}
		}

	};

	@Override
	public void update(Observable observable, Object data) {
		// Progress rows are matched by state, not task_id, so this relies on only one state-10 row
		// per user existing at a time.
		if(((NDResponse)observable).getResponse() instanceof UploadFileProgress){
			UploadFileProgress response = (UploadFileProgress) ((NDResponse)observable).getResponse();
			
			ContentValues values = new ContentValues();
			values.put("current_size", String.valueOf(response.getCurrent_size()));
			db.update("trans", values, "task_state = ? and extend1 = ?", new String[]{"10", MyApplication.user_id});
		}else if(((NDResponse)observable).getResponse() instanceof UploadFileResult){
			UploadFileResult response = (UploadFileResult) ((NDResponse)observable).getResponse();
			int resultCode = response.getResultCode();
			// Result 0 is success: the running row becomes state 60 with full size and a finish
			// time, then the queue advances.
			if(resultCode == 0){
				Toast.makeText(MyApplication.context, response.getFile_name() + "上传成功", Toast.LENGTH_SHORT).show();
				
				ContentValues values = new ContentValues();
				values.put("current_size", response.getFile_size());
				values.put("task_state", "60");
				values.put("finish_time", Util.formatTime(System.currentTimeMillis()));
				db.update("trans", values, "task_state = ? and extend1 = ?", new String[]{"10", MyApplication.user_id});
				
				//找到排队的最先上传的任务并执行
				Cursor ct = db.query("trans", null, "task_state = ? and extend1 = ?",new String[]{"31", MyApplication.user_id}, null, null, "create_time asc");
				if(ct.moveToFirst()){
					UploadFileReq reqObj = new UploadFileReq();
					reqObj.setFile_name(ct.getString(ct.getColumnIndex("file_name")));
					reqObj.setFile_path(ct.getString(ct.getColumnIndex("file_dir")));
					// file_size is stored as text; a value that is not a whole number makes
					// parseInt throw NumberFormatException here.
					reqObj.setFile_size(Integer.parseInt(ct.getString(ct.getColumnIndex("file_size"))));
					reqObj.setFile_type(Util.getFileType(ct.getString(ct.getColumnIndex("file_name")).substring(ct.getString(ct.getColumnIndex("file_name")).lastIndexOf(".") + 1)));
					reqObj.setParent_id(ct.getString(ct.getColumnIndex("parent_id")));
					reqObj.setTask_id(ct.getString(ct.getColumnIndex("task_id")));
					NDRequest request = new NDRequest(reqObj);
					request.addObserver(UploadFragment.this);
					
					values = new ContentValues();
					// Set to 10 before the thread starts, so the first progress update for this
					// upload matches this row.
					values.put("task_state", 10);
					db.update("trans", values, "task_id = ?", new String[]{ct.getString(ct.getColumnIndex("task_id"))});
					
					MyApplication.registry.register(Arrays.asList(ct.getString(ct.getColumnIndex("task_id"))));
					ThreadUtil.execute(new UploadFileThread(reqObj, request));
				}
				ct.close();
			}else if(resultCode == 1){
				// Result 1 deletes the row by task_id instead of changing its state, then starts
				// the next queued row as in the success case.
				db.delete("trans", "task_id = ? and extend1 = ?", new String[]{response.getTask_id(), MyApplication.user_id});
				//找到排队的最先上传的任务并执行
				Cursor ct = db.query("trans", null, "task_state = ? and extend1 = ?",new String[]{"31", MyApplication.user_id}, null, null, "create_time asc");
				if(ct.moveToFirst()){
					UploadFileReq reqObj = new UploadFileReq();
					reqObj.setFile_name(ct.getString(ct.getColumnIndex("file_name")));
					reqObj.setFile_path(ct.getString(ct.getColumnIndex("file_dir")));
					reqObj.setFile_size(Integer.parseInt(ct.getString(ct.getColumnIndex("file_size"))));
					reqObj.setFile_type(Util.getFileType(ct.getString(ct.getColumnIndex("file_name")).substring(ct.getString(ct.getColumnIndex("file_name")).lastIndexOf(".") + 1)));
					reqObj.setParent_id(ct.getString(ct.getColumnIndex("parent_id")));
					reqObj.setTask_id(ct.getString(ct.getColumnIndex("task_id")));
					NDRequest request = new NDRequest(reqObj);
					request.addObserver(UploadFragment.this);
					
					ContentValues values = new ContentValues();
					values.put("task_state", 10);
					db.update("trans", values, "task_id = ?", new String[]{ct.getString(ct.getColumnIndex("task_id"))});
					
					MyApplication.registry.register(Arrays.asList(ct.getString(ct.getColumnIndex("task_id"))));
					ThreadUtil.execute(new UploadFileThread(reqObj, request));
				}
				ct.close();
			}else if(resultCode == 2){
				Toast.makeText(MyApplication.context, response.getFile_name() + "上传失败", Toast.LENGTH_SHORT).show();
				
				ContentValues values = new ContentValues();
				// Result 2 marks the running row failed (40), which makes it restartable by
				// clicking it.
				values.put("task_state", "40");
				db.update("trans", values, "task_state = ? and extend1 = ?", new String[]{"10", MyApplication.user_id});
				
				//找到排队的最先上传的任务并执行
				Cursor ct = db.query("trans", null, "task_state = ? and extend1 = ?",new String[]{"31", MyApplication.user_id}, null, null, "create_time asc");
				if(ct.moveToFirst()){
					UploadFileReq reqObj = new UploadFileReq();
					reqObj.setFile_name(ct.getString(ct.getColumnIndex("file_name")));
					reqObj.setFile_path(ct.getString(ct.getColumnIndex("file_dir")));
					reqObj.setFile_size(Integer.parseInt(ct.getString(ct.getColumnIndex("file_size"))));
					reqObj.setFile_type(Util.getFileType(ct.getString(ct.getColumnIndex("file_name")).substring(ct.getString(ct.getColumnIndex("file_name")).lastIndexOf(".") + 1)));
					reqObj.setParent_id(ct.getString(ct.getColumnIndex("parent_id")));
					reqObj.setTask_id(ct.getString(ct.getColumnIndex("task_id")));
					NDRequest request = new NDRequest(reqObj);
					request.addObserver(UploadFragment.this);
					
					values = new ContentValues();
					values.put("task_state", 10);
					db.update("trans", values, "task_id = ?", new String[]{ct.getString(ct.getColumnIndex("task_id"))});
					
					MyApplication.registry.register(Arrays.asList(ct.getString(ct.getColumnIndex("task_id"))));
					ThreadUtil.execute(new UploadFileThread(reqObj, request));
				}
				ct.close();
			}else if(resultCode == 10){			
		    	Intent in = new Intent(MyApplication.context,LoginActivity.class);
		    	in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	if(getActivity() != null){
		    		startActivity(in);
		    		getActivity().finish();
		    	}
			}
		}
	}
}
