/*
 * Shows the user's offline files as a list that can be browsed level by level, opened, and taken
 * off the device. Entries are built from DBHelper's offline beans and from the "trans" table. The
 * UI thread shows them by handling message 0. The same handler receives list updates from
 * OfflineObserver, which watches one "trans" row at a time, and drives the cancel button state.
 * Folder navigation is kept as a stack of list snapshots in listfiles: opening a folder pushes a
 * level, refresh() pops one, and MyApplication.isRoot follows the depth. Cancelling deletes local
 * files and "trans" rows, then removes the beans on the handler.
 */
package com.talnorio.leftnavigation.offline;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;
import android.content.Intent;

import com.a.a.a_2;
import com.talnorio.R;
import com.talnorio.DB.DBHelper;
import com.talnorio.DB.MyOpenHelper;
import com.talnorio.DB.OfflineContentProvider;
import com.talnorio.base.IRefresh;
import com.talnorio.base.MyApplication;
import com.talnorio.file.OnLinePreviewActivity;
import com.talnorio.file.PreviewActivity;
import com.talnorio.file.bean.ImageBean;
import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import the.pdfviewer3.ViewerActivity;

public class OfflineFragment extends Fragment implements IRefresh {

	ListView offline_list;
	OfflineAdapter adapter;
	
	TextView tv_none;
	
	FrameLayout fl_offline_menu;
	RelativeLayout rl_cancel_offline,rl_offline_more;
	TextView tv_cancel_offline;
	ImageView iv_cancel_offline;
	
	PopupWindow pw_offline_more;
	
	public a_2 db;
	
	OfflineObserver offline_observer;
	MyOpenHelper helper;
	
	/**
	 * Row _id of the "trans" entry whose URI offline_observer is registered on; message 33 reads
	 * it back and then moves it on to the next matching row.
	 */
	int _id;
	
	/**
	 * The list on screen. It is cleared and refilled in place rather than replaced, so it stays
	 * the same object that was handed to OfflineAdapter.
	 */
	List<OfflineBean> beans;
	
	/**
	 * Navigation stack with one snapshot per opened level. Index 0 is the root list and the last
	 * entry is the level on screen.
	 */
	List<ArrayList<OfflineBean>> listfiles;
	
	/**
	 * Screen size in pixels, read in onCreate; used only to place the "more" popup and its arrow.
	 */
	int window_width,window_height;
	
	/**
	 * Carries every change to beans and listfiles, and every view update, onto this handler's
	 * thread; background code reaches it through showBeans, removeBean and Util.sendMsg.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			
			switch(msg.what){
			//初始化listview
			case 0:
				// A copy is pushed rather than beans itself, because beans is cleared and refilled
				// on each level change and would otherwise overwrite earlier snapshots.
				ArrayList<OfflineBean> list = Util.copyListOfflineBean(beans);
				
				listfiles.add(list);
				
				// After the root load the stack size is 1, so isRoot is true; opening one folder
				// makes it 2 and isRoot false.
				if(listfiles.size()>1){
					MyApplication.isRoot = false;
				}else{
					MyApplication.isRoot = true;
				}
				
				if(beans.size()>0){
					
					if(adapter==null){
						adapter = new OfflineAdapter(getActivity(), beans,handler,helper);
						offline_list.setAdapter(adapter);
						
					}else{
						adapter.setBeans(beans);
						adapter.notifyDataSetChanged();
					}
					offline_list.setOnItemClickListener(offlineItemListener);
					
					tv_none.setVisibility(View.GONE);
					rl_offline_more.setVisibility(View.VISIBLE);
				}else{
					
					// With no entries the adapter, if one exists, is only notified, and the empty
					// text replaces the bottom menu.
					if(adapter!=null){
						adapter.notifyDataSetChanged();
					}
					
					tv_none.setVisibility(View.VISIBLE);
					fl_offline_menu.setVisibility(View.GONE);
				}
				
				break;
			
				// Sent after select-all: redraws the rows and turns the cancel button on with its
				// normal icon and colour.
				case 2:
					adapter.notifyDataSetChanged();
					rl_cancel_offline.setEnabled(true);
					iv_cancel_offline.setImageResource(R.drawable.icon_cancel_common);
					tv_cancel_offline.setTextColor(getResources().getColor(R.color.system_color));
					break;
					
				case 3:
					adapter.notifyDataSetChanged();
					break;
					
				// Sent after a cancel or select-none: turns the cancel button off, and hides the
				// menu when nothing is left to show.
				case 4:
					adapter.notifyDataSetChanged();
					rl_cancel_offline.setEnabled(false);
					iv_cancel_offline.setImageResource(R.drawable.icon_cancel_disenable);
					tv_cancel_offline.setTextColor(getResources().getColor(R.color.cancel_common_disenable));
					
					if(beans.size()==0){
						tv_none.setVisibility(View.VISIBLE);
						fl_offline_menu.setVisibility(View.GONE);
					}
					break;
				// Sent from outside this class through the handler given to OfflineObserver;
				// re-reads the watched "trans" row for the current user and applies its task_state
				// to the list.
				case 33:
					SQLiteDatabase dbb = helper.getReadableDatabase();
		        	
		        	Cursor cursorr = dbb.query("trans", new String[] {"file_id","task_state"}, 
		        			"_id = ? and extend1 = ?",new String[]{_id+"",MyApplication.user_id},null, null, null);
		        	
		        	// The observer is unregistered before the row is handled and registered again
		        	// below on the next row, so it only ever watches one URI.
		        	getActivity().getContentResolver().unregisterContentObserver(offline_observer);
		        	
		        	if(cursorr.moveToFirst()){		        		
		        		
		        		String file_id = cursorr.getString(cursorr.getColumnIndex("file_id"));
		        		int task_state = cursorr.getInt(cursorr.getColumnIndex("task_state"));
		        		
		        		// State 70 only updates the matching bean's state in place; states 50 and
		        		// 51 take the bean out of both the visible list and the top snapshot.
		        		if(task_state==70){		        						
							
							for(OfflineBean bean : beans){
								if(file_id.equals(bean.getFile_id())){
									bean.setTask_state(task_state);
									break;
								}
							}
							
							
						}else if(task_state==50 || task_state==51){
							
							//取出失败更新的文件
							OfflineBean newBean = null;
							for(OfflineBean file : beans){
								if(file_id.equals(file.getFile_id())){
									newBean = file;
									break;
								}
							}
							
							if(newBean != null){
								beans.remove(newBean);
								
								// The top snapshot holds the same bean objects as beans, because
								// msg 0 copies the list and not the beans, so removing by
								// reference works on both.
								if(listfiles.size()>0){	
									listfiles.get(listfiles.size()-1).remove(newBean);
								}
							}
			     		}
														
					}
					
		        	cursorr.close();
					
					adapter.notifyDataSetChanged();
					
					 // Picks the first row of type 3, in state 20, for this user as the next one
					 // to watch; if there is none, the observer stays unregistered.
					 Cursor cursorrr = dbb.query("trans", new String[]{"_id"}, "task_type = ? and task_state = ? and extend1 = ?",
							 			new String[]{"3","20",MyApplication.user_id},null, null, null);
		     		 if(cursorrr.moveToFirst()){
		     			 _id = cursorrr.getInt(cursorrr.getColumnIndex("_id"));
		     			 
		     			 Uri uri = Uri.parse(OfflineContentProvider.CONTENT_URI+"/"+_id);
		 				 
		 				 getActivity().getContentResolver().registerContentObserver(uri, true, offline_observer);
		     		 }
		     		 
		     		 cursorrr.close();
				break;
			}
		}
	};
	
	/**
	 * Inflates the shared list layout and looks up the list, empty text and bottom menu views; the
	 * cancel button starts disabled until a selection is made.
	 */
	private View initView(LayoutInflater inflater){
		View view = inflater.inflate(R.layout.listview, null);
		
		offline_list = (ListView) view.findViewById(R.id.listview_id);
		
		tv_none = (TextView) view.findViewById(R.id.listview_none);
		
		fl_offline_menu = (FrameLayout) view.findViewById(R.id.offline_menu_layout);
		rl_cancel_offline = (RelativeLayout) view.findViewById(R.id.cancel_offline_layout);
		rl_offline_more = (RelativeLayout) view.findViewById(R.id.offline_more_layout);
		tv_cancel_offline = (TextView) view.findViewById(R.id.tv_cancel_offline);
		iv_cancel_offline = (ImageView) view.findViewById(R.id.iv_cancel_offline);
		
		rl_cancel_offline.setEnabled(false);
		
		rl_cancel_offline.setOnClickListener(CancelOfflineListener);
		rl_offline_more.setOnClickListener(OfflineMoreListener);
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		
		ThreadUtil.execute(new Runnable() {
			
			@Override
			public void run() {
				// Runs on a worker thread and rebuilds the root list from DBHelper's offline beans
				// plus the trans rows of type 3, then hands it to the UI thread, which shows it
				// through message 0.
				List<OfflineBean> dbBeans = DBHelper.findDBListOfflineBean("0",1);
				
				// A fresh list is built so the DBHelper result is not modified when "trans" rows
				// are added to it.
				final List<OfflineBean> loaded = new ArrayList<OfflineBean>(dbBeans);
				
				SQLiteDatabase dbb = helper.getReadableDatabase();
				
				// Rows with has_delete equal to 3 are left out, and extend1 restricts rows to the
				// logged-in user.
				Cursor cursorr = dbb.query("trans", null, "task_type = ? and has_delete != ? and extend1 = ?",
							 			new String[]{"3","3",MyApplication.user_id}, null, null, null);
				
				while(cursorr.moveToNext()){
					
					OfflineBean fileBean = new OfflineBean();
					
					fileBean.setTask_id(cursorr.getString(cursorr.getColumnIndex("task_id")));
					
					fileBean.setFile_id(cursorr.getString(cursorr.getColumnIndex("file_id")));
					
					fileBean.setFile_name(cursorr.getString(cursorr.getColumnIndex("file_name")));
					
					fileBean.setFile_size(cursorr.getString(cursorr.getColumnIndex("file_size")));
					
					fileBean.setTask_state(cursorr.getInt(cursorr.getColumnIndex("task_state")));
					
					fileBean.setFormat_date(cursorr.getString(cursorr.getColumnIndex("format_date")));
					
					fileBean.setPermission(cursorr.getString(cursorr.getColumnIndex("file_permission")));
					
					fileBean.setDiscuss_count(cursorr.getString(cursorr.getColumnIndex("discuss_count")));
					
					String version_id = cursorr.getString(cursorr.getColumnIndex("extend2"));
					
					fileBean.setVersion_id(version_id);
					
					//下载完成的列表中查找是否含有该id的文件，不粗存
					OfflineBean newBean = DBHelper.getOfflineBeanByFileId(fileBean.getFile_id());
					
					// A file that DBHelper already lists is not added again, so each file_id
					// appears once in the root list.
					if(newBean == null){
						loaded.add(fileBean);
					}
					
				}
				
				cursorr.close();
				
				// Handing the result to showBeans keeps the change to beans on the handler's
				// thread.
				showBeans(loaded);
				
			}
		});
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//根目录
		MyApplication.isRoot = true;
		
		db = DBHelper.getIntance(getActivity());
		
		// The display size is read once here; later changes in screen size are not picked up.
		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		window_width = metric.widthPixels;
		window_height = metric.heightPixels;
		
		helper = MyOpenHelper.getInstance(getActivity());
		
		beans = new ArrayList<OfflineBean>();
		listfiles = new ArrayList<ArrayList<OfflineBean>>();
		
		// The observer is given the handler, which is how message 33 reaches this fragment.
		offline_observer = new OfflineObserver(getActivity(), handler);
		
		SQLiteDatabase dbb = helper.getReadableDatabase();
    	
     	 // Same lookup as in message 33: the first type-3 row in state 20 for this user becomes
     	 // the watched row.
     	 Cursor cursorr = dbb.query("trans", new String[]{"_id"}, "task_type = ? and task_state = ? and extend1 = ?",
     			 			new String[]{"3","20",MyApplication.user_id},null, null, null);
     	 
     	 if(cursorr.moveToFirst()){
     		 _id = cursorr.getInt(cursorr.getColumnIndex("_id"));
     		 
     		 Uri uri = Uri.parse(OfflineContentProvider.CONTENT_URI+"/"+_id);
 			 
 			 getActivity().getContentResolver().registerContentObserver(uri, true, offline_observer);
     	 }
     	 
     	 cursorr.close();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return initView(inflater);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// Pairs with the registrations in onCreate and message 33, so no observer outlives the
		// view.
		getActivity().getContentResolver().unregisterContentObserver(offline_observer);
	}
	
	/**
	 * Removes the selected entries from the device. The database and file work is passed to
	 * ThreadUtil.execute, and message 4 then resets the buttons.
	 */
	private OnClickListener CancelOfflineListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			ThreadUtil.execute(new Runnable() {
				@Override
				public void run() {
					List<OfflineBean> select_files = adapter.getSelect();
					
					SQLiteDatabase dbb = helper.getReadableDatabase();
					
					// At root each entry is handled one by one, because root files can carry
					// has_delete flags; below root every selection goes through CancelOffline.
					if(MyApplication.isRoot){
						
						for(OfflineBean file : select_files){
							
							if(file.getIsFolder() == 1){//文件夹
								
								CancelOffline(Collections.singletonList(file));
								
							}else{//文件
								
								// The local copy is found by name under Util.OFFLINE_PATH, so two
								// files with the same name share one path.
								File localFile = new File(Util.OFFLINE_PATH+"/"+file.getFile_name());
								
								if(localFile.exists()){
									localFile.delete();
								}
								
								//度一下下载情况
								if(file.getTask_state() != 70){
									// A task that has not reached state 70 is stopped and its row
									// deleted. A finished one keeps its row unless has_delete is
									// "2"; with "1" the flag becomes 3, which hides the row from
									// the root query in onActivityCreated.
									MyApplication.registry.interrupt(file.getTask_id());
									
									dbb.delete("trans", "task_id = ?", new String[]{file.getTask_id()});
									
								}else{
									//已下载完成的逻辑
									Cursor cursorr = dbb.query("trans", new String[]{"has_delete"}, "task_id = ?",new String[]{file.getTask_id()},null, null, null);
									
									if(cursorr.moveToFirst()){
										String has_delete = cursorr.getString(cursorr.getColumnIndex("has_delete"));
										
										if("1".equals(has_delete)){											
											
											ContentValues values = new ContentValues();
									     	values.put("has_delete", 3);
									     	
									     	dbb.update("trans", values, "task_id = ?", new String[]{file.getTask_id()});
										}else if("2".equals(has_delete)){											
											dbb.delete("trans", "task_id = ?", new String[]{file.getTask_id()});
										}else if("3".equals(has_delete)){											
											
										}	
									}
									
									cursorr.close();
								}
								
								removeBean(file);
							}
							
						}
						
					}else{
						
						CancelOffline(select_files);
					}
					
					// The selection is cleared before message 4, so the adapter and the disabled
					// button agree.
					adapter.clear_select_files();
					
					Util.sendMsg(handler, 4, "");
					
				}
			});
		}
	};
	
	/**
	 * Recursively removes entries. For a folder, its children come from DBHelper by folder id and
	 * are cancelled first, so recursion depth follows folder nesting. For a file, the local copy
	 * is deleted, any unfinished type-3 task is interrupted and every "trans" row for the file_id
	 * is deleted. Both kinds are then removed from DBHelper and from the list.
	 */
	public void CancelOffline(List<OfflineBean> files){
		SQLiteDatabase dbb = helper.getReadableDatabase();		
		for(OfflineBean file : files){
			if(file.getIsFolder() == 1){
				
				List<OfflineBean> folders = DBHelper.getAllDbListOfflineBean(file.getFolder_id());
				
				CancelOffline(folders);
				
			}else{
				File localFile = new File(Util.OFFLINE_PATH+"/"+file.getFile_name());
				
				if(localFile.exists()){
					localFile.delete();
				}
				
				// Only the first matching row's state decides whether to interrupt; the delete
				// below covers all rows for this file_id whatever their task_type.
				Cursor c = dbb.query("trans", new String[]{"task_id","task_state"}, "file_id = ? and task_type = ?", new String[]{file.getFile_id(),"3"}, null, null, null);
				if(c.moveToFirst() && c.getInt(c.getColumnIndex("task_state")) != 70){
					MyApplication.registry.interrupt(c.getString(c.getColumnIndex("task_id")));
				}
				c.close();
				
				dbb.delete("trans", "file_id = ?", new String[]{file.getFile_id()});					
			}
			
			DBHelper.deleteOfflineBean(file);
			
			// Children of a folder are usually not in the visible list; List.remove then returns
			// false and nothing changes.
			removeBean(file);
			
		}
	}
	
	/**
	 * Replaces the visible list on the handler's thread, then sends message 0, which pushes the
	 * new level and redraws. Both root loads and folder opens come through here.
	 */
	private void showBeans(final List<OfflineBean> loaded){
		handler.post(new Runnable() {
			@Override
			public void run() {
				beans.clear();
				beans.addAll(loaded);
				Util.sendMsg(handler, 0, "");
			}
		});
	}
	
	/**
	 * The bean is removed by reference from beans and from the top snapshot only; older snapshots
	 * keep it.
	 */
	private void removeBean(final OfflineBean file){
		handler.post(new Runnable() {
			@Override
			public void run() {
				beans.remove(file);
				if(listfiles.size()>0){
					listfiles.get(listfiles.size()-1).remove(file);
				}
			}
		});
	}
	
	private OnClickListener OfflineMoreListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_select_file, null);
			
			RelativeLayout layout = (RelativeLayout) contentView.findViewById(R.id.rl_select_file);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			// The popup body starts at half the screen width and keeps 16 px from the right edge.
			params.leftMargin = window_width/2;
			params.rightMargin = 16;
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
			params.bottomMargin = 0;
			
			ImageView iv_arrow = (ImageView) contentView.findViewById(R.id.iv_select_arrow);
			LayoutParams arrow_params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			// Places the arrow near nine tenths of the screen width, measured from the body's left
			// margin; for width 1080 this is 972 - 540 - 33 = 399 px.
			arrow_params.leftMargin = window_width/10*9-window_width/2-window_width/32;
			// arrow sits below this view of the popup layout
			arrow_params.addRule(RelativeLayout.BELOW,R.id.ll_content_file_more);
			// A small negative top margin, for example -9 px at height 1920, pulls the arrow up
			// against the view above it.
			arrow_params.topMargin = -window_height/200;
			
			iv_arrow.setLayoutParams(arrow_params);
			layout.setLayoutParams(params);
			
			// The popup fills the height above the bottom menu, so a tap outside the body lands on
			// contentView and dismisses it.
			pw_offline_more = new PopupWindow(contentView,LayoutParams.MATCH_PARENT,window_height-fl_offline_menu.getHeight(),true);
			
			contentView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(pw_offline_more!=null){
						pw_offline_more.dismiss();
					}
				}
			});
			
			LinearLayout select_layout = (LinearLayout) contentView.findViewById(R.id.select_single_file);
			
			// Only select-all and select-none are offered here; the single-select row is hidden.
			select_layout.setVisibility(View.GONE);
			
			LinearLayout select_all = (LinearLayout) contentView.findViewById(R.id.select_all_file);
			LinearLayout select_none = (LinearLayout) contentView.findViewById(R.id.select_none_file);
			
			select_all.setOnClickListener(SelectAllListener);
			select_none.setOnClickListener(SelectNoneListener);
			
			pw_offline_more.setBackgroundDrawable(new BitmapDrawable());
			
			pw_offline_more.showAtLocation(fl_offline_menu, Gravity.BOTTOM, 0, fl_offline_menu.getMeasuredHeight());
			
			pw_offline_more.setAnimationStyle(R.style.PopupAnimation);
			
			pw_offline_more.update();
		}
	};
	
	/**
	 * Marks every visible bean selected, tells the adapter all files are selected, and enables
	 * cancel through message 2.
	 */
	OnClickListener SelectAllListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(pw_offline_more !=null ){
				pw_offline_more.dismiss();
			}
			
			for(OfflineBean bean : beans){
				bean.setSelected(1);
			}

			adapter.setAllFiles();
			
			Util.sendMsg(handler, 2, "");
		}
	};
	
	/**
	 * Clears every bean's selection and the adapter's selection, then disables cancel through
	 * message 4.
	 */
	OnClickListener SelectNoneListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(pw_offline_more != null){
				pw_offline_more.dismiss();
			}
			
			for(OfflineBean bean : beans){
				bean.setSelected(0);
			}
			
			adapter.clear_select_files();
			
			Util.sendMsg(handler, 4, "");
		}
	};
	
	/**
	 * Opens a folder as a new level, or opens a file with a viewer chosen by its extension once
	 * its latest task state allows it.
	 */
	OnItemClickListener offlineItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			OfflineBean file = beans.get(position);
			
			String path = Util.OFFLINE_PATH+"/"+file.getFile_name();
			
			File f = new File(path);
			
			if(file.getIsFolder() == 1){//文件夹	
				
				getFile(file.getFolder_id());
			}else{//文件
				
				SQLiteDatabase dbb = helper.getReadableDatabase();
				
				String suffix = "";
				
				// The suffix runs from the last dot, so "a.b.PDF" gives ".PDF", which matches the
				// pdf branch; a name without a dot is used whole and falls through to the last
				// branch.
				if(file.getFile_name().contains(".")){
					suffix = file.getFile_name().substring(file.getFile_name().lastIndexOf("."));
				}else{
					suffix = file.getFile_name();
				}
				
				//图片查看器
				if(suffix.equalsIgnoreCase(".jpg") || suffix.equalsIgnoreCase(".png") || suffix.equalsIgnoreCase(".gif")
						 || suffix.equalsIgnoreCase(".bmp") || suffix.equalsIgnoreCase(".jpeg")){
					// The image viewer gets a one-item list whose URL carries the file id and
					// MyApplication.access_token.
					List<ImageBean> list = new ArrayList<ImageBean>();				
					
					ImageBean imb = new ImageBean();
					
					imb.setUrl("http://www.cloudbox.example/api/file/get/"+file.getFile_id()+"?token="+MyApplication.access_token);
					
					imb.setFile_id(file.getFile_id());
					imb.setFile_name(file.getFile_name());
					imb.setFile_size(file.getFile_size());
					// file_size must hold a decimal long; Long.parseLong throws otherwise.
					imb.setFormat_size(Util.convertStorage(Long.parseLong(file.getFile_size())));
					imb.setPermission(file.getPermission());
					imb.setVersion_id(file.getVersion_id());
					list.add(imb);
					
					Intent intent = new Intent();
					intent.putExtra("current_url", "http://www.cloudbox.example/api/file/get/"+file.getFile_id()+"?token="+MyApplication.access_token);
					
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList("beans", (ArrayList<? extends Parcelable>) list);
					intent.putExtras(bundle);		
					intent.setClass(getActivity(), PreviewActivity.class);
					
					// The state is refreshed from the first "trans" row for this file and user
					// before deciding; with no row the bean keeps its old state.
					Cursor cursor = dbb.query("trans", null, "file_id= ? and extend1 = ?",new String[]{file.getFile_id(),MyApplication.user_id},null, null, null);
					
					if(cursor.moveToNext()){
						int task_state = cursor.getInt(cursor.getColumnIndex("task_state"));
						
						file.setTask_state(task_state);
					}
					
					cursor.close();
					
					// Only state 70 with the local file present opens a viewer with type 2; states
					// 50 and 30 and any other state each show their own toast.
					if(file.getTask_state() == 70){
						if(f.exists()){
							intent.putExtra("type", 2);
							startActivity(intent);				
						}else{
							Toast.makeText(getActivity(), "源文件被删除,无法打开", Toast.LENGTH_SHORT).show();
						}
						
					}else if(file.getTask_state() == 50){
						Toast.makeText(getActivity(), "离线失败，请重新离线", Toast.LENGTH_SHORT).show();
					}else if(file.getTask_state() == 30){
						Toast.makeText(getActivity(), "离线失败，等待离线中...", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(getActivity(), "无法打开，正在离线中...", Toast.LENGTH_SHORT).show();
					}
					
				}else if(suffix.equalsIgnoreCase(".pdf")){
					
					Intent intent = new Intent();
					
					intent.putExtra("file_id", file.getFile_id());
					intent.putExtra("file_name", file.getFile_name());
					intent.putExtra("file_size", file.getFile_size());
					intent.putExtra("permission", file.getPermission());
					intent.putExtra("discuss_count", file.getDiscuss_count());
					intent.putExtra("format_date", file.getFormat_date());
					intent.putExtra("version_id", file.getVersion_id());
					
					Cursor cursor = dbb.query("trans", null, "file_id= ? and extend1 = ?",new String[]{file.getFile_id(),MyApplication.user_id},null, null, null);
					
					if(cursor.moveToNext()){
						int task_state = cursor.getInt(cursor.getColumnIndex("task_state"));
						
						file.setTask_state(task_state);
					}
					
					cursor.close();
					
					// Same gate as the image branch: state 70 and the local file both required
					// before the PDF viewer starts.
					if(file.getTask_state() == 70){						
						if(f.exists()){
							intent.putExtra("type", 2);
							intent.setClass(getActivity(), ViewerActivity.class);
							getActivity().startActivity(intent);
							
						}else{
							Toast.makeText(getActivity(), "源文件被删除,无法打开", Toast.LENGTH_SHORT).show();
						}
						
					}else if(file.getTask_state() == 50){
						Toast.makeText(getActivity(), "离线失败，请重新离线", Toast.LENGTH_SHORT).show();
					}else if(file.getTask_state() == 30){
						Toast.makeText(getActivity(), "离线失败，等待离线中...", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(getActivity(), "无法打开，正在离线中...", Toast.LENGTH_SHORT).show();
					}
					
				}else{
					
					// Every other extension opens in OnLinePreviewActivity, with the formatted
					// size added and type 2 set before the state check.
					Intent intent = new Intent();
					
					intent.setClass(getActivity(), OnLinePreviewActivity.class);
					
					intent.putExtra("file_id", file.getFile_id());
					intent.putExtra("file_name", file.getFile_name());
					intent.putExtra("file_size", file.getFile_size());
					intent.putExtra("format_size", Util.convertStorage(Long.parseLong(file.getFile_size())));
					intent.putExtra("permission", file.getPermission());
					intent.putExtra("discuss_count", file.getDiscuss_count());
					intent.putExtra("format_date", file.getFormat_date());
					
					intent.putExtra("type", 2);
					
					Cursor cursor = dbb.query("trans", null, "file_id= ? and extend1 = ?",new String[]{file.getFile_id(),MyApplication.user_id},null, null, null);
					
					if(cursor.moveToNext()){
						int task_state = cursor.getInt(cursor.getColumnIndex("task_state"));
						
						file.setTask_state(task_state);
					}
					
					cursor.close();
					
					if(file.getTask_state() == 70){
						if(f.exists()){
						
							startActivity(intent);	
									
						}else{
							Toast.makeText(getActivity(), "源文件被删除,无法打开", Toast.LENGTH_SHORT).show();
						}
						
					}else if(file.getTask_state() == 50){
						Toast.makeText(getActivity(), "离线失败，请重新离线", Toast.LENGTH_SHORT).show();
					}else if(file.getTask_state() == 30){
						Toast.makeText(getActivity(), "离线失败，等待离线中...", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(getActivity(), "无法打开，正在离线中...", Toast.LENGTH_SHORT).show();
					}		
				}
			}					
		}
		
		// Loads the folder's contents from DBHelper through ThreadUtil, and showBeans then makes
		// them the new top level.
		private void getFile(final String file_id){
			ThreadUtil.execute(new Runnable() {
				
				@Override
				public void run() {
					
					List<OfflineBean> newFile = DBHelper.getAllDbListOfflineBean(file_id);
					
					showBeans(newFile);
					
				}
			});
		}

	};
	
	
	/**
	 * Goes back one folder level. At root (stack size 1 or 0) it does nothing.
	 */
	@Override
	public void refresh() {		
		
		//获取倒数第二个文件夹的文件集合
		int path = listfiles.size();
		
		// Example: root plus one folder gives size 2; index 1 is popped, beans is refilled from
		// index 0, and isRoot becomes true.
		if(path>1){
			
			listfiles.remove(path-1);
			
			beans.clear();
			beans.addAll(listfiles.get(path-2));
			
			if(listfiles.size()==1){
				MyApplication.isRoot = true;
			}
			
			adapter.setBeans(beans);
			adapter.notifyDataSetChanged();
			
			// The empty text and menu are only changed for a non-empty level; an empty one keeps
			// its current visibility.
			if(beans.size()!=0){
				tv_none.setVisibility(View.GONE);
				
				fl_offline_menu.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
}
