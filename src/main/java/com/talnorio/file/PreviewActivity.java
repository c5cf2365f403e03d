/*
 * Displays a pager of images passed in by intent and lets the user act on the current one:
 * download it, keep it offline, open it in another app, read its discussion with @-mention of
 * collaborators, or view its share link. Network calls run on worker threads and report back by
 * posting numbered messages to `handler`. Downloads are queued in the local `trans` table, where
 * at most one task is started as running (state 20) and the rest wait (state 30). `update`
 * receives progress and results from the download threads, writes them to the table and starts the
 * oldest waiting task. Every listener acts on `beans.get(current_item)`, which the pager keeps in
 * step with the visible page.
 */
package com.talnorio.file;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;
import com.talnorio.R;
import com.talnorio.DB.MyOpenHelper;
import com.talnorio.DB.OfflineContentProvider;
import com.talnorio.Login.LoginActivity;
import com.talnorio.base.MyApplication;
import com.talnorio.base.NDRequest;
import com.talnorio.base.NDResponse;
import com.talnorio.base.StatusCode;
import com.talnorio.base.photoview.HackyViewPager;
import com.talnorio.file.adapter.DiscussCallabsAdapter;
import com.talnorio.file.adapter.DiscussDetailAdapter;
import com.talnorio.file.adapter.PreviewImageAdapter;
import com.talnorio.file.bean.ChangeLinkPermissionReq;
import com.talnorio.file.bean.CollabsBean;
import com.talnorio.file.bean.DiscussDetailBean;
import com.talnorio.file.bean.GetCollabsResp;
import com.talnorio.file.bean.GetDiscussDetailResp;
import com.talnorio.file.bean.ImageBean;
import com.talnorio.http.HttpRequestService;
import com.talnorio.trans.DownloadFileThread;
import com.talnorio.trans.bean.DownloadFileProgress;
import com.talnorio.trans.bean.DownloadFileReq;
import com.talnorio.trans.bean.DownloadFileResult;
import com.talnorio.util.CharacterParser;
import com.talnorio.util.FileCache;
import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.java_websocket.client.WebSocketClient;

public class PreviewActivity extends Activity implements Observer {
	private static final String TAG = "PreviewActivity";
	private HackyViewPager pager;
	private RelativeLayout rl_other_open, rl_link, rl_download;
	RelativeLayout rl_discuss, rl_more;
	private ImageView iv_float;
	RelativeLayout rl_top;
	Dialog dialog_other, dialog_link;

	PopupWindow pw_more, pw_discuss;
	TextView tv_file_name;
	String current_id, current_folder_name;
	private String current_url;
	/**
	 * Images taken from the intent bundle. Every listener and download step reads the entry at
	 * `current_item`, so this list and that index must stay in step.
	 */
	ArrayList<ImageBean> beans;
	LinearLayout ll_bottom_menu;

	MyOpenHelper helper;
	SQLiteDatabase db;
	TextView tv_size_change;
	ProgressBar pb_downloading;
	Map<Integer, Integer> maps;
	/**
	 * Index into `beans` of the page on screen. It is set first from the position of `current_url`
	 * and then on each page change.
	 */
	int current_item;
	/**
	 * Maps the index of an '@' in the discussion input to the user name of the collaborator
	 * inserted there. Filled on item click and cleared by `SendListener`.
	 */
	Map<Integer, String> userIDs;

	ProgressDialog pd_loading;
	/**
	 * Once true, `onClick` only shows a toast and starts no new save.
	 */
	boolean isSave = false;
	private Button btn_save;
	/**
	 * Read from the bundle with a default of 1 and passed unchanged to `PreviewImageAdapter`.
	 */
	int type;

	// 分享的图片
	boolean isShareKey = false;
	String obj_id;
	String key;
	String pwd;

	// 图片预览页面分享连接显示控件
	Dialog dialog_change_link_permission;
	Button btn_copy_link, btn_send_link_by_eamil, btn_send_link;
	private ImageView iv_link;
	TextView tv_link_permission, tv_cancel;
	private TextView tv_link;
	/**
	 * Id of the file whose discussion was last requested. It is captured on the UI thread before
	 * the worker thread reads it.
	 */
	String preview_file_id;

	// 讨论
	EditText et_content;
	ListView lv_show;
	LinearLayout ll_content, ll_show;

	// 协作人、讨论
	List<CollabsBean> list_collabs;

	/**
	 * Discussion entries most recently delivered with message code 1. `filterData` falls back to
	 * this list when no collaborator matches.
	 */
	List<DiscussDetailBean> list_discuss_detail;

	/**
	 * Only one of these two adapters is live on `lv_show` at a time. Each code path that installs
	 * one sets the other to null, and `filterData` checks for null to decide whether to rebuild
	 * the adapter or only refresh it.
	 */
	DiscussCallabsAdapter collabs_adapter;
	DiscussDetailAdapter discuss_adapter;

	/**
	 * Screen size in pixels, read in `onCreate`. The width is used to stretch the link dialog to
	 * the full screen width.
	 */
	int window_width, window_height;

	private CharacterParser characterParser;

	/**
	 * True from the moment an '@' is typed until a collaborator is picked. `ATPosition` holds the
	 * index of that '@' in the input text.
	 */
	boolean isATInsert = false;
	int ATPosition = 0;

	// 获取某文件评论
	final void getDiscussByID(String file_id, String currentBranch) {
		// Fetches the discussion list for one file, blocking the calling thread, so it is only
		// started from a worker thread. The reply string decides the outcome: empty or an
		// exception posts code 2 with an error text, "transfer" repeats the same request, "jump"
		// opens login with CLEAR_TOP, and JSON with status "200" posts code 1 carrying the result
		// list.
		HttpRequestService service = HttpRequestService.getInstance();
		String url = null;
		url = "http://www.sharedrive.example/api/userDiscuss/list?obj_id="
				+ file_id + "&obj_type=" + currentBranch;
		service.setUrl(url);
		try {
			// The two arguments are passed straight to `HttpRequestService.execute`.
			// `changeLinkPermission` uses 3 in the second position after calling `setMessage`,
			// while this read-only call uses 2.
			String ret = service.execute(true, 2);
			if (TextUtils.isEmpty(ret)) {
				Util.sendMsg(handler, 2, "发生错误，请重试!");
			} else if ("transfer".equals(ret)) {
				getDiscussByID(file_id, currentBranch);
			} else if ("jump".equals(ret)) {
				// 跳转到登录界面
				Intent intent = new Intent(PreviewActivity.this,
						LoginActivity.class);
				// 把之前的activity清空掉
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else {
				GetDiscussDetailResp resp = JSON.parseObject(ret,
						GetDiscussDetailResp.class);
				if ("200".equals(resp.getStatusCode())) {
					Util.sendMsg(handler, 1, resp.getResult());
				} else {
					Util.sendMsg(handler, 2, "获取失败，请重试!");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Util.sendMsg(handler, 2, "发生错误，请重试!");
		}

	}

	// 获取分享界面的协作人
	final void getShareCollabs(String file_id, String currentBranch) {
		// Loads the collaborators of a file for @-mentions. Only success posts a message (code 4
		// with the list); every failure is just logged, so `list_collabs` stays null and typing
		// '@' does nothing.
		HttpRequestService service = HttpRequestService.getInstance();
		String url = null;
		url = "http://www.sharedrive.example/api/share/obj/" + file_id + "?type="
				+ currentBranch;
		service.setUrl(url);
		try {
			String ret = service.execute(true, 2);
			if (TextUtils.isEmpty(ret)) {
				Log.i(TAG, "获取协作人失败");
			} else if ("transfer".equals(ret)) {
				getShareCollabs(file_id, currentBranch);
			} else if ("jump".equals(ret)) {
				// 跳转到登录界面
				Intent intent = new Intent(PreviewActivity.this,
						LoginActivity.class);
				// 把之前的activity清空掉
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else {
				GetCollabsResp resp = JSON.parseObject(ret,
						GetCollabsResp.class);
				if ("200".equals(resp.getStatusCode())) {
					List<CollabsBean> list = resp.getResult().getList();
					Util.sendMsg(handler, 4, list);
				} else {
					Log.i(TAG, "获取协作人失败");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "获取协作人失败");
		}
	}

	WebSocketClient client;

	// 通过文件修改链接权限
	final void changeLinkPermission(int type, String shareID) {
		// Turns `type` 0 or 1 into one of two fixed permission codes; any other value sends an
		// empty code. The code is sent as JSON to the update-link endpoint for `shareID`. On
		// status "200" it posts code 32 carrying the code; every failure path posts code 0 with
		// the `change_fail` string.
		String newStage = null;
		switch (type) {
		case 0:// 仅指定的人可以查看
			newStage = "0000100";
			break;
		case 1:// 企业内任何人
			newStage = "0001110";
			break;
		default:
			newStage = "";
			break;
		}
		HttpRequestService service = HttpRequestService.getInstance();
		String url = null;
		url = "http://www.sharedrive.example/api/share/updateLink"
				+ "/"
				+ shareID;
		service.setUrl(url);
		ChangeLinkPermissionReq req = new ChangeLinkPermissionReq();
		req.setPermission(newStage);
		service.setMessage(JSON.toJSONString(req));
		try {
			String ret = service.execute(true, 3);
			if (TextUtils.isEmpty(ret)) {
				Util.sendMsg(handler, 0, getString(R.string.change_fail));
			} else if ("transfer".equals(ret)) {
				// A "transfer" reply repeats the whole call with the same arguments, including the
				// same request body.
				changeLinkPermission(type, shareID);
			} else if ("jump".equals(ret)) {
				// 跳转到登录界面
				Intent intent = new Intent(PreviewActivity.this,
						LoginActivity.class);
				// 把之前的activity清空掉
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else {
				StatusCode code = JSON.parseObject(ret, StatusCode.class);
				if ("200".equals(code.getStatusCode())) {
					Util.sendMsg(handler, 32, newStage);
				} else {
					Util.sendMsg(handler, 0, getString(R.string.change_fail));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Util.sendMsg(handler, 0, getString(R.string.change_fail));
		}
	}

	// 处理后台线程发来的消息
	@SuppressLint("NewApi")
	Handler handler = new PreviewActivity$1(this), stubHandler = new Handler() {
		// Dispatches on `msg.what` using the same codes that the network methods post. 0 dismisses
		// the loading dialog if showing and toasts; 1 installs a discussion list; 2 toasts only; 4
		// stores collaborators; 32 closes the link-permission dialog.
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (pd_loading != null && pd_loading.isShowing()) {
					pd_loading.dismiss();
				}
				Toast.makeText(PreviewActivity.this, (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			case 1:// 获取讨论
				// The list view exists only after the discussion popup has been opened, so a
				// result that arrives earlier is stored but not shown.
				list_discuss_detail = (List<DiscussDetailBean>) msg.obj;
				if (lv_show != null && list_discuss_detail != null) {
					discuss_adapter = new DiscussDetailAdapter(
							PreviewActivity.this, list_discuss_detail);
					lv_show.setAdapter(discuss_adapter);
					// Selecting position `size()` scrolls the list to its last entry, so the
					// newest comment is visible.
					lv_show.setSelection(list_discuss_detail.size());
					lv_show.setOnItemClickListener(null);
					collabs_adapter = null;
				}
				break;
			case 2:
				Toast.makeText(PreviewActivity.this, (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			case 4:// 获取分享界面协作人
				// Only stored here. `textWatcher` and `filterData` read it when the user types
				// '@'.
				list_collabs = (List<CollabsBean>) msg.obj;
				break;
			case 32:// 链接权限修改成功
				if (dialog_change_link_permission != null) {
					dialog_change_link_permission.dismiss();
				}
				break;
			}
		}
	};

	private String name;

	/**
	 * For a file that is not stored offline, shows all five actions. For an offline file, hides
	 * download and more, leaving three.
	 */
	private View.OnClickListener MoreListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!beans.get(current_item).getIs_store()) {// 非离线文件，有更多按钮和下载按钮
				rl_other_open.setVisibility(View.VISIBLE);
				rl_discuss.setVisibility(View.VISIBLE);
				rl_link.setVisibility(View.VISIBLE);
				rl_download.setVisibility(View.VISIBLE);
				rl_more.setVisibility(View.VISIBLE);
			} else {// 离线文件
				rl_other_open.setVisibility(View.VISIBLE);
				rl_discuss.setVisibility(View.VISIBLE);
				rl_link.setVisibility(View.VISIBLE);
				rl_download.setVisibility(View.GONE);
				rl_more.setVisibility(View.GONE);
			}
		}
	};
	/**
	 * Delegates to `download`, passing the id and full name of the current image.
	 */
	private View.OnClickListener DownloadListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			download(PreviewActivity.this, beans.get(current_item).getId(),
					beans.get(current_item).getFile_name());
		}
	};
	/**
	 * Opens `HistoryActivity` for the current file with a fixed folder name, then closes the more
	 * popup if it exists.
	 */
	private View.OnClickListener NewVersionListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(PreviewActivity.this,
					HistoryActivity.class);
			intent.putExtra("file_id", beans.get(current_item).getId());
			intent.putExtra("file_name", beans.get(current_item)
					.getFile_name());
			intent.putExtra("current_folder_name", "我的云盒");
			startActivity(intent);
			if (pw_more != null) {
				pw_more.dismiss();
			}
		}
	};
	/**
	 * Starts an offline download (request type 5) straight away into `DOWNLOAD_PATH` without
	 * adding a `trans` row. The bean is marked as stored at once, before the download reports any
	 * result.
	 */
	View.OnClickListener OffLineListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Toast.makeText(PreviewActivity.this,
					beans.get(current_item).getFile_name() + "开始离线",
					Toast.LENGTH_SHORT).show();
			DownloadFileReq req = new DownloadFileReq();
			req.setContext(PreviewActivity.this);
			req.setFile_name(new File(beans.get(current_item).getFile_name())
					.getName());
			// `getFile_size` must hold a decimal integer, or `parseInt` throws
			// `NumberFormatException` on the UI thread. The same holds in every other place that
			// parses it.
			req.setSize(Integer.parseInt(beans.get(current_item)
					.getFile_size()));
			req.setType(5);
			req.setServer_store_path("");
			String file_id = beans.get(current_item).getId();
			req.setFile_id(file_id);
			req.setTask_id("");
			req.setLocal_dir(Util.DOWNLOAD_PATH);
			NDRequest client = new NDRequest(req);
			client.addObserver(PreviewActivity.this);
			ThreadUtil.execute(new DownloadFileThread(req, client));
			if (pw_more != null) {
				pw_more.dismiss();
			}
			beans.get(current_item).setIs_store(true);
		}
	};

	/**
	 * Marks this user's offline rows for the file with `has_delete` 3, skipping rows already at 3.
	 * The bean's stored flag is cleared only if at least one row changed.
	 */
	View.OnClickListener CancelOffLineListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("has_delete", "3");
			int ret = getContentResolver()
					.update(OfflineContentProvider.CONTENT_URI, contentValues,
							"file_id = ? and has_delete != ? and extend1 = ?",
							new String[] { beans.get(current_item).getId(),
									"3", MyApplication.user_id });
			if (ret > 0) {
				beans.get(current_item).setIs_store(false);
			}
			if (pw_more != null) {
				pw_more.dismiss();
			}
		}
	};
	/**
	 * Removes this user's offline rows for the file outright. The stored flag is cleared only when
	 * a row was deleted.
	 */
	View.OnClickListener DeleteListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int ret = getContentResolver().delete(
					OfflineContentProvider.CONTENT_URI,
					"file_id = ? and extend1 = ?",
					new String[] { beans.get(current_item).getId(),
							MyApplication.user_id });
			if (ret > 0) {
				beans.get(current_item).setIs_store(false);
			}
			if (dialog_other != null) {
				dialog_other.dismiss();
			}
			if (pw_more != null) {
				pw_more.dismiss();
			}
		}
	};

	/**
	 * 下载文件
	 * 
	 * @param context
	 * @param file_id
	 *            文件id
	 * @param file_name
	 *            文件名
	 */
	final void download(Context context, String file_id, String file_name) {
		// Queues or performs a download of one file into `Camera_PATH`. If the cached copy already
		// has the expected size, it is copied on a worker thread and no `trans` row is written.
		// Otherwise a `trans` row is inserted, and the task starts at once only when nothing is in
		// state 20.
		MyApplication.isNeedShowProgress = true;
		Toast.makeText(context, file_name + "开始下载", Toast.LENGTH_SHORT).show();
		FileCache cache = new FileCache(context);
		File file = cache.getFile(file_id + file_name);
		file_name = new File(file_name).getName();
		// 判断待执行的和正在进行的下载任务数
		Cursor cursor = db.query("trans", new String[] { "current_size",
				"file_size" },
				"(task_state = ? or task_state = ? ) and has_delete != ? and extend1 = ?",
				new String[] { "10", "20", "2", MyApplication.user_id },
				null, null, null);
		// True if this user already has a task in state 10 or 20 that is not marked deleted. When
		// there is none, `taskIDs` is cleared so the new task starts a fresh set.
		boolean isNewTask = cursor.moveToFirst();
		cursor.close();
		String task_id = Util.getUniqueID();
		if (!isNewTask) {
			MyApplication.taskIDs.clear();
		}
		MyApplication.taskIDs.add(task_id);
		// Avoids overwriting an existing file of the same name by adding "_" and the current
		// millis before the extension. For example, "photo.jpg" with millis 12345 gives dot=5,
		// name="photo", and the result "photo_12345.jpg". With no dot, "readme" becomes
		// "readme_12345".
		File file2 = new File(Util.Camera_PATH + "/" + file_name);
		if (file2.exists()) {
			int dot = file_name.lastIndexOf(".");
			String name = dot >= 0 ? file_name.substring(0, dot)
					: file_name;
			String new_name = name + "_" + System.currentTimeMillis();
			file_name = new_name + file_name.substring(name.length());
		}
		// A cached file counts as complete only when its length equals the size given on the bean.
		// A partial or stale cache file falls through to a real download.
		if (file.exists()
				&& file.length() == Integer.parseInt(beans.get(current_item)
						.getFile_size())) {// 说明本地已经存在该文件，不需要再次下载
			final String copy_name = file_name;
			// The copy runs off the UI thread. Success and failure are reported through `handler`
			// with code 0.
			ThreadUtil.execute(new Runnable() {

				@Override
				public void run() {
					File dir = new File(Util.Camera_PATH);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					InputStream in = null;
					OutputStream out = null;
					try {
						in = new FileInputStream(file);
						out = new FileOutputStream(new File(dir, copy_name));
						byte[] buffer = new byte[8192];
						int len;
						while ((len = in.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}
						// task_id leaves taskIDs after the copy, whether it completes or fails.
						MyApplication.taskIDs.remove(task_id);
						Util.fileScan(MyApplication.context, Util.Camera_PATH
								+ "/" + copy_name);
						Util.refurbishPhoto(copy_name, PreviewActivity.this);
						Util.sendMsg(handler, 0, copy_name + "下载成功");
					} catch (IOException e) {
						e.printStackTrace();
						MyApplication.taskIDs.remove(task_id);
						Util.sendMsg(handler, 0, copy_name + "下载失败");
					} finally {
						try {
							if (in != null) {
								in.close();
							}
							if (out != null) {
								out.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			});

		} else {
			// 正在执行的任务数
			Cursor cursor2 = db.query("trans", new String[] { "task_id" },
					"task_state = ?", new String[] { "20" }, null, null, null);
			int task_state = 30;
			// 没有正在执行的任务则开启下载
			if (cursor2.getCount() < 1) {
				task_state = 20;
			}
			cursor2.close();
			ContentValues contentValues = new ContentValues();
			contentValues.put("task_id", task_id);
			contentValues.put("file_id", file_id);
			contentValues.put("file_name", file_name);
			contentValues.put("file_size",
					beans.get(current_item).getFile_size());
			contentValues.put("current_size", "0");
			contentValues.put("create_time",
					Util.formatTime(System.currentTimeMillis()));
			contentValues.put("finish_time", "1970/07/01");
			contentValues.put("task_type", 2);
			contentValues.put("task_state", task_state);
			contentValues.put("file_dir", Util.Camera_PATH);
			contentValues.put("extend1", MyApplication.user_id);
			// The row is written before the thread starts. The state-20 updates in `update` and
			// `checkNextTask` select the running task by that state, so the row must already
			// exist.
			db.insert("trans", null, contentValues);
			if (task_state == 20) {
				DownloadFileReq req = new DownloadFileReq();
				req.setContext(PreviewActivity.this);
				req.setFile_name(file_name);
				req.setSize(Integer.parseInt(beans.get(current_item)
						.getFile_size()));
				req.setType(2);
				req.setServer_store_path("");
				req.setFile_id(file_id);
				req.setTask_id(task_id);
				req.setLocal_dir(Util.Camera_PATH);
				NDRequest client = new NDRequest(req);
				client.addObserver(PreviewActivity.this);
				// Only a task that actually starts is registered. A task left in state 30 is
				// registered later, when `checkNextTask` or `update` promotes it.
				MyApplication.registry.register(Arrays.asList(task_id));
				ThreadUtil.execute(new DownloadFileThread(req, client));
			}
		}
	}

	/**
	 * 完成该任务，检查是否需要执行下一个任务
	 * 
	 * @param result
	 *            下载结果
	 * @param type
	 *            任务类型
	 */
	private void checkNextTask(DownloadFileResult result, int type) {
		// Called after a type 2 or type 5 success. It marks this user's state-20 rows as done (70)
		// with the final size and a finish time, going through the offline provider for type 5 and
		// the `trans` table otherwise. It then starts the oldest state-30 task. Example: running A
		// plus waiting B and C, with B created first, leaves A at 70 and B at 20 and running.
		ContentValues contentValues = new ContentValues();
		contentValues.put("current_size", result.getFile_size() + "");
		contentValues.put("task_state", "70");
		contentValues.put("finish_time",
				Util.formatTime(System.currentTimeMillis()));
		if (type == 5) {// 离线下载
			getContentResolver()
					.update(OfflineContentProvider.CONTENT_URI,
							contentValues,
							"task_state = ? and extend1 = ?",
							new String[] { "20", MyApplication.user_id });
		} else {// 下载
			db.update("trans", contentValues, "task_state = ? and extend1 = ?",
					new String[] { "20", MyApplication.user_id });
		}
		// 待执行的任务数
		Cursor cursor = db.query("trans", null,
				"task_state = ? and extend1 = ?",
				new String[] { "30", MyApplication.user_id }, null, null,
				"create_time asc");
		// `create_time asc` makes the first row the oldest waiting task. Only that one is started,
		// so at most one task is made running per call.
		if (cursor.moveToFirst()) {// 取最早的任务
			DownloadFileReq req = new DownloadFileReq();
			req.setContext(PreviewActivity.this);
			req.setFile_name(cursor.getString(cursor
					.getColumnIndex("file_name")));
			req.setSize(Integer.parseInt(cursor.getString(cursor
					.getColumnIndex("file_size"))));
			// A stored `task_type` of 3 maps to request type 5 (offline); any other value maps to
			// 2 (normal download).
			req.setType(cursor.getInt(cursor.getColumnIndex("task_type")) == 3 ? 5
					: 2);
			req.setServer_store_path("");
			req.setFile_id(cursor.getString(cursor.getColumnIndex("file_id")));
			req.setTask_id(cursor.getString(cursor.getColumnIndex("task_id")));
			req.setLocal_dir(cursor.getString(cursor.getColumnIndex("file_dir")));
			NDRequest client = new NDRequest(req);
			client.addObserver(this);
			// The promoted row is set to 20 before its thread starts. Later progress and result
			// updates find the running task through that state.
			ContentValues contentValues1 = new ContentValues();
			contentValues1.put("task_state", 20);
			db.update("trans", contentValues1, "task_id = ?",
					new String[] { cursor.getString(cursor
							.getColumnIndex("task_id")) });
			MyApplication.registry.register(Arrays.asList(cursor.getString(cursor
							.getColumnIndex("task_id"))));
			ThreadUtil.execute(new DownloadFileThread(req, client));
		}
		cursor.close();
	}

	View.OnClickListener CancelListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (dialog_other != null) {
				dialog_other.dismiss();
			}
		}
	};

	View.OnClickListener CancelChangeLinkPermissionListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (dialog_change_link_permission != null) {
				dialog_change_link_permission.dismiss();
			}
		}
	};

	/**
	 * 显示半透明遮罩
	 */
	final void popupFloat() {
		// Fades the overlay in from 0 to 0.5 alpha over 300 ms. `setFillAfter` keeps it at 0.5
		// after the animation ends.
		iv_float.setVisibility(View.VISIBLE);
		AlphaAnimation alpha = new AlphaAnimation(0, 0.5f);
		alpha.setDuration(300);
		alpha.setFillAfter(true);
		iv_float.setAnimation(alpha);
	}

	final void dismissFloat() {
		// The view is set to GONE before the 100 ms fade-out is attached.
		iv_float.setVisibility(View.GONE);
		AlphaAnimation alpha = new AlphaAnimation(0.5f, 0);
		alpha.setDuration(100);
		alpha.setFillAfter(true);
		iv_float.setAnimation(alpha);
	}

	/**
	 * 使用第三方软件打开
	 */
	private View.OnClickListener OtherOpenListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			File file = new FileCache(PreviewActivity.this)
					.getFile(beans.get(current_item).getUrl());
			if (file.exists()
					&& file.length() == Integer
							.parseInt(beans.get(current_item)
									.getFile_size())) {// 说明本地已经存在该文件，直接打开
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "image/*");
				startActivity(intent);
			} else {
				MyApplication.isNeedShowProgress = true;
				DownloadFileReq req = new DownloadFileReq();
				req.setContext(PreviewActivity.this);
				req.setFile_name(beans.get(current_item).getFile_name());
				req.setSize(Integer.parseInt(beans.get(current_item)
						.getFile_size()));
				req.setType(3);
				req.setServer_store_path(beans.get(current_item)
						.getId());
				req.setFile_id(beans.get(current_item).getId());
				req.setTask_id("");
				req.setLocal_dir("");
				NDRequest client = new NDRequest(req);
				client.addObserver(PreviewActivity.this);
				ThreadUtil.execute(new DownloadFileThread(req, client));
			}
		}
	};

	@Override
	public void update(Observable observable, Object data) {
		// Observer callback from the download threads. A `DownloadFileProgress` either updates the
		// progress bar (type 3) or records the byte count on the running `trans` row. A
		// `DownloadFileResult` is dispatched on its result code: 0 or 3 success, 1 failure, 2
		// cancel, 4 delete, 10 login required.
		if (((NDResponse) observable).getResponse() instanceof DownloadFileProgress) {
			DownloadFileProgress response = (DownloadFileProgress) ((NDResponse) observable)
					.getResponse();
			// Only type 3 progress goes to the progress bar. If `pb_downloading` was never
			// created, the update is dropped.
			if (response.getType() == 3) {// 对于其他文件预览的下载进度显示
				if (pb_downloading == null) {// OtherOpenListener 的下载没有进度框
					return;
				}
				pb_downloading.setMax(response.getTotal_size());
				pb_downloading.setProgress(response.getCurrent_size());
				// 显示已下载的大小
				String current_size = Util.convertStorage(response
						.getCurrent_size());
				String text = String
						.format(getResources().getString(R.string.size_change),
								current_size, beans.get(current_item)
										.getFormat_size());
				tv_size_change.setText(text);
			} else {
				ContentValues contentValues = new ContentValues();
				contentValues.put("current_size", response.getCurrent_size()
						+ "");

				// Updates every row in state 20 regardless of user, relying on at most one task
				// being started as running.
				db.update("trans", contentValues, "task_state = ?",
						new String[] { "20" });
			}
		} else if (((NDResponse) observable).getResponse() instanceof DownloadFileResult) {
			DownloadFileResult response = (DownloadFileResult) ((NDResponse) observable)
					.getResponse();
			if (response.getResultCode() == 0
					|| response.getResultCode() == 3) {// 下载成功
				// For type 3, the downloaded file is found again under the cache key
				// `server_store_path` and opened as an image.
				if (response.getType() == 3) {
					if (dialog_other != null) {
						dialog_other.dismiss();
					}
					FileCache cache = new FileCache(PreviewActivity.this);
					File file = cache.getFile(response.getServer_store_path());
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file), "image/*");
					startActivity(intent);
				} else if (response.getType() == 2) {// 普通下载
					Toast.makeText(MyApplication.context,
							response.getFile_name() + "下载成功",
							Toast.LENGTH_SHORT).show();
					// `checkNextTask` runs before the media scan, so the next queued task starts
					// without waiting for the scan.
					checkNextTask(response, response.getType());
					Util.fileScan(MyApplication.context, Util.Camera_PATH
							+ "/" + response.getFile_name());// 扫描加入媒体库
					Util.refurbishPhoto(response.getFile_name(),
							PreviewActivity.this);
				} else if (response.getType() == 5) {// 离线下载
					Toast.makeText(MyApplication.context,
							response.getFile_name() + "离线成功",
							Toast.LENGTH_SHORT).show();
					checkNextTask(response, response.getType());
					Util.fileScan(MyApplication.context,
							Util.DOWNLOAD_PATH + "/" + response.getFile_name());// 扫描加入媒体库
				}
			} else if (response.getResultCode() == 1) {// 下载失败
				// A failed queued download has its row deleted instead of marked. The oldest
				// waiting task is then promoted, just as in `checkNextTask`, but without any
				// done-state update.
				if (response.getType() == 2 || response.getType() == 5) {// 删除并重新开始队列
					db.delete("trans", "task_id = ?",
							new String[] { response.getTask_id() });
					// 待执行的任务数
					Cursor cursor = db.query("trans", null, "task_state = ? and extend1 = ?",
							new String[] { "30", MyApplication.user_id }, null,
							null, "create_time asc");
					if (cursor.moveToFirst()) {// 取最早的任务
						DownloadFileReq req = new DownloadFileReq();
						req.setContext(PreviewActivity.this);
						req.setFile_name(cursor.getString(cursor
								.getColumnIndex("file_name")));
						req.setSize(Integer.parseInt(cursor.getString(cursor
								.getColumnIndex("file_size"))));
						req.setType(cursor.getInt(cursor
								.getColumnIndex("task_type")) == 3 ? 5
								: 2);
						req.setServer_store_path("");
						req.setFile_id(cursor.getString(cursor
								.getColumnIndex("file_id")));
						req.setTask_id(cursor.getString(cursor
								.getColumnIndex("task_id")));
						req.setLocal_dir(cursor.getString(cursor
								.getColumnIndex("file_dir")));
						NDRequest client = new NDRequest(req);
						client.addObserver(this);
						ContentValues contentValues = new ContentValues();
						contentValues.put("task_state", 20);
						db.update(
								"trans",
								contentValues,
								"task_id = ?",
								new String[] { cursor.getString(cursor
										.getColumnIndex("task_id")) });
						MyApplication.registry.register(Arrays.asList(cursor
								.getString(cursor.getColumnIndex("task_id"))));
						ThreadUtil.execute(new DownloadFileThread(req, client));
					}
					cursor.close();
				}
			} else if (response.getResultCode() == 2) {// 下载取消
				// On cancel, type 3 only reports that opening failed. Types 2 and 5 mark the
				// running row 50, and for offline rows also set `has_delete` to 3, then start the
				// next waiting task.
				if (dialog_other != null) {
					dialog_other.dismiss();
				}
				if (response.getType() == 3) {
					Toast.makeText(MyApplication.context, "打开失败",
							Toast.LENGTH_SHORT).show();
				} else if (response.getType() == 2
						|| response.getType() == 5) {
					ContentValues contentValues = new ContentValues();
					contentValues.put("task_state", "50");
					if (response.getType() == 5) {
						contentValues.put("has_delete", "3");
						// 离线取消直接将has_delete字段设置为3
						getContentResolver()
								.update(OfflineContentProvider.CONTENT_URI,
										contentValues, "task_state = ?",
										new String[] { "20" });

					} else {
						db.update("trans", contentValues, "task_state = ?",
								new String[] { "20" });
					}
					// 待执行的任务数
					Cursor cursor = db.query("trans", null,
							"task_state = ? and extend1 = ?",
							new String[] { "30", MyApplication.user_id }, null,
							null, "create_time asc");
					if (cursor.moveToFirst()) {// 取最早的任务
						DownloadFileReq req = new DownloadFileReq();
						req.setContext(PreviewActivity.this);
						req.setFile_name(cursor.getString(cursor
								.getColumnIndex("file_name")));
						req.setSize(Integer.parseInt(cursor.getString(cursor
								.getColumnIndex("file_size"))));
						req.setType(cursor.getInt(cursor
								.getColumnIndex("task_type")) == 3 ? 5
								: 2);
						req.setServer_store_path("");
						req.setFile_id(cursor.getString(cursor
								.getColumnIndex("file_id")));
						req.setTask_id(cursor.getString(cursor
								.getColumnIndex("task_id")));
						req.setLocal_dir(cursor.getString(cursor
								.getColumnIndex("file_dir")));
						NDRequest client = new NDRequest(req);
						client.addObserver(this);
						ContentValues contentValues1 = new ContentValues();
						contentValues1
								.put("task_state", 20);
						db.update("trans", contentValues1, "task_id = ?",
								new String[] { cursor.getString(cursor
										.getColumnIndex("task_id")) });
						MyApplication.registry.register(Arrays.asList(cursor.getString(cursor
										.getColumnIndex("task_id"))));
						ThreadUtil.execute(new DownloadFileThread(req, client));
					}
					cursor.close();
				}
			} else if (response.getResultCode() == 4) {// 下载删除
				// Same as cancel, except that the running row gets state 51. This branch runs for
				// every type, with no check for type 2 or 5.
				ContentValues contentValues = new ContentValues();
				contentValues
						.put("task_state", "51");
				if (response.getType() == 5) {
					contentValues.put("has_delete", "3");
					// 离线删除直接将has_delete字段设置为3
					getContentResolver().update(
							OfflineContentProvider.CONTENT_URI, contentValues,
							"task_state = ?",
							new String[] { "20" });
				} else {
					db.update("trans", contentValues, "task_state = ?",
							new String[] { "20" });
				}
				// 待执行的任务数
				Cursor cursor = db.query("trans", null, "task_state = ? and extend1 = ?",
						new String[] { "30", MyApplication.user_id }, null, null,
						"create_time asc");
				if (cursor.moveToFirst()) {// 取最早的任务
					DownloadFileReq req = new DownloadFileReq();
					req.setContext(PreviewActivity.this);
					req.setFile_name(cursor.getString(cursor
							.getColumnIndex("file_name")));
					req.setSize(Integer.parseInt(cursor.getString(cursor
							.getColumnIndex("file_size"))));
					req.setType(cursor.getInt(cursor
							.getColumnIndex("task_type")) == 3 ? 5
							: 2);
					req.setServer_store_path("");
					req.setFile_id(cursor.getString(cursor
							.getColumnIndex("file_id")));
					req.setTask_id(cursor.getString(cursor
							.getColumnIndex("task_id")));
					req.setLocal_dir(cursor.getString(cursor
							.getColumnIndex("file_dir")));
					NDRequest client = new NDRequest(req);
					client.addObserver(this);
					ContentValues contentValues1 = new ContentValues();
					contentValues1.put("task_state", 20);
					db.update(
							"trans",
							contentValues1,
							"task_id = ?",
							new String[] { cursor.getString(cursor
									.getColumnIndex("task_id")) });
					MyApplication.registry.register(Arrays.asList(cursor.getString(cursor
									.getColumnIndex("task_id"))));
					ThreadUtil.execute(new DownloadFileThread(req, client));
				}
				cursor.close();
			} else if (response.getResultCode() == 10) {
				// Code 10 closes the open dialog and sends the user to login, clearing the
				// activities above it.
				if (dialog_other != null) {
					dialog_other.dismiss();
				}
				// 跳转到登录界面
				Intent intent = new Intent(MyApplication.context,
						LoginActivity.class);
				// 把之前的activity清空掉
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}
	}

	private View.OnClickListener DiscussListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Starts the discussion fetch in the background and shows the popup right away. The
			// popup's views are looked up on every click, so `et_content`, `ll_content` and
			// `lv_show` stay null until the popup has been opened once.
			preview_file_id = beans.get(current_item).getId();
			ThreadUtil.execute(new Runnable() {

				@Override
				public void run() {
					getDiscussByID(preview_file_id,
							Util.Tag.TAG_PREVIEW_DISCUSS);
				}
			});
			if (pw_discuss != null) {
				pw_discuss.showAtLocation(rl_top, Gravity.CENTER, 0, 0);
				et_content = (EditText) pw_discuss.getContentView().findViewById(
						R.id.et_content);
				// The same watcher is added again on every click, so opening the popup twice
				// registers it twice on the same `EditText`.
				et_content.addTextChangedListener(textWatcher);
				Button btn_sure = (Button) pw_discuss.getContentView()
						.findViewById(R.id.btn_sure);
				btn_sure.setOnClickListener(SendListener);
				ll_content = (LinearLayout) pw_discuss.getContentView()
						.findViewById(R.id.ll_content);
				lv_show = (ListView) pw_discuss.getContentView().findViewById(
						R.id.lv_show);
			}
		}
	};
	View.OnClickListener SendListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Clears the input and resets all mention state: the '@' map, the flag and the stored
			// position.
			et_content.setText("");
			userIDs.clear();
			isATInsert = false;
			ATPosition = 0;
		}
	};

	private View.OnClickListener LinkListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The dialog is shown before its content is set, and its child views are looked up
			// only after `setContentView`. The window is then stretched to the screen width and
			// pinned to the bottom.
			dialog_link = new Dialog(PreviewActivity.this, R.style.BottomDialog);
			dialog_link.show();
			dialog_link.setContentView(R.layout.dialog);
			iv_link = (ImageView) dialog_link.findViewById(R.id.iv_link);
			TextView tv_link_file_name = (TextView) dialog_link
					.findViewById(R.id.tv_file_name);
			tv_link_file_name.setText(beans.get(current_item).getFile_name());
			tv_link_permission = (TextView) dialog_link
					.findViewById(R.id.tv_link_permission);
			tv_cancel = (TextView) dialog_link.findViewById(R.id.tv_cancel);
			tv_link = (TextView) dialog_link.findViewById(R.id.tv_link);
			btn_copy_link = (Button) dialog_link
					.findViewById(R.id.btn_copy_link);
			btn_send_link_by_eamil = (Button) dialog_link
					.findViewById(R.id.btn_send_link_by_email);
			btn_send_link = (Button) dialog_link
					.findViewById(R.id.btn_send_link);
			tv_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog_link.dismiss();
				}
			});
			// 设置window属性
			WindowManager.LayoutParams params = dialog_link.getWindow()
					.getAttributes();
			params.width = window_width;
			params.gravity = Gravity.BOTTOM; // 设置重力
			dialog_link.getWindow().setAttributes(params);
		}
	};

	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence text, int start, int before,
				int count) {
			// 输入@时开始筛选协作人
			if (count == 1 && text.charAt(start) == '@'
					&& list_collabs != null) {
				// An '@' typed as a single character starts mention mode and lists every
				// collaborator. Nothing happens if `list_collabs` has not been loaded.
				isATInsert = true;
				ATPosition = start;
				filterData("");
			} else if (isATInsert && text.length() > ATPosition) {
				// While in mention mode, everything after the '@' becomes the filter. For example,
				// "hi @al" with the '@' at 3 gives "al". An empty filter leaves the list as it is.
				String filter = text.toString().substring(ATPosition + 1);
				if (!TextUtils.isEmpty(filter))
					filterData(filter);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Uses the real name when present, otherwise the user name.
			CollabsBean header = list_collabs.get(position);
			String user = TextUtils.isEmpty(header.getReal_name()) ? header
					.getUser_name() : header.getReal_name();
			String text = et_content.getText().toString();
			// Replaces the text between the '@' and the cursor with the chosen name plus a space.
			// For example, "hi @al" with the '@' at 3 and the cursor at 6 becomes "hi @alice ",
			// and the cursor lands at the end. The `max` keeps the cut after the '@' even if the
			// cursor sits before it.
			int selectionStart = Math.max(et_content.getSelectionStart(),
					ATPosition + 1);
			// 用选中的协作人替换@后面输入的内容
			String first = text.substring(0, ATPosition + 1);
			String last = text.substring(Math.min(selectionStart,
					text.length()));
			isATInsert = false;
			et_content.setText(first + user + " " + last);
			// 将光标设置到新增完@用户的位置
			et_content.setSelection(et_content.getText().length()
					- last.length());
			// The key is the '@' index, so a second mention at the same index replaces the first
			// entry. The value is the user name even when the real name was inserted.
			userIDs.put(ATPosition, header.getUser_name());
		}
	};

	final void filterData(String filterStr) {
		// An empty filter shows the full collaborator list. Otherwise each name (real name if set,
		// else user name) is lowercased and kept if it contains the filter, or if its `getSelling`
		// or `toJP` form starts with it. The filter itself is compared as typed.
		List<CollabsBean> filterDateList = new ArrayList<CollabsBean>();
		if (TextUtils.isEmpty(filterStr)) {// 当filterStr为""时，恢复原来的数据
			filterDateList = list_collabs;
			collabs_adapter = new DiscussCallabsAdapter(
					PreviewActivity.this, filterDateList);
			lv_show.setAdapter(collabs_adapter);
			lv_show.setOnItemClickListener(new PreviewActivity$14(this));
			discuss_adapter = null;
		} else {
			filterDateList.clear();
			for (CollabsBean bean : list_collabs) {
				String real_name = bean.getReal_name();
				if (!TextUtils.isEmpty(real_name)) {
					real_name = real_name.toLowerCase();
					if (real_name.indexOf(filterStr.toString()) != -1
							|| characterParser.getSelling(
									real_name)
									.startsWith(filterStr.toString())
							|| CharacterParser.toJP(real_name)
									.startsWith(filterStr.toString())
							|| real_name.contains(filterStr.toString())) {
						filterDateList.add(bean);
					}
				} else {
					String user_name = bean.getUser_name();
					user_name = user_name.toLowerCase();
					if (user_name.indexOf(filterStr.toString()) != -1
							|| characterParser.getSelling(
									user_name)
									.startsWith(filterStr.toString())
							|| CharacterParser.toJP(user_name)
									.startsWith(filterStr.toString())
							|| user_name.contains(filterStr.toString())) {
						filterDateList.add(bean);
					}
				}
			}
			// When nothing matches and a discussion list is loaded, the list view switches back to
			// the discussion. If there is no discussion either, the collaborator branch shows the
			// empty result.
			if (filterDateList.size() == 0 && list_discuss_detail != null) {
				if (discuss_adapter == null) {
					discuss_adapter = new DiscussDetailAdapter(
							PreviewActivity.this,
							list_discuss_detail);
					lv_show.setAdapter(discuss_adapter);
					lv_show.setSelection(list_discuss_detail.size());
					lv_show.setOnItemClickListener(null);
					collabs_adapter = null;
				} else {
					discuss_adapter.notifyDataSetChanged();
					lv_show.setSelection(list_discuss_detail.size());
				}
			} else {
				// The adapter is built new only when it is not the current one; otherwise its data
				// is swapped in place, which keeps the click listener in place.
				if (collabs_adapter == null) {
					collabs_adapter = new DiscussCallabsAdapter(
							PreviewActivity.this,
							filterDateList);
					lv_show.setAdapter(collabs_adapter);
					lv_show.setOnItemClickListener(new PreviewActivity$14(this));
					discuss_adapter = null;
				} else {
					collabs_adapter.setDatas(filterDateList);
					collabs_adapter.notifyDataSetChanged();

				}
			}
		}
	}

	private void initLogic() {
		// Must run after `initView`, since it sets listeners on the views found there. The intent
		// must carry a bundle with "beans", and `current_url` must equal the URL of one bean, or
		// `indexOf` returns -1 and `beans.get(-1)` throws.
		helper = MyOpenHelper.getInstance(PreviewActivity.this);
		db = helper.getReadableDatabase();
		maps = new HashMap<Integer, Integer>();
		userIDs = new HashMap<Integer, String>();
		Intent intent = getIntent();
		isShareKey = intent.getBooleanExtra("isShareKey", false);
		current_id = intent.getStringExtra("current_id");
		current_folder_name = intent.getStringExtra("current_folder_name");
		current_url = intent.getStringExtra("current_url");
		Bundle bundle = intent.getExtras();
		beans = bundle.getParcelableArrayList("beans");
		type = bundle.getInt("type", 1);
		obj_id = intent.getStringExtra("obj_id");
		key = intent.getStringExtra("key");
		pwd = intent.getStringExtra("pwd");
		// Share-key mode hides the bottom action bar and shows the save button instead, so none of
		// the action listeners are set in that mode.
		if (!isShareKey) {
			rl_other_open.setOnClickListener(new PreviewActivity$8(this));
			rl_discuss.setOnClickListener(new PreviewActivity$10(this));
			rl_link.setOnClickListener(new PreviewActivity$12(this));
			rl_download.setOnClickListener(new PreviewActivity$7(this));
			rl_more.setOnClickListener(new PreviewActivity$2(this));
		} else {
			ll_bottom_menu.setVisibility(View.GONE);
			btn_save.setVisibility(View.VISIBLE);
		}
		ArrayList<String> urls = new ArrayList<String>();
		for (ImageBean bean : beans) {
			urls.add(bean.getUrl());
		}
		PreviewImageAdapter adapter = new PreviewImageAdapter(
				PreviewActivity.this, beans, handler, type);
		pager.setAdapter(adapter);
		current_item = urls.indexOf(current_url);
		pager.setCurrentItem(current_item);
		tv_file_name.setText(beans.get(current_item).getFile_name());
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Keeps `current_item` and the title in step with swipes, so later actions use the
				// page that is visible.
				current_item = position;
				tv_file_name.setText(beans.get(current_item).getFile_name());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	private void initView() {
		// Looks up the views from `activity_preview`. Each must exist in that layout, because
		// `initLogic` uses them without null checks.
		pager = (HackyViewPager) findViewById(R.id.pager);
		rl_other_open = (RelativeLayout) findViewById(R.id.rl_other_open);
		rl_discuss = (RelativeLayout) findViewById(R.id.rl_discuss);
		rl_link = (RelativeLayout) findViewById(R.id.rl_link);
		rl_download = (RelativeLayout) findViewById(R.id.rl_download);
		rl_more = (RelativeLayout) findViewById(R.id.rl_more);
		iv_float = (ImageView) findViewById(R.id.iv_float);
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		tv_file_name = (TextView) findViewById(R.id.tv_file_name);
		ll_bottom_menu = (LinearLayout) findViewById(R.id.ll_bottom_menu);
		btn_save = (Button) findViewById(R.id.btn_save);
	}

	public void onClick(View v) {
		// After a save has succeeded, further taps only toast. Otherwise a non-cancelable progress
		// dialog blocks input while `PreviewActivity$18` runs on a worker thread.
		if (isSave) {
			Toast.makeText(PreviewActivity.this, "已经保存到我的云盒!",
					Toast.LENGTH_SHORT).show();
			return;
		}
		pd_loading = new ProgressDialog(PreviewActivity.this);
		pd_loading.show();
		pd_loading.setMessage("正在保存中...");
		pd_loading.setCancelable(false);
		pd_loading.setCanceledOnTouchOutside(false);
		ThreadUtil.execute(new Runnable() {

			@Override
			public void run() {
				new PreviewActivity$18(PreviewActivity.this).run();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// `initView` has to come before `initLogic`. `characterParser` and the window size are set
		// afterwards, which works because both are used only after later user input.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview);
		initView();
		initLogic();
		characterParser = CharacterParser.getInstance();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		window_width = dm.widthPixels;
		window_height = dm.heightPixels;
	}

	@Override
	protected void onDestroy() {
		// The WebSocket client is closed only if one was assigned.
		super.onDestroy();
		if (null != client)
			client.close();
	}

	@Override
	protected void onStop() {
		// Stops ShareSDK each time the activity leaves the foreground.
		super.onStop();
		ShareSDK.stopSDK();
	}

}
