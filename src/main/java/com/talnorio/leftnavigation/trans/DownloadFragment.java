/*
 * A support-library fragment that lists rows of the SQLite "trans" table belonging to the current
 * user (task_type 2 or 3, has_delete not "2", extend1 equal to MyApplication.user_id) and lets the
 * user open one task, delete one, or delete a group of them. onResume rebuilds the shared tasks
 * list from the database. If this user has any row with task_state 20 or 30, it also starts a
 * one-second Timer that sends message 1 to the handler. The handler then either patches the first
 * task in place or reloads the whole list, and cancels the timer once the lowest state reaches 50,
 * 51 or 70. The db handle comes from onActivityCreated, and swipe and click callbacks only take
 * effect after set() attaches ListViewSwipeGesture to the inflated list.
 */
package com.talnorio.leftnavigation.trans;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnorio.R;
import com.talnorio.DB.MyOpenHelper;
import com.talnorio.base.ListViewSwipeGesture;
import com.talnorio.base.ListViewSwipeGesture.TouchCallbacks;
import com.talnorio.base.MyApplication;
import com.talnorio.file.LocalFileActivity;
import com.talnorio.file.OnLinePreviewActivity;
import com.talnorio.file.PreviewActivity;
import com.talnorio.file.bean.ImageBean;
import com.talnorio.trans.bean.Task;
import com.talnorio.util.OpenFileIntent;
import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import the.pdfviewer3.ViewerActivity;

public class DownloadFragment extends Fragment {
	private ListView lv_download_tasks;
	private TextView tv_none;
	private TextView tv_open_dir;
	/**
	 * Created in onResume only when tasks is non-empty and set to null in onDestroy, so the
	 * handler checks it before notifying.
	 */
	DownloadTransAdapter adapter;
	/**
	 * Backs the adapter: filled by onResume and handler message 1 through addTask in cursor order,
	 * and shrunk by clear(), the swipe delete and onDismiss.
	 */
	List<Task> tasks;
	SQLiteDatabase db;
	private MyOpenHelper helper;
	/**
	 * At most one polling timer is live: onResume cancels any previous one before creating a new
	 * one, and onPause and onDestroy cancel it.
	 */
	Timer timer;
	/**
	 * Shown by clear() while rows are deleted in the background; whatever message the handler
	 * receives next dismisses it and sets it back to null.
	 */
	ProgressDialog pd_loading;
	/**
	 * Built with the Looper of the constructing thread; the timer thread and the deletion worker
	 * reach tasks and the adapter only through messages and runnables queued here.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (pd_loading != null) {
				pd_loading.dismiss();
				pd_loading = null;
			}
			switch (msg.what) {
			// 更新adapter
			case 1:
				if (adapter != null && tasks.size() > 0) {
					Task t = tasks.get(0);
					// While the top task is in state 20, only its row is re-read by task_id and
					// copied onto the same Task object, so for example current_size can rise each
					// second without rebuilding the list.
					if (t.getTask_state() == 20) {
						Cursor cursorCurrent = db.query("trans",
								new String[] { "current_size", "task_state",
										"finish_time", "file_dir","task_type" },
								"task_id = ? ",
								new String[] { t.getTask_id() }, null, null,
								null);
						if (cursorCurrent.moveToFirst()) {
							t.setCurrent_size(cursorCurrent
									.getString(cursorCurrent
											.getColumnIndex("current_size")));
							t.setTask_state(cursorCurrent.getInt(cursorCurrent
									.getColumnIndex("task_state")));
							t.setFinish_time(cursorCurrent
									.getString(cursorCurrent
											.getColumnIndex("finish_time")));
							t.setFile_dir(cursorCurrent
									.getString(cursorCurrent
											.getColumnIndex("file_dir")));
							t.setTask_type(cursorCurrent.getInt(cursorCurrent.getColumnIndex("task_type")));
							adapter.notifyDataSetChanged();
						}
						cursorCurrent.close();
					} else {
						// Same filter and order as onResume, so a reload yields exactly what a
						// fresh resume would show.
						Cursor cursor = db.query(
								"trans",
								null,
								"(task_type = ? or task_type = ?) and has_delete != ? and extend1 = ?",
								new String[] { "2", "3", "2",
										MyApplication.user_id }, null, null,
								"task_state asc,finish_time desc");
						if (cursor.moveToFirst()) {
							int task_state = cursor.getInt(cursor
									.getColumnIndex("task_state"));
							// Rows are ordered by task_state ascending, so the first row holds the
							// lowest state; when that state is 50, 70 or 51, the list is reloaded
							// one last time and polling stops.
							if (task_state == 50 || task_state == 70
									|| task_state == 51) {
								// moveToFirst already stands on row 0; stepping back one lets the
								// moveToNext loop include that first row.
								cursor.moveToPrevious();
								tasks.clear();
								while (cursor.moveToNext()) {
									addTask(cursor);
								}
								adapter.notifyDataSetChanged();
								if (timer != null) {
									timer.cancel();
								}
							} else {
								// The lowest state is still something else, so the list is
								// reloaded and the timer keeps running.
								cursor.moveToPrevious();
								tasks.clear();
								while (cursor.moveToNext()) {
									addTask(cursor);
								}
								adapter.notifyDataSetChanged();
							}
						}
						cursor.close();
					}
				}
				break;
			// Sent by clear() after its background deletion; it only redraws, and the dialog was
			// already closed above.
			case 2:
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				break;
			}
		};
	};

	/**
	 * Copies one cursor row into a new Task and appends it to tasks; the cursor must carry every
	 * column read here, which the null-projection queries in this class do; the extend2 column
	 * becomes the version id.
	 */
	final void addTask(Cursor cursor) {
		Task task = new Task();
		task.setTask_id(cursor.getString(cursor.getColumnIndex("task_id")));
		task.setFile_id(cursor.getString(cursor.getColumnIndex("file_id")));
		task.setFile_name(cursor.getString(cursor.getColumnIndex("file_name")));
		task.setFile_size(cursor.getString(cursor.getColumnIndex("file_size")));
		task.setCurrent_size(cursor.getString(cursor
				.getColumnIndex("current_size")));
		task.setTask_state(cursor.getInt(cursor.getColumnIndex("task_state")));
		task.setFinish_time(cursor.getString(cursor
				.getColumnIndex("finish_time")));
		task.setFile_dir(cursor.getString(cursor.getColumnIndex("file_dir")));
		task.setTask_type(cursor.getInt(cursor.getColumnIndex("task_type")));
		task.setFile_permission(cursor.getString(cursor
				.getColumnIndex("file_permission")));
		task.setVersion_id(cursor.getString(cursor.getColumnIndex("extend2")));
		tasks.add(task);
	}

	/**
	 * With an empty list, shows a toast. Otherwise asks for confirmation, and on OK removes only
	 * the tasks in state 50, 51 or 70 from the table, disk and list.
	 */
	public void clear() {
		if (tasks.size() <= 0) {
			Toast.makeText(getActivity(), "无任务需要删除!", Toast.LENGTH_SHORT).show();
		} else {
			View v = LayoutInflater.from(getActivity()).inflate(
					R.layout.alert_dialog_004, null);
			TextView tv_alert = (TextView) v.findViewById(R.id.tv_alert);
			tv_alert.setText("是否删除所有任务?");
			final Dialog dialog = new Dialog(getActivity(),
					R.style.CustomDialogTheme);
			dialog.show();
			dialog.setContentView(v);
			Button cancel = (Button) v.findViewById(R.id.cancel);
			Button ok = (Button) v.findViewById(R.id.ok);
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Tasks in state 50, 51 or 70, collected on the UI thread.
					final List<Task> finished = new ArrayList<Task>();
					for (Task task : tasks) {
						if (task.getTask_state() == 50 || task.getTask_state() == 51
								|| task.getTask_state() == 70) {
							finished.add(task);
						}
					}
					// Shown before the worker starts and closed when the handler processes the
					// message 2 sent at the end of the worker.
					pd_loading = new ProgressDialog(getActivity());
					pd_loading.show();
					pd_loading.setMessage("正在删除,请稍候...");
					ThreadUtil.execute(new Runnable() {

						@Override
						public void run() {
							// Which tasks are removed comes from the in-memory list, as collected
							// on the UI thread.
							for (Task t : finished) {
								File f = new File(t.getFile_dir() + "/"
										+ t.getFile_name());
								// The task id is also dropped from the shared
								// MyApplication.taskIDs collection.
								MyApplication.taskIDs.remove(t.getTask_id());
								// A type-3 task in state 70 whose file still exists keeps its row
								// in some cases. has_delete "1" is rewritten to "2", which the
								// list query filters out, so the task leaves this list but stays
								// in the table. "2" is left as is, and "3" deletes the row.
								if (t.getTask_type() == 3
										&& t.getTask_state() == 70) {
									if (f.exists()) {
										Cursor cursor1 = db
												.query("trans",
														new String[] { "has_delete" },
														"task_id = ?",
														new String[] { t
																.getTask_id() },
														null, null, null);
										if (cursor1.moveToFirst()) {
											String has_delete = cursor1
													.getString(cursor1
															.getColumnIndex("has_delete"));
											if ("1".equals(has_delete)) {
												ContentValues values = new ContentValues();
												values.put("has_delete", "2");
												db.update("trans",
														values,
														"task_id = ?",
														new String[] { t
																.getTask_id() });
											} else if ("2".equals(has_delete)) {
												;
											} else if ("3".equals(has_delete)) {
												db.delete(
														"trans",
														"task_id = ?",
														new String[] { t
																.getTask_id() });
											}
										}
										cursor1.close();
									} else {
										db.delete("trans", "task_id=?",
												new String[] { t.getTask_id() });
									}
								} else {
									db.delete("trans", "task_id=?",
											new String[] { t.getTask_id() });
								}
								// Only states 50 and 51 lose their local file; a state-70 task
								// keeps its file whatever happened to its row.
								if ((t.getTask_state() == 50 || t.getTask_state() == 51)
										&& f.exists()) {
									f.delete();
								}
							}
							// The removal from tasks is posted to the handler's thread so the list
							// behind the adapter is not changed from the worker thread; the
							// message with what 2 then redraws and closes the progress dialog.
							handler.post(new Runnable() {

								@Override
								public void run() {
									tasks.removeAll(finished);
								}
							});
							Util.sendMsg(handler, 2, "");
						}
					});
				}
			});
		}
	}

	/**
	 * Current number of listed tasks, 0 before onResume has loaded anything.
	 */
	public int getSize() {
		return tasks.size();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		helper = MyOpenHelper.getInstance(getActivity());
		db = helper.getReadableDatabase();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created once per fragment instance; each adapter built in onResume wraps this same list.
		tasks = new ArrayList<Task>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_download, null);
		lv_download_tasks = (ListView) v
				.findViewById(R.id.lv_download_fragment);
		tv_none = (TextView) v.findViewById(R.id.tv_none);
		tv_open_dir = (TextView) v.findViewById(R.id.btn_open_download_dir);
		// Resets MyApplication.paths to a new empty list, then opens LocalFileActivity with type
		// 1.
		tv_open_dir.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), LocalFileActivity.class);
				intent.putExtra("type", 1);
				MyApplication.paths = new ArrayList<>();
				startActivity(intent);
			}
		});
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		adapter = null;
		// Nulling the adapter makes any message still in the queue skip notifyDataSetChanged.
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// A cancelled Timer cannot be rescheduled, which is why onResume always creates a new one.
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Full reload on every resume: clears tasks and refills it from the user's rows, ordered
		// by task_state ascending, then finish_time descending.
		Cursor cursor = db
				.query("trans",
						null,
						"(task_type = ? or task_type = ?) and has_delete != ? and extend1 = ?",
						new String[] { "2", "3", "2", MyApplication.user_id },
						null, null, "task_state asc,finish_time desc");
		tasks.clear();
		while (cursor.moveToNext()) {
			addTask(cursor);
		}
		cursor.close();
		// Counts this user's rows in state 20 or 30 regardless of task_type or has_delete; only
		// the count is used, to decide whether to poll.
		Cursor cursor1 = db
				.query("trans",
						null,
						"(task_state=? or task_state=?) and extend1 = ?",
						new String[] { "20", "30", MyApplication.user_id },
						null, null, null);
		int count = cursor1.getCount();
		cursor1.close();
		// With nothing to show, the placeholder text appears and neither an adapter nor a timer is
		// set up.
		if (tasks.size() == 0) {
			tv_none.setVisibility(View.VISIBLE);
		} else {
			tv_none.setVisibility(View.GONE);
			adapter = new DownloadTransAdapter(getActivity(), tasks);
			lv_download_tasks.setAdapter(adapter);
			if (count > 0) {
				if (timer != null) {
					timer.cancel();
				}
				timer = new Timer();
				// First tick after 10 ms, then one every 1000 ms, each sending message 1 from the
				// timer thread.
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
					}
				}, 10, 1000);
			}
		}
	}

	/**
	 * Needs lv_download_tasks, so it must run after onCreateView; attaches the swipe listener in
	 * Single mode.
	 */
	public void set() {
		ListViewSwipeGesture touchListener = new ListViewSwipeGesture(
				lv_download_tasks, swipeListener1, getActivity());
		touchListener.SwipeType = ListViewSwipeGesture.Single;
		lv_download_tasks.setOnTouchListener(touchListener);
	}

	private TouchCallbacks swipeListener1 = new TouchCallbacks() {

		@Override
		public void FullSwipeListView(int position) {

		}

		@Override
		public void HalfSwipeListView(final int i) {
			final Task task = tasks.get(i);
			View v = LayoutInflater.from(getActivity()).inflate(
					R.layout.alert_dialog_004, null);
			TextView tv_alert = (TextView) v.findViewById(R.id.tv_alert);
			tv_alert.setText("是否删除任务");
			final Dialog dialog = new Dialog(getActivity(),
					R.style.CustomDialogTheme);
			dialog.show();
			dialog.setContentView(v);
			Button cancel = (Button) v.findViewById(R.id.cancel);
			Button ok = (Button) v.findViewById(R.id.ok);
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					MyApplication.registry.interrupt(task.getTask_id());
					MyApplication.taskIDs.remove(task.getTask_id());
					File f = new File(task.getFile_dir() + "/"
							+ task.getFile_name());
					if (task.getTask_type() == 3
							&& task.getTask_state() == 70) {
						if (f.exists()) {
							Cursor cursor = db
									.query("trans",
											new String[] { "has_delete" },
											"task_id = ?",
											new String[] { task
													.getTask_id() },
											null, null, null);
							if (cursor.moveToFirst()) {
								String has_delete = cursor.getString(cursor
										.getColumnIndex("has_delete"));
								if ("1".equals(has_delete)) {
									ContentValues values = new ContentValues();
									values.put("has_delete", "2");
									db.update(
											"trans",
											values,
											"task_id = ?",
											new String[] { task
													.getTask_id() });
								} else if ("2".equals(has_delete)) {
									;
								} else if ("3".equals(has_delete)) {
									db.delete(
											"trans",
											"task_id = ?",
											new String[] { task
													.getTask_id() });
								}
							}
							cursor.close();
						} else {
							db.delete("trans", "task_id = ?",
									new String[] { task.getTask_id() });
						}
					} else {
						db.delete("trans", "task_id = ?",
								new String[] { task.getTask_id() });
					}
					// Unlike clear(), this also removes the file for states 20 and 30, the tasks
					// just interrupted above; state 70 still keeps its file.
					if ((task.getTask_state() == 20
							|| task.getTask_state() == 30
							|| task.getTask_state() == 50 || task
								.getTask_state() == 51) && f.exists()) {
						f.delete();
					}
					tasks.remove(task);
					adapter.notifyDataSetChanged();
				}
			});
		}

		@Override
		public void LoadDataForScroll(int position) {

		}

		@Override
		public void OnClickListView(int i) {
			final Task task = tasks.get(i);
			String suffix;
			if (task.getFile_name().contains(".")) {
				suffix = task.getFile_name().substring(task.getFile_name()
						.lastIndexOf("."));
			} else {
				suffix = task.getFile_name();
			}
			if (task.getTask_state() == 70) {
				// Type 2 opens the local file at file_dir/file_name through an intent chosen by
				// suffix. An unknown suffix leaves intent null and falls into the same toast as
				// having no app to handle it.
				if (task.getTask_type() == 2) {
					File file = new File(task.getFile_dir() + "/"
							+ task.getFile_name());
					if (file.exists()) {
						Intent intent = null;
						if (suffix.equalsIgnoreCase(".doc")
								|| suffix.equalsIgnoreCase(".docx")) {
							intent = OpenFileIntent.getWordFileIntent(file);
						} else if (suffix.equalsIgnoreCase(".ppt")
								|| suffix.equalsIgnoreCase(".pptx")) {
							intent = OpenFileIntent.getPptFileIntent(file);
						} else if (suffix.equalsIgnoreCase(".pdf")) {
							intent = OpenFileIntent.getPdfFileIntent(file);
						} else if (suffix.equalsIgnoreCase(".jpg")
								|| suffix.equalsIgnoreCase(".bmp")
								|| suffix.equalsIgnoreCase(".png")
								|| suffix.equalsIgnoreCase(".gif")
								|| suffix.equalsIgnoreCase(".jpeg")) {
							intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(file),
									"image/*");
						} else if (suffix.equalsIgnoreCase(".xls")
								|| suffix.equalsIgnoreCase(".xlsx")) {
							intent = OpenFileIntent.getExcelFileIntent(file);
						} else if (suffix.equalsIgnoreCase(".txt")) {
							intent = OpenFileIntent.getTextFileIntent(file);
						} else if (suffix.equalsIgnoreCase(".mp3")
								|| suffix.equalsIgnoreCase(".wma")
								|| suffix.equalsIgnoreCase(".ape")) {
							intent = OpenFileIntent.getAudioFileIntent(file);
						} else if (suffix.equalsIgnoreCase(".mp4")
								|| suffix.equalsIgnoreCase(".avi")
								|| suffix.equalsIgnoreCase(".mov")
								|| suffix.equalsIgnoreCase(".3gp")) {
							intent = OpenFileIntent.getVideoFileIntent(file);
						} else if (suffix.equalsIgnoreCase(".apk")) {
							intent = OpenFileIntent.getApkFileIntent(file);
						}
						if (intent != null
								&& OpenFileIntent.isIntentAvailable(
										MyApplication.context, intent)) {
							startActivity(intent);
						} else {
							Toast.makeText(getActivity(), "请安装相关程序!",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getActivity(), "不存在此文件!",
								Toast.LENGTH_SHORT).show();
					}
				} else if (task.getTask_type() == 3) {
					// Images go to PreviewActivity as a single ImageBean whose URL carries the
					// file id and access token. The type extra is 2 when the file exists under
					// Util.OFFLINE_PATH, otherwise 1.
					if (suffix.equalsIgnoreCase(".jpg")
							|| suffix.equalsIgnoreCase(".png")
							|| suffix.equalsIgnoreCase(".gif")
							|| suffix.equalsIgnoreCase(".bmp")
							|| suffix.equalsIgnoreCase(".jpeg")) {
						ArrayList<Parcelable> beans = new ArrayList<Parcelable>();
						ImageBean bean = new ImageBean();
						bean.setUrl("https://www.cloudbox.example/api/file/get/"
								+ task.getFile_id() + "?token="
								+ MyApplication.access_token);
						bean.setFile_id(task.getFile_id());
						bean.setFile_name(task.getFile_name());
						bean.setFile_size(task.getFile_size());
						bean.setFormat_size(Util
								.convertStorage(Long.parseLong(task
										.getFile_size())));
						bean.setPermission(task.getFile_permission());
						bean.setVersion_id(task.getVersion_id());
						beans.add(bean);
						Intent intent = new Intent();
						intent.putExtra("current_url",
								"https://www.cloudbox.example/api/file/get/"
										+ task.getFile_id() + "?token="
										+ MyApplication.access_token);
						if (new File(Util.OFFLINE_PATH + "/"
								+ task.getFile_name()).exists()) {
							intent.putExtra("type", 2);
						} else {
							intent.putExtra("type", 1);
						}
						Bundle b = new Bundle();
						b.putParcelableArrayList("beans", beans);
						intent.putExtras(b);
						intent.setClass(getActivity(),
								PreviewActivity.class);
						startActivity(intent);
					} else if (suffix.equalsIgnoreCase(".pdf")) {
						Intent intent = new Intent();
						intent.putExtra("file_id", task.getFile_id());
						intent.putExtra("file_name", task.getFile_name());
						intent.putExtra("file_size", task.getFile_size());
						intent.putExtra("permission",
								task.getFile_permission());
						intent.putExtra("version_id",
								task.getVersion_id());
						File f = new File(Util.OFFLINE_PATH + "/"
								+ task.getFile_name());
						if (f.exists()) {
							intent.putExtra("type", 2);
						} else {
							intent.putExtra("type", 1);
						}
						intent.setClass(getActivity(),
								ViewerActivity.class);
						getActivity().startActivity(intent);
					} else {
						// Any other suffix opens OnLinePreviewActivity, with format_size computed
						// from the numeric file_size through Util.convertStorage.
						Intent intent = new Intent();
						intent.setClass(getActivity(),
								OnLinePreviewActivity.class);
						intent.putExtra("file_id", task.getFile_id());
						intent.putExtra("file_name", task.getFile_name());
						intent.putExtra("file_size", task.getFile_size());
						intent.putExtra("format_size",
								Util.convertStorage(Long.parseLong(task
										.getFile_size())));
						intent.putExtra("permission",
								task.getFile_permission());
						intent.putExtra("discuss_count",
								task.getDiscuss_count());
						intent.putExtra("format_date",
								task.getFormat_date());
						startActivity(intent);
					}
				}
			} else {
				Toast.makeText(getActivity(), "请等待任务结束", Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		public void onDismiss(ListView listView, int[] positions) {
			for (int i : positions) {
				tasks.remove(i);
				adapter.notifyDataSetChanged();
			}
		}
	};
}
