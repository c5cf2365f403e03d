/*
 * Hosts a document viewer screen that stacks a rendering view, zoom controls, a touch layer, a
 * loading indicator and top and bottom bars in one FrameLayout, and also runs file downloads
 * queued in the local SQLite table "trans". startDownload inserts a row for each download and
 * starts a worker thread only when no row is in state 20; otherwise the row waits in state 30. The
 * worker reports back through update, which records the outcome and promotes the oldest state-30
 * row of the current user to 20. Network helpers for discussions, collaborators and link
 * permissions hand their results to messageHandler as numbered messages. The setup override
 * a(Bundle) assigns the database and the views that the other methods use.
 */
package the.pdfviewer3;

import com.talnorio.R;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.talnorio.DB.MyOpenHelper;
import com.talnorio.DB.OfflineContentProvider;
import com.talnorio.Login.LoginActivity;
import com.talnorio.base.MyApplication;
import com.talnorio.base.NDRequest;
import com.talnorio.base.NDResponse;
import com.talnorio.base.StatusCode;
import com.talnorio.file.adapter.DiscussCallabsAdapter;
import com.talnorio.file.adapter.DiscussDetailAdapter;
import com.talnorio.file.bean.ChangeLinkPermissionReq;
import com.talnorio.file.bean.CollabsBean;
import com.talnorio.file.bean.DiscussDetailBean;
import com.talnorio.file.bean.GetCollabsResp;
import com.talnorio.file.bean.GetDiscussDetailResp;
import com.talnorio.http.HttpRequestService;
import com.talnorio.trans.DownloadFileThread;
import com.talnorio.trans.bean.DownloadFileProgress;
import com.talnorio.trans.bean.DownloadFileReq;
import com.talnorio.trans.bean.DownloadFileResult;
import com.talnorio.util.CharacterParser;
import com.talnorio.util.FileCache;
import com.talnorio.util.OpenFileIntent;
import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import org.ebookdroid.common.settings.AppSettings;
import org.ebookdroid.common.settings.types.ToastPosition;
import org.ebookdroid.common.touch.TouchManagerView;
import org.ebookdroid.ui.viewer.IActivityController;
import org.ebookdroid.ui.viewer.IView;
import org.ebookdroid.ui.viewer.ViewerActivityController;
import org.ebookdroid.ui.viewer.stubs.ViewStub;
import org.ebookdroid.ui.viewer.viewers.GLView;
import org.ebookdroid.ui.viewer.views.PageViewZoomControls;
import org.briledex.a.d_2;
import org.briledex.ui.AbstractActionActivity;
import org.briledex.ui.c_2;

public class ViewerActivity extends AbstractActionActivity {

	/**
	 * When true, onClick only shows a toast and returns, so a second save task is not started.
	 */
	boolean saved = false;
	/**
	 * Read from the "isShareKey" extra in a(Bundle); when true the bar holding searchLayout is
	 * hidden and openButton is shown.
	 */
	private boolean shareKeyMode = false;
	String currentFolderName;
	String currentId;
	private ImageView loadingIcon;
	private TextView loadingText;
	private View loadingView;

	public static final DisplayMetrics sharedMetrics = new DisplayMetrics();

	private TouchManagerView touchManager;

	String key;
	String pwd;
	String objId;

	PopupWindow menuPopup;
	PopupWindow popup;

	String fileId;
	int linkId;
	int type;
	String versionId;
	Button topButton;
	Button shareButton;
	Button actionButton;

	private ImageView overlayView;

	private FrameLayout rootLayout;

	/**
	 * Lets onPanelClosed tell whether the superclass already called onOptionsMenuClosed, so the
	 * layout lock is released once per close.
	 */
	private boolean optionsMenuClosed;
	int screenWidth;
	int screenHeight;
	/**
	 * Reused across calls so quick zoom changes update one toast instead of stacking new ones;
	 * pageNumberToast below works the same way for page numbers.
	 */
	private Toast zoomToast;
	private Toast pageNumberToast;

	private CharacterParser charParser;

	Dialog shareDialog;
	public IView view;
	private TextView pageTitleView;
	private RelativeLayout backLayout;
	RelativeLayout downloadLayout;
	RelativeLayout searchLayout;
	private RelativeLayout discussLayout;
	private RelativeLayout collabLayout;
	private Button openButton;

	ListView discussList;

	View bottomBar;
	View topBar;

	private PageViewZoomControls zoomControls;

	/**
	 * Closed in c(boolean) when it is not null.
	 */
	org.java_websocket.client.WebSocketClient client;

	public ViewerActivity() {
		super(false, 4, 256, 1024, 4096);
	}

	/**
	 * Delegates to createController, so a subclass that overrides createController changes the
	 * controller this activity uses.
	 */
	@Override
	protected c_2 b() {
		return createController();
	}

	/**
	 * Queues one download for the current user: a cached copy of the right size is handed to
	 * SaveDownloadTask, otherwise a "trans" row is inserted and a DownloadFileThread is started
	 * only when no download is already running. fileSize must hold a decimal number within int
	 * range, since it is parsed with Integer.parseInt.
	 */
	final void startDownload(Context context, final String fileId, String fileName) {
		MyApplication.isNeedShowProgress = true;
		Toast.makeText(context, fileName + "开始下载", Toast.LENGTH_SHORT).show();
		FileCache fileCache = new FileCache(context);
		// 判断是否下载过
		final File destFile = fileCache.getFile2(fileId + fileName);

		// 判断数据库里是否有未下载完的任务
		Cursor cursor = database.query("trans", new String[] { "current_size", "file_size" }, "(task_state = ? or task_state = ? ) and has_delete != ? and extend1 = ?",
				new String[] { "10", "20", "2", MyApplication.user_id }, null, null, null);

		// Only existence matters here, so the cursor is closed at once; no unfinished task of this
		// user means a new batch starts.
		boolean haveTasks = cursor.moveToFirst();
		cursor.close();

		// 生成任务id
		final String taskId = Util.getUniqueID();

		if (!haveTasks) {
			// Clearing the shared list when nothing is pending keeps it limited to tasks of the
			// current batch.
			MyApplication.taskIDs.clear();
		}
		MyApplication.taskIDs.add(taskId);

		String final_name = fileName;
		// 判断文件是否存在
		if (destFile.exists() && destFile.length() == Integer.parseInt(fileSize)) {
			ThreadUtil.execute(new SaveDownloadTask(this, final_name, destFile, taskId, fileId));
		} else {
			// Avoids overwriting an earlier download of the same name by inserting the current
			// millisecond count before the extension.
			if (new File(Util.DOWNLOAD_PATH + "/" + final_name).exists()) {
				// With no dot the index is the name's length, so "notes" becomes "notes_" plus the
				// millis with nothing after; "a.b.pdf" splits at the last dot and keeps ".pdf".
				int dotIndex = final_name.lastIndexOf(".") < 0 ? final_name.length() : final_name.lastIndexOf(".");
				final_name = final_name.substring(0, dotIndex) + "_" + System
						.currentTimeMillis() + final_name.substring(dotIndex);
			}

			// Counts rows already in state 20 across the whole table, whatever their user; a
			// non-zero count means a worker is busy.
			Cursor cursor2 = database.query("trans", new String[] { "task_id" }, "task_state = ?", new String[] { "20" }, null, null, null);
			int count = cursor2.getCount();
			cursor2.close();
			ContentValues values = new ContentValues();

			values.put("task_id", taskId);
			values.put("file_id", fileId);
			values.put("file_name", final_name);
			values.put("file_size", fileSize);
			values.put("current_size", "0");
			values.put("create_time", Util.formatTime(System.currentTimeMillis()));
			values.put("finish_time", "1970/07/01");
			values.put("task_type", 2);

			// State 20 marks the task as running now, 30 as queued; queued rows are picked up
			// later by startNextDownload or update in create_time order.
			if (count < 1) {
				values.put("task_state", 20);
			} else {
				values.put("task_state", 30);
			}
			values.put("file_dir", Util.DOWNLOAD_PATH);
			values.put("extend1", MyApplication.user_id);

			database.insert("trans", null, values);
			// Only a task inserted as running gets a thread; a queued row starts when the running
			// one ends.
			if (count < 1) {
				DownloadFileReq req = new DownloadFileReq();

				req.setContext(this);
				req.setFile_name(final_name);
				req.setSize(Integer.parseInt(fileSize));
				req.setType(2);
				req.setServer_store_path("");
				req.setFile_id(fileId);
				req.setTask_id(taskId);
				req.setLocal_dir(Util.DOWNLOAD_PATH);

				NDRequest<DownloadFileReq> downloadRequest = new NDRequest<DownloadFileReq>(req);
				// Registering this activity as observer routes progress and result objects back to
				// update.
				downloadRequest.addObserver(this);
				MyApplication.registry.register(Arrays.asList(taskId));
				ThreadUtil.execute(new DownloadFileThread(req, downloadRequest));
			}
		}
	}

	/**
	 * Finishes the running task and starts the next queued one. Every state-20 row of the current
	 * user is set to state 70 with the final size and finish time; offline downloads (type 5) are
	 * written through OfflineContentProvider, the rest directly to the table. The oldest state-30
	 * row is then turned into a request; with no queued row nothing more happens.
	 */
	private void startNextDownload(DownloadFileResult result, int type) {
		ContentValues values = new ContentValues();
		values.put("current_size", String.valueOf(result.getFile_size()));
		values.put("task_state", "70");
		values.put("finish_time", Util.formatTime(System.currentTimeMillis()));
		if (type == 5) {
			getContentResolver().update(OfflineContentProvider.CONTENT_URI, values, "task_state = ? and extend1 = ?", new String[] { "20", MyApplication.user_id });
		} else {
			database.update("trans", values, "task_state = ? and extend1 = ? ", new String[] { "20", MyApplication.user_id });
		}

		Cursor cursor = database.query("trans", null, "task_state = ? and extend1 = ?", new String[] { "30", MyApplication.user_id }, null, null, "create_time asc");
		if (cursor.moveToFirst()) {
			DownloadFileReq req = new DownloadFileReq();

			req.setContext(this);
			req.setFile_name(cursor.getString(cursor.getColumnIndex("file_name")));
			req.setSize(Integer.parseInt(cursor.getString(cursor.getColumnIndex("file_size"))));
			// task_type 3 rows are offline tasks and run as request type 5; every other task_type
			// runs as type 2.
			req.setType(cursor.getInt(cursor.getColumnIndex("task_type")) == 3 ? 5 : 2);
			req.setServer_store_path("");
			req.setFile_id(cursor.getString(cursor.getColumnIndex("file_id")));
			req.setTask_id(cursor.getString(cursor.getColumnIndex("task_id")));
			req.setLocal_dir(cursor.getString(cursor.getColumnIndex("file_dir")));

			NDRequest<DownloadFileReq> downloadRequest = new NDRequest<DownloadFileReq>(req);
			downloadRequest.addObserver(this);

			ContentValues values2 = new ContentValues();
			values2.put("task_state", 20);
			// The row becomes state 20 before its thread starts, so a startDownload made meanwhile
			// sees a running task and queues its own.
			database.update("trans", values2, "task_id = ?", new String[] { cursor.getString(cursor.getColumnIndex("task_id")) });
			MyApplication.registry.register(Arrays.asList(cursor.getString(cursor.getColumnIndex("task_id"))));
			ThreadUtil.execute(new DownloadFileThread(req, downloadRequest));
		}
		cursor.close();
	}

	View.OnClickListener toolbarClickListener = new DismissClickListener(this);

	TextWatcher searchWatcher = new DiscussTextWatcher(this);

	List<DiscussDetailBean> discussDetails;

	EditText searchInput;
	DiscussDetailAdapter discussAdapter;
	List<CollabsBean> collabs;
	DiscussCallabsAdapter collabAdapter;

	/**
	 * Rebuilds the list under the search box from filterStr. An empty filter shows all
	 * collaborators. Otherwise each collaborator is matched on its real name, or on its user name
	 * when the real name is empty; names are lowercased but filterStr is compared as given, so it
	 * must be lowercase to match. A name matches when it contains filterStr or when the
	 * charParser.getSelling or CharacterParser.toJP form of it starts with filterStr.
	 */
	void filterCollabs(String filterStr) {
		List<CollabsBean> filterList = new ArrayList<CollabsBean>();
		if (TextUtils.isEmpty(filterStr)) {
			// Swapping in a new collaborator adapter also clears discussAdapter, so a later
			// filtered pass knows the list no longer shows discussions.
			List<CollabsBean> list = collabs;
			collabAdapter = new DiscussCallabsAdapter(this, list);
			discussList.setAdapter(collabAdapter);
			discussList.setOnItemClickListener(collabItemClickListener);
			discussAdapter = null;
		} else {
			filterList.clear();
			for (CollabsBean collabs : this.collabs) {
				if (!TextUtils.isEmpty(collabs.getReal_name())) {
					String name = collabs.getReal_name().toLowerCase();
					if (name.indexOf(filterStr.toString()) != -1 || charParser.getSelling(name).startsWith(filterStr.toString()) || CharacterParser.toJP(name).startsWith(filterStr.toString()) || name.contains(filterStr.toString())) {
						filterList.add(collabs);
					}
				} else {
					String name = collabs.getUser_name().toLowerCase();
					if (name.indexOf(filterStr.toString()) != -1 || charParser.getSelling(name).startsWith(filterStr.toString()) || CharacterParser.toJP(name).startsWith(filterStr.toString()) || name.contains(filterStr.toString())) {
						filterList.add(collabs);
					}
				}
			}

			// When no collaborator matches and discussion details have been loaded, the list
			// switches to the discussions instead; if discussDetails is null an empty collaborator
			// list is shown.
			if (filterList.size() == 0 && discussDetails != null) {
				if (discussAdapter == null) {
					discussAdapter = new DiscussDetailAdapter(this, discussDetails);
					discussList.setAdapter(discussAdapter);
					// Selecting position discussDetails.size() scrolls to the newest entry at the
					// end.
					discussList.setSelection(discussDetails.size());
					discussList.setOnItemClickListener(null);
					collabAdapter = null;
				} else {
					discussAdapter.notifyDataSetChanged();
					discussList.setSelection(discussDetails.size());
				}
			} else {
				// An existing collaborator adapter is refilled in place; a new one is only built
				// when the list currently shows discussions.
				if (collabAdapter == null) {
					collabAdapter = new DiscussCallabsAdapter(this, filterList);
					discussList.setAdapter(collabAdapter);
					discussList.setOnItemClickListener(collabItemClickListener);
					discussAdapter = null;
				} else {
					collabAdapter.setDatas(filterList);
					collabAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	View.OnClickListener searchClickListener = new DeleteClickListener(this);

	AdapterView.OnItemClickListener collabItemClickListener = new CollabsItemClickListener(this);

	String permission;
	int ATPosition = 0;

	private View.OnClickListener backClickListener = new FileOpenListener(this);

	private View.OnClickListener pageClickListener = new DiscussPopupListener(this);

	private View.OnClickListener discussClickListener = new ShareClickListener(this);

	private View.OnClickListener collabClickListener = new DownloadClickListener(this);

	private View.OnClickListener downloadClickListener = new MoreMenuClickListener(this);

	Handler messageHandler = new ViewerMessageHandler(this);

	/**
	 * Fetches the discussion entries for objId and type and reports by message: 1 with the result
	 * on status "200", 2 with an error text for an empty reply, another status or any exception. A
	 * "transfer" reply repeats the same request, and "jump" opens LoginActivity with
	 * FLAG_ACTIVITY_CLEAR_TOP. The URL is set on the shared HttpRequestService instance right
	 * before execute, so the two steps belong together.
	 */
	final void loadDiscussDetails(final String objId, final String type) {
		HttpRequestService httpRequestService = HttpRequestService.getInstance();
		httpRequestService.setUrl("https://www.fileshare.example/api/userDiscuss/list?obj_id=" + objId + "&obj_type=" + type);
		try {
			String result = httpRequestService.execute(true, 2);
			if (TextUtils.isEmpty(result)) {
				Util.sendMsg(messageHandler, 2, "发生错误，请重试!");
			} else {
				if ("transfer".equals(result)) {
					loadDiscussDetails(objId, type);
				} else if ("jump".equals(result)) {
					Intent intent = new Intent(this, LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					ViewerActivity.this.startActivity(intent);
				} else {
					GetDiscussDetailResp respObj = JSON.parseObject(result, GetDiscussDetailResp.class);
					if ("200".equals(respObj.getStatusCode())) {
						Util.sendMsg(messageHandler, 1, respObj.getResult());
					} else {
						Util.sendMsg(messageHandler, 2, "获取失败，请重试!");
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			Util.sendMsg(messageHandler, 2, "发生错误，请重试!");
		}
	}

	/**
	 * Same reply handling as loadDiscussDetails, but for the collaborator list: status "200" sends
	 * message 4 with the list, and every failure is only logged, so no message reaches the
	 * handler.
	 */
	final void loadCollabs(final String objId, final String type) {
		HttpRequestService httpRequestService = HttpRequestService.getInstance();
		httpRequestService.setUrl("https://www.fileshare.example/api/share/obj/" + objId + "?type=" + type);
		try {
			String result = httpRequestService.execute(true, 2);
			if (TextUtils.isEmpty(result)) {
				Log.i("ViewerActivity", "获取协作人失败");
			} else {
				if ("transfer".equals(result)) {
					loadCollabs(objId, type);
				} else if ("jump".equals(result)) {
					Intent intent = new Intent(this, LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					ViewerActivity.this.startActivity(intent);
				} else {
					GetCollabsResp respObj = JSON.parseObject(result, GetCollabsResp.class);
					if ("200".equals(respObj.getStatusCode())) {
						List<CollabsBean> list = respObj.getResult().getList();
						Util.sendMsg(messageHandler, 4, list);
					} else {
						Log.i("ViewerActivity", "获取协作人失败");
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.i("ViewerActivity", "获取协作人失败");
		}
	}

	MyOpenHelper dbHelper;
	SQLiteDatabase database;

	/**
	 * Shows the mask, then fades it from alpha 0 to 0.5 over 300 ms; setFillAfter keeps it at half
	 * opacity after the animation ends.
	 */
	final void showOverlay() {
		overlayView.setVisibility(View.VISIBLE);
		AlphaAnimation anima = new AlphaAnimation(0.0f, 0.5f);
		anima.setDuration(300);
		anima.setFillAfter(true);
		overlayView.setAnimation(anima);
	}

	/**
	 * The mask is set to GONE before the 100 ms fade-out is attached.
	 */
	final void hideOverlay() {
		overlayView.setVisibility(View.GONE);
		AlphaAnimation anima = new AlphaAnimation(0.5f, 0.0f);
		anima.setDuration(100);
		anima.setFillAfter(true);
		overlayView.setAnimation(anima);
	}

	/**
	 * Shows the zoom factor as a toast only while the zoom controls are hidden and the toast
	 * position setting is not Invisible; the value is printed with two decimals, so 1.5f becomes
	 * "1.50x".
	 */
	public void showZoomLevel(final float zoom) {
		if (!getZoomControls().isShown()) {
			final AppSettings app = AppSettings.current();
			if (app.zoomToastPosition != ToastPosition.Invisible) {
				final String text = String.format("%.2fx", zoom);
				if (zoomToast != null) {
					zoomToast.setText(text);
				} else {
					zoomToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
				}
				zoomToast.setGravity(app.zoomToastPosition.position, 0, 0);
				zoomToast.show();
			}
		}
	}

	/**
	 * Sends the new link permission for objId. perData 0 and 1 pick one of two fixed permission
	 * strings; any other value leaves it empty and the request is still sent. On status "200"
	 * message 32 carries the chosen string; an empty reply, another status or an exception sends
	 * message 0 with R.string.errors. "transfer" repeats the call and "jump" opens the login
	 * screen.
	 */
	void updateLinkPermission(int perData, final String objId) {
		String per = "";
		switch (perData) {
			case 0:
				per = "0000100";
				break;
			case 1:
				per = "0001110";
				break;
		}
		HttpRequestService httpRequestService = HttpRequestService.getInstance();
		httpRequestService.setUrl("https://www.fileshare.example/api/share/updateLink/" + objId);
		ChangeLinkPermissionReq req = new ChangeLinkPermissionReq();
		req.setPermission(per);

		httpRequestService.setMessage(JSON.toJSONString(req));
		try {
			String result = httpRequestService.execute(true, 3);
			if (TextUtils.isEmpty(result)) {
				Util.sendMsg(messageHandler, 0, getString(R.string.errors));
			} else {
				if ("transfer".equals(result)) {
					updateLinkPermission(perData, objId);
				} else if ("jump".equals(result)) {
					Intent intent = new Intent(this, LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					ViewerActivity.this.startActivity(intent);
				} else {
					StatusCode respObj = JSON.parseObject(result, StatusCode.class);
					if ("200".equals(respObj.getStatusCode())) {
						Util.sendMsg(messageHandler, 32, per);
					} else {
						Util.sendMsg(messageHandler, 0, getString(R.string.errors));
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			Util.sendMsg(messageHandler, 0, getString(R.string.errors));
		}
	}

	/**
	 * Setup: opens the database, copies the file attributes from inherited fields, reads the
	 * launch extras and screen size, and builds the view tree. The children are added bottom to
	 * top: document view, zoom controls, touch layer, loading indicator, bottom bar and top bar,
	 * so the bars draw over the page. Any Throwable while building shows an error dialog with a
	 * close action; setContentView runs in both cases.
	 */
	@Override
	protected void a(final Bundle restoredInstanceState) {
		dbHelper = MyOpenHelper.getInstance(this);
		database = dbHelper.getReadableDatabase();
		// maps and userIDs are created here, so code reading them relies on this method having
		// run.
		maps = new HashMap<Integer, Integer>();
		userIDs = new HashMap<Integer, String>();
		Intent intent = getIntent();

		// 设置文件属性
		fileId = i;
		fileName = j;
		fileSize = k;
		permission = l_2;
		discussCount = m;
		formatDate = n;
		linkId = o;
		versionId = q;
		type = p;

		shareKeyMode = intent.getBooleanExtra("isShareKey", false);
		objId = intent.getStringExtra("obj_id");
		key = intent.getStringExtra("key");
		pwd = intent.getStringExtra("pwd");

		currentFolderName = intent.getStringExtra("current_folder_name");
		currentId = intent.getStringExtra("current_id");

		charParser = CharacterParser.getInstance();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		rootLayout = new FrameLayout(this);
		// Starts as ViewStub.STUB so that if creating the GLView throws, later calls such as
		// view.onDestroy still have an object to work on.
		view = ViewStub.STUB;

		try {
			org.briledex.ui.b.l.a();
			view = new GLView((IActivityController) a());
			this.registerForContextMenu(view.getView());
			d_2.a(rootLayout, view.getView());
			rootLayout.addView(view.getView());
			rootLayout.addView(getZoomControls());
			rootLayout.addView(getTouchManager());

			FrameLayout.LayoutParams paramsLoading = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			paramsLoading.gravity = Gravity.CENTER;
			loadingView = LayoutInflater.from(this).inflate(R.layout.view_loading, null);
			loadingIcon = (ImageView) loadingView.findViewById(R.id.img_loading);
			loadingText = (TextView) loadingView.findViewById(R.id.txt_name);
			Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
			// One full turn of the loading icon takes 1000 ms.
			rotateAnimation.setDuration(1000);
			loadingIcon.setAnimation(rotateAnimation);

			rootLayout.addView(loadingView, paramsLoading);

			bottomBar = LayoutInflater.from(this).inflate(R.layout.view_bottom_bar, null);
			FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			params1.gravity = Gravity.BOTTOM;
			backLayout = (RelativeLayout) bottomBar.findViewById(R.id.back);
			searchLayout = (RelativeLayout) bottomBar.findViewById(R.id.more);
			discussLayout = (RelativeLayout) bottomBar.findViewById(R.id.share);
			collabLayout = (RelativeLayout) bottomBar.findViewById(R.id.abc);
			downloadLayout = (RelativeLayout) bottomBar.findViewById(R.id.download);

			overlayView = (ImageView) bottomBar.findViewById(R.id.iv_mask);

			openButton = (Button) bottomBar.findViewById(R.id.btn_open);

			backLayout.setOnClickListener(backClickListener);

			searchLayout.setOnClickListener(pageClickListener);

			discussLayout.setOnClickListener(discussClickListener);

			collabLayout.setOnClickListener(collabClickListener);

			downloadLayout.setOnClickListener(downloadClickListener);

			// In share-key mode the parent of searchLayout is hidden as a whole and the open
			// button takes its place.
			if (shareKeyMode) {
				((View) searchLayout.getParent()).setVisibility(View.GONE);
				openButton.setVisibility(View.VISIBLE);
			}

			rootLayout.addView(bottomBar, params1);

			// 顶部栏
			topBar = LayoutInflater.from(this).inflate(R.layout.view_top_bar, null);
			pageTitleView = (TextView) topBar.findViewById(R.id.title);
			FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			params2.gravity = Gravity.TOP;

			rootLayout.addView(topBar, params2);

		} catch (final Throwable th) {
			final org.briledex.ui.a.d builder = new org.briledex.ui.a.d(this, a());
			builder.setTitle(R.string.error_unexpected);
			builder.setMessage(th.getMessage());
			builder.a(R.string.menu_close, R.id.actions_closeActivity, new org.briledex.ui.a.j[0]);
			builder.show();
		}

		// Runs after the try block, so the root layout is shown even when building its children
		// failed.
		setContentView(rootLayout);
	}

	/**
	 * When the check on newIndex passes and pageInTitle is set, writes "(index) title" to both the
	 * window title and the top bar, e.g. index "3" and title "Intro" give "(3) Intro". Otherwise
	 * the index alone is shown as a reused toast, unless its position setting is Invisible.
	 */
	public void showPageInfo(final String newIndex, final String newTitle) {
		if (!org.briledex.a.e.a(newIndex)) {
			final AppSettings app = AppSettings.current();
			if (org.briledex.ui.e.a.a_3.c(this) && app.pageInTitle) {
				getWindow().setTitle("(" + newIndex + ") " + newTitle);
				pageTitleView.setText("(" + newIndex + ") " + newTitle);
			} else if (app.pageNumberToastPosition != ToastPosition.Invisible) {
				if (pageNumberToast != null) {
					pageNumberToast.setText(newIndex);
				} else {
					pageNumberToast = Toast.makeText(this, newIndex, Toast.LENGTH_SHORT);
				}
				pageNumberToast.setGravity(app.pageNumberToastPosition.position, 0, 0);
				pageNumberToast.show();
			}
		}
	}

	View.OnClickListener menuClickListener = new CommentSendListener(this);

	Dialog loadingDialog;

	Dialog confirmDialog;
	android.app.ProgressDialog saveProgressDialog;

	TextView progressText, sizeText;

	@Override
	protected void a(final boolean layoutDependent) {
		org.briledex.ui.e.a.a_3.a(this);
	}

	/**
	 * After the superclass step the loading indicator is taken out of the root layout.
	 */
	@Override
	protected void c() {
		super.c();
		rootLayout.removeView(loadingView);
	}

	/**
	 * Releases the document view and closes the socket client when one was created.
	 */
	@Override
	protected void c(final boolean exitIfFinished) {
		view.onDestroy();
		if (client != null) {
			client.close();
		}
	}

	String currentKey;

	/**
	 * The viewer controller gets each key event first; the default handling runs only when the
	 * controller returns false.
	 */
	@Override
	public final boolean dispatchKeyEvent(final KeyEvent event) {
		view.checkFullScreenMode();
		final IActivityController shell = (IActivityController) a();
		final boolean handled = ((ViewerActivityController) shell).dispatchKeyEvent(event);
		return handled ? true : super.dispatchKeyEvent(event);
	}

	@Override
	protected void f() {
		org.briledex.ui.e.a.a_3.b(this);
	}

	boolean isATInsert = false;
	Map<Integer, Integer> maps;
	Map<Integer, String> userIDs;
	View.OnClickListener fullscreenClickListener = new CancelOfflineClickListener(this);

	protected ViewerActivityController createController() {
		return new ViewerActivityController(this);
	}

	View.OnClickListener shareClickListener = new CancelProgressClickListener(this);
	private View.OnClickListener saveClickListener = new EmptyClickListener(this);
	String fileName;
	String fileSize;
	String discussCount;
	String formatDate;
	View.OnClickListener closeClickListener = new OfflineDownloadClickListener(this);
	LinearLayout toolbarLayout;

	LinearLayout listContainer;

	/**
	 * Created once and reused, so a(Bundle) and any later caller share the same touch layer; a()
	 * must return an IActivityController for the cast.
	 */
	public TouchManagerView getTouchManager() {
		if (touchManager == null) {
			touchManager = new TouchManagerView((IActivityController) a());
		}
		return touchManager;
	}

	/**
	 * Created once on first use, either by a(Bundle) or by showZoomLevel; it binds to the
	 * controller's zoom model, so a() must return a ViewerActivityController.
	 */
	public PageViewZoomControls getZoomControls() {
		if (zoomControls == null) {
			zoomControls = new PageViewZoomControls(this, ((ViewerActivityController) a()).getZoomModel());
			zoomControls.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
		}
		return zoomControls;
	}

	/**
	 * The top bar's current visibility decides the direction. Hiding dims the system bars on API
	 * 14 and later, slides the top bar up and the bottom bar down; this branch does not set
	 * topBar's visibility itself. Showing restores the system bars, makes the top bar visible
	 * before it slides in, and slides the bottom bar back up. Each animation lasts 300 ms and
	 * keeps its end state.
	 */
	@SuppressLint("NewApi")
	public void toggleBars() {
		if (topBar.getVisibility() == View.VISIBLE) {
			// 隐藏
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
			}
			Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);
			slideUp.setDuration(300);
			slideUp.setFillAfter(true);
			slideUp.setInterpolator(new AccelerateDecelerateInterpolator());
			topBar.startAnimation(slideUp);
			slideUp.setAnimationListener(new AnimationHideListener(this));

			Animation slideDown = AnimationUtils.loadAnimation(this, R.anim.slide_down_back);
			slideDown.setDuration(300);
			slideDown.setFillAfter(true);
			slideDown.setInterpolator(new AccelerateDecelerateInterpolator());
			slideDown.setAnimationListener(new AnimationScrollListener(this));
			bottomBar.startAnimation(slideDown);
		} else {
			// 显示
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
			}
			topBar.setVisibility(View.VISIBLE);
			Animation slideDown = AnimationUtils.loadAnimation(this, R.anim.slide_down);
			slideDown.setDuration(300);
			slideDown.setFillAfter(true);
			slideDown.setInterpolator(new AccelerateDecelerateInterpolator());

			topBar.startAnimation(slideDown);
			Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up_back);
			slideUp.setDuration(300);
			slideUp.setFillAfter(true);
			slideUp.setInterpolator(new AccelerateDecelerateInterpolator());
			slideUp.setAnimationListener(new AnimationShowListener(this));
			bottomBar.startAnimation(slideUp);
		}
	}

	TextView statusView;
	ProgressBar downloadProgressBar;

	/**
	 * Starts saving the shared file unless it was already saved. The progress dialog cannot be
	 * cancelled by back or outside touch, so it stays until ShareSaveTask, run through ThreadUtil,
	 * ends it.
	 */
	public void onClick(View view) {
		if (saved) {
			Toast.makeText(this, "已经保存到我的文件宝!", Toast.LENGTH_SHORT).show();
			return;
		}
		saveProgressDialog = new ProgressDialog(this);
		saveProgressDialog.show();
		saveProgressDialog.setMessage("正在保存中...");
		saveProgressDialog.setCancelable(false);
		saveProgressDialog.setCanceledOnTouchOutside(false);
		ThreadUtil.execute(new ShareSaveTask(this));
	}

	/**
	 * Locks the page layout while the menu is open; onOptionsMenuClosed releases the lock.
	 */
	@Override
	public boolean onMenuOpened(final int featureId, final Menu menu) {
		view.changeLayoutLock(true);
		org.briledex.ui.e.a.a_3.e(this);
		return super.onMenuOpened(featureId, menu);
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onOptionsMenuClosed(final Menu menu) {
		optionsMenuClosed = true;
		org.briledex.ui.e.a.a_3.f(this);
		view.changeLayoutLock(false);
	}

	/**
	 * The flag is reset first; if the superclass did not call onOptionsMenuClosed during this
	 * close, it is called here so the unlock still happens.
	 */
	@Override
	public void onPanelClosed(final int featureId, final Menu menu) {
		optionsMenuClosed = false;
		super.onPanelClosed(featureId, menu);
		if (!optionsMenuClosed) {
			onOptionsMenuClosed(menu);
		}
	}

	/**
	 * Applies the full-screen setting whenever the window regains focus and a view exists.
	 */
	@Override
	public void onWindowFocusChanged(final boolean hasFocus) {
		if (hasFocus && view != null) {
			org.briledex.ui.e.a.a_3.a(this, view.getView(), AppSettings.current().fullScreen);
		}
	}

	/**
	 * Receives progress and results from download threads. Progress of type 4 moves the progress
	 * bar and text, using fileSize as the total; other progress is written to the current user's
	 * state-20 rows. Result codes 0 and 3 are successes, 1 removes the task, 2 and 4 mark it
	 * failed with states 50 and 51, and 10 sends the user to the login screen. Each outcome of a
	 * queued download (types 2 and 5) except code 10 ends by starting the oldest queued row.
	 */
	@Override
	public void update(Observable observable, Object data) {

		if (((NDResponse) observable).getResponse() instanceof DownloadFileProgress) {
			DownloadFileProgress dfp = (DownloadFileProgress) ((NDResponse) observable).getResponse();
			if (dfp.getType() == 4) {
				downloadProgressBar.setMax(dfp.getTotal_size());
				downloadProgressBar.setProgress(dfp.getCurrent_size());
				String s = Util.convertStorage(dfp.getCurrent_size());
				String txt = String.format(getResources().getString(R.string.sizeoffile), s, Util.convertStorage(Long.parseLong(fileSize)));
				progressText.setText(txt);
			} else {
				ContentValues values = new ContentValues();
				values.put("current_size", String.valueOf(dfp.getCurrent_size()));
				database.update("trans", values, "task_state = ? and extend1 = ?", new String[] { "20", MyApplication.user_id });
			}

		} else if (((NDResponse) observable).getResponse() instanceof DownloadFileResult) {

			DownloadFileResult result = (DownloadFileResult) ((NDResponse) observable).getResponse();
			if (result.getResultCode() == 0 || result.getResultCode() == 3) {
				if (result.getType() == 1) {
					FileCache fileCache = new FileCache(MyApplication.context);
					File file = fileCache.getFile(result.getServer_store_path());
					// Removes every ".tmp" occurrence from the path, so "/cache/x.pdf.tmp" becomes
					// "/cache/x.pdf"; the path is only posted as message 33 while the activity is
					// not finishing.
					File dest = new File(file.getAbsolutePath().replace(".tmp", ""));
					file.renameTo(dest);
					if (!isFinishing()) {
						Util.sendMsg(messageHandler, 33, dest.getAbsolutePath());
					}
				}
				// This check is separate from the type 1 one above, so a type 1 result goes
				// through both blocks.
				if (result.getType() == 4) {
					if (loadingDialog != null)
						loadingDialog.dismiss();
					FileCache fileCache = new FileCache(this);
					File file = fileCache.getFile2(result.getServer_store_path());
					// 判断文件类型
					String suffix = result.getFile_name().contains(".") ? result.getFile_name().substring(result.getFile_name().lastIndexOf(".")) : result.getFile_name();
					Intent intent = null;
					if (suffix.equalsIgnoreCase(".pdf")) {
						intent = OpenFileIntent.getPdfFileIntent(file);
					}

					if (intent != null) {
						startActivity(intent);
					}
				} else if (result.getType() == 2) {
					Toast.makeText(MyApplication.context, result.getFile_name() + "下载成功", Toast.LENGTH_SHORT).show();
					startNextDownload(result, result.getType());
				} else if (result.getType() == 5) {
					Toast.makeText(MyApplication.context, result.getFile_name() + "离线成功", Toast.LENGTH_SHORT).show();
					startNextDownload(result, result.getType());
				}

			} else if (result.getResultCode() == 1) {
				// The failed row is deleted instead of being kept with an error state, then the
				// next queued row is started as in startNextDownload.
				if (result.getType() == 2 || result.getType() == 5) {
					// 删除任务并发起下一个下载任务
					database.delete("trans", "task_id = ?", new String[] { result.getTask_id() });
					Cursor cursor = database.query("trans", null, "task_state = ? and extend1 = ?", new String[] { "30", MyApplication.user_id }, null, null, "create_time asc");
					if (cursor.moveToFirst()) {
						DownloadFileReq req = new DownloadFileReq();

						req.setContext(this);
						req.setFile_name(cursor.getString(cursor.getColumnIndex("file_name")));
						req.setSize(Integer.parseInt(cursor.getString(cursor.getColumnIndex("file_size"))));
						req.setType(cursor.getInt(cursor.getColumnIndex("task_type")) == 3 ? 5 : 2);
						req.setServer_store_path("");
						req.setFile_id(cursor.getString(cursor.getColumnIndex("file_id")));
						req.setTask_id(cursor.getString(cursor.getColumnIndex("task_id")));
						req.setLocal_dir(cursor.getString(cursor.getColumnIndex("file_dir")));

						NDRequest<DownloadFileReq> downloadRequest = new NDRequest<DownloadFileReq>(req);
						downloadRequest.addObserver(this);

						ContentValues values2 = new ContentValues();
						values2.put("task_state", 20);
						database.update("trans", values2, "task_id = ?", new String[] { cursor.getString(cursor.getColumnIndex("task_id")) });
						MyApplication.registry.register(Arrays.asList(cursor.getString(cursor.getColumnIndex("task_id"))));
						ThreadUtil.execute(new DownloadFileThread(req, downloadRequest));
					}
					cursor.close();
				}
			} else if (result.getResultCode() == 2) {
				// Type 3 reports the failure as a toast; type 1 replaces the spinning icon with a
				// failure image and text unless the activity is finishing.
				if (result.getType() == 3) {
					if (loadingDialog != null)
						loadingDialog.dismiss();
					Toast.makeText(MyApplication.context, "打开失败", Toast.LENGTH_SHORT).show();
				} else if (result.getType() == 1) {
					if (!isFinishing()) {
						loadingIcon.clearAnimation();
						loadingIcon.setImageResource(R.drawable.ic_sorry);
						loadingText.setText("加载失败");
					}

				} else if (result.getType() == 2 || result.getType() == 5) {
					// 更新状态
					ContentValues values = new ContentValues();
					values.put("task_state", "50");
					// Failed offline tasks also get has_delete 3 and are written through
					// OfflineContentProvider; other failures update the table directly.
					if (result.getType() == 5) {
						values.put("has_delete", "3");
						getContentResolver().update(OfflineContentProvider.CONTENT_URI, values, "task_state = ? and extend1 = ?", new String[] { "20", MyApplication.user_id });
					} else {
						database.update("trans", values, "task_state = ? and extend1 = ?", new String[] { "20", MyApplication.user_id });
					}
					// 发起下一个下载任务
					Cursor cursor = database.query("trans", null, "task_state = ? and extend1 = ?", new String[] { "30", MyApplication.user_id }, null, null, "create_time asc");
					if (cursor.moveToFirst()) {
						DownloadFileReq req = new DownloadFileReq();

						req.setContext(this);
						req.setFile_name(cursor.getString(cursor.getColumnIndex("file_name")));
						req.setSize(Integer.parseInt(cursor.getString(cursor.getColumnIndex("file_size"))));
						req.setType(cursor.getInt(cursor.getColumnIndex("task_type")) == 3 ? 5 : 2);
						req.setServer_store_path("");
						req.setFile_id(cursor.getString(cursor.getColumnIndex("file_id")));
						req.setTask_id(cursor.getString(cursor.getColumnIndex("task_id")));
						req.setLocal_dir(cursor.getString(cursor.getColumnIndex("file_dir")));

						NDRequest<DownloadFileReq> downloadRequest = new NDRequest<DownloadFileReq>(req);
						downloadRequest.addObserver(this);

						ContentValues values2 = new ContentValues();
						values2.put("task_state", 20);
						database.update("trans", values2, "task_id = ?", new String[] { cursor.getString(cursor.getColumnIndex("task_id")) });
						MyApplication.registry.register(Arrays.asList(cursor.getString(cursor.getColumnIndex("task_id"))));
						ThreadUtil.execute(new DownloadFileThread(req, downloadRequest));
					}
					cursor.close();
				}
			} else if (result.getResultCode() == 4) {
				// Code 4 sets state 51 for whatever type the result has, using the provider only
				// for type 5.
				ContentValues values = new ContentValues();
				values.put("task_state", "51");
				if (result.getType() == 5) {
					values.put("has_delete", "3");
					getContentResolver().update(OfflineContentProvider.CONTENT_URI, values, "task_state = ? and extend1 = ?", new String[] { "20", MyApplication.user_id });
				} else {
					database.update("trans", values, "task_state = ? and extend1 = ?", new String[] { "20", MyApplication.user_id });
				}
				// 发起下一个下载任务
				Cursor cursor = database.query("trans", null, "task_state = ? and extend1 = ?", new String[] { "30", MyApplication.user_id }, null, null, "create_time asc");
				if (cursor.moveToFirst()) {
					DownloadFileReq req = new DownloadFileReq();

					req.setContext(this);
					req.setFile_name(cursor.getString(cursor.getColumnIndex("file_name")));
					req.setSize(Integer.parseInt(cursor.getString(cursor.getColumnIndex("file_size"))));
					req.setType(cursor.getInt(cursor.getColumnIndex("task_type")) == 3 ? 5 : 2);
					req.setServer_store_path("");
					req.setFile_id(cursor.getString(cursor.getColumnIndex("file_id")));
					req.setTask_id(cursor.getString(cursor.getColumnIndex("task_id")));
					req.setLocal_dir(cursor.getString(cursor.getColumnIndex("file_dir")));

					NDRequest<DownloadFileReq> downloadRequest = new NDRequest<DownloadFileReq>(req);
					downloadRequest.addObserver(this);

					ContentValues values2 = new ContentValues();
					values2.put("task_state", 20);
					database.update("trans", values2, "task_id = ?", new String[] { cursor.getString(cursor.getColumnIndex("task_id")) });
					MyApplication.registry.register(Arrays.asList(cursor.getString(cursor.getColumnIndex("task_id"))));
					ThreadUtil.execute(new DownloadFileThread(req, downloadRequest));
				}
				cursor.close();
			} else if (result.getResultCode() == 10) {
				if (loadingDialog != null)
					loadingDialog.dismiss();
				Intent intent = new Intent(MyApplication.context, LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}

	}

}
