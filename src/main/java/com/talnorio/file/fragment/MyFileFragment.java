/*
 * Shows the current team's files in a list, navigates folders, and runs file actions against the
 * server: collaborators, share links, notes, rename, offline copies, downloads and uploads.
 * Network calls run on ThreadUtil workers through request and isSuccess, and results go back to
 * the UI through handler as Util.sendMsg codes. A stack of listings (listFiles) and a parallel
 * stack of folder descriptions (listFolders) drive showFolder and refresh. Transfers are rows in
 * the "trans" table; addTask and upload start a row at once when no transfer of that kind is
 * running and queue it otherwise. update then receives progress and results as the Observer of
 * each NDRequest, and starts the next queued row.
 */
package com.talnorio.file.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.talnorio.R;
import com.talnorio.DB.DBHelper;
import com.talnorio.DB.MyOpenHelper;
import com.talnorio.DB.OfflineContentProvider;
import com.talnorio.Login.LoginActivity;
import com.talnorio.base.IRefresh;
import com.talnorio.base.MyApplication;
import com.talnorio.base.NDRequest;
import com.talnorio.base.NDResponse;
import com.talnorio.base.RefreshListView;
import com.talnorio.base.StatusCode;
import com.talnorio.base.StatusCodeAndResult;
import com.talnorio.file.adapter.CollabsContactsAdapter;
import com.talnorio.file.adapter.MyFileAdapter;
import com.talnorio.file.bean.ChangeLinkPermissionReq;
import com.talnorio.file.bean.ChangePermissionReq;
import com.talnorio.file.bean.CollabsBean;
import com.talnorio.file.bean.ContactBean;
import com.talnorio.file.bean.CreateFolderReq;
import com.talnorio.file.bean.CreateFolderResp;
import com.talnorio.file.bean.GetCollabsResp;
import com.talnorio.file.bean.GetUnreadMsgResp;
import com.talnorio.file.bean.ImageBean;
import com.talnorio.file.bean.MainFolderResp;
import com.talnorio.file.bean.RemindBean;
import com.talnorio.file.bean.RemindMessage;
import com.talnorio.file.bean.RenameFileReq;
import com.talnorio.file.bean.RenameFolderReq;
import com.talnorio.file.bean.ServerFileBean;
import com.talnorio.http.HttpRequestService;
import com.talnorio.leftnavigation.offline.OfflineBean;
import com.talnorio.leftnavigation.offline.OfflineFolderResp;
import com.talnorio.trans.DownloadFileThread;
import com.talnorio.trans.UploadFileThread;
import com.talnorio.trans.bean.DownloadFileProgress;
import com.talnorio.trans.bean.DownloadFileReq;
import com.talnorio.trans.bean.DownloadFileResult;
import com.talnorio.trans.bean.UploadFileProgress;
import com.talnorio.trans.bean.UploadFileReq;
import com.talnorio.trans.bean.UploadFileResult;
import com.talnorio.util.FileCache;
import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;

/**
 * 我的文件：当前团队的文件夹列表，底部菜单(新建、参与人、外链、讨论、更多)和多选菜单(移动、复制、分享、下载、更多)
 */
public class MyFileFragment extends Fragment implements Observer, IRefresh {
	/**
	 * Workers report back through this handler with Util.sendMsg; code 0 always carries a text to
	 * show, and other codes carry results, such as the listing (2), unread counts (5) or
	 * collaborators (7).
	 */
	Handler handler = new Handler(new MyFileFragment$1(this));
	SQLiteDatabase db;
	MyFileAdapter adapter;
	/**
	 * The same list object is handed to MyFileAdapter; showFolder passes the current one again
	 * with setList after files is reassigned.
	 */
	List<ServerFileBean> files = new LinkedList<ServerFileBean>();// 当前目录的文件
	/**
	 * listFiles and listFolders must grow and shrink together: refresh pops one entry from each
	 * and uses index size-1 of both as the folder to show.
	 */
	List<LinkedList<ServerFileBean>> listFiles = new ArrayList<LinkedList<ServerFileBean>>();// 目录栈
	List<ServerFileBean> listFolders = new ArrayList<ServerFileBean>();// 与目录栈对应的文件夹信息
	ArrayList<ImageBean> preview_images = new ArrayList<ImageBean>();
	List<ContactBean> collabs = new ArrayList<ContactBean>();
	List<RemindBean> remindBeans = new ArrayList<RemindBean>();
	/**
	 * These describe the folder on screen and are set in showFolder; current_id "0" is the root,
	 * which sets MyApplication.isRoot and uses the app name as title.
	 */
	String current_id = "0", current_folder_name = "", current_ownid = "", current_permission = "";
	int current_is_shared, current_link_id;
	String obj_id;
	boolean isRefresh = false;
	String downloadPath = Util.DOWNLOAD_PATH;
	/**
	 * Only one timer lives at a time: each place that schedules cancels the previous one first,
	 * and onPause cancels it.
	 */
	Timer timer;
	int window_width, window_height;
	ActionBar actionBar;
	EditText et_key;
	PopupWindow pw_add, pw_more, pw_file_more, pw_invite, pw_search;
	Dialog dialog_link, dialog_change_link_permission, dialog_file_local, dialog_view_collabs, dialog_delete_collabs,
			dialog_update, dialog_photo_video, dialog_permission;
	ProgressDialog pd_loading;
	LinearLayout ll_loading, ll_content, ll_bottom_menu;
	TextView tv_link_permission, tv_none, tv_show_progress;
	RefreshListView lv_my_file;
	FrameLayout fl_bottom_menu;
	RelativeLayout rl_add, rl_collabs, rl_link, rl_discuss, rl_more, rl_move, rl_copy, rl_share, rl_download,
			rl_file_more, rl_show_progress;
	ImageView iv_add, iv_collabs, iv_more, iv_file_more, iv_download, iv_share, iv_float;
	TextView tv_add, tv_collabs, tv_more, tv_file_more, tv_download;
	ProgressBar pb_show_progress;
	CollabsContactsAdapter collabs_adapter;
	/**
	 * Read in onActivityResult for request codes 1 and 2 as the path of the new photo or video to
	 * upload.
	 */
	String camera_path;// 拍照、录像保存的路径

	View.OnClickListener DialogSelectListener = new MyFileFragment$3(this);// 上传本地文件
	View.OnClickListener CreateNoteListener = new MyFileFragment$4(this);// 新建笔记
	View.OnClickListener CreateFolderDialogListener = new MyFileFragment$5(this);// 新建文件夹
	View.OnClickListener NewPhotoOrVideoDialogListener = new MyFileFragment$6(this);// 拍照或录像
	View.OnClickListener NewPhotoListener = new MyFileFragment$7(this);
	View.OnClickListener NewVideoListener = new MyFileFragment$8(this);
	View.OnClickListener ExistPhotoListener = new MyFileFragment$9(this);
	View.OnClickListener ExistVideoListener = new MyFileFragment$10(this);
	View.OnClickListener SelectLocalFileListener = new MyFileFragment$11(this);
	View.OnClickListener InviteCollabsDialogListener = new MyFileFragment$13(this);
	View.OnClickListener ViewCollabsDialogListener = new MyFileFragment$14(this);
	View.OnClickListener SearchPopupWindowListener = new MyFileFragment$19(this);
	View.OnClickListener RefreshListener = new MyFileFragment$20(this);
	View.OnClickListener DeleteListener = new MyFileFragment$24(this);
	View.OnClickListener OffLineListener = new MyFileFragment$26(this);
	View.OnClickListener CancelOffLineListener = new MyFileFragment$27(this);
	View.OnClickListener DiscussListener = new MyFileFragment$28(this);
	View.OnClickListener RenameDialogListener = new MyFileFragment$29(this);
	View.OnClickListener SortByTypeListener = new MyFileFragment$31(this);
	View.OnClickListener SortByModifyListener = new MyFileFragment$32(this);
	View.OnClickListener SelectAllListener = new MyFileFragment$33(this);
	View.OnClickListener SelectNoneListener = new MyFileFragment$34(this);
	View.OnClickListener CancelChangeLinkPermissionListener = new MyFileFragment$36(this);
	View.OnClickListener changeTeam = new MyFileFragment$37(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_file, null);
		// The shared helper's database is used below for both queries and inserts/updates on the
		// "trans" table.
		db = MyOpenHelper.getInstance(getActivity()).getReadableDatabase();
		actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
		DisplayMetrics dm = new DisplayMetrics();
		// Screen width and height are stored in fields for later use by the fragment.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		window_width = dm.widthPixels;
		window_height = dm.heightPixels;
		lv_my_file = (RefreshListView) view.findViewById(R.id.list);
		tv_none = (TextView) view.findViewById(R.id.tv_none);
		ll_loading = (LinearLayout) view.findViewById(R.id.ll_loading);
		iv_float = (ImageView) view.findViewById(R.id.iv_float);
		rl_show_progress = (RelativeLayout) view.findViewById(R.id.rl_show_progress);
		pb_show_progress = (ProgressBar) view.findViewById(R.id.pb_show_progress);
		tv_show_progress = (TextView) view.findViewById(R.id.tv_show_progress);
		ll_bottom_menu = (LinearLayout) view.findViewById(R.id.ll_bottom_menu);
		rl_add = (RelativeLayout) view.findViewById(R.id.rl_add);
		iv_add = (ImageView) view.findViewById(R.id.iv_add);
		tv_add = (TextView) view.findViewById(R.id.tv_add);
		rl_collabs = (RelativeLayout) view.findViewById(R.id.rl_collabs);
		iv_collabs = (ImageView) view.findViewById(R.id.iv_collabs);
		tv_collabs = (TextView) view.findViewById(R.id.tv_collabs);
		rl_link = (RelativeLayout) view.findViewById(R.id.rl_link);
		rl_discuss = (RelativeLayout) view.findViewById(R.id.rl_discuss);
		rl_more = (RelativeLayout) view.findViewById(R.id.rl_more);
		iv_more = (ImageView) view.findViewById(R.id.iv_more);
		tv_more = (TextView) view.findViewById(R.id.tv_more);
		fl_bottom_menu = (FrameLayout) view.findViewById(R.id.fl_bottom_menu);
		rl_move = (RelativeLayout) view.findViewById(R.id.rl_move);
		rl_copy = (RelativeLayout) view.findViewById(R.id.rl_copy);
		rl_share = (RelativeLayout) view.findViewById(R.id.rl_share);
		iv_share = (ImageView) view.findViewById(R.id.iv_share);
		rl_download = (RelativeLayout) view.findViewById(R.id.rl_download);
		iv_download = (ImageView) view.findViewById(R.id.iv_download);
		tv_download = (TextView) view.findViewById(R.id.tv_download);
		rl_file_more = (RelativeLayout) view.findViewById(R.id.rl_file_more);
		iv_file_more = (ImageView) view.findViewById(R.id.iv_file_more);
		tv_file_more = (TextView) view.findViewById(R.id.tv_file_more);
		iv_add.setImageResource(R.drawable.tab_add_normal);
		iv_collabs.setImageResource(2130837624);
		iv_more.setImageResource(R.drawable.tab_more_normal);

		// 底部菜单
		rl_add.setOnClickListener(new MyFileFragment$2(this));
		rl_collabs.setOnClickListener(new MyFileFragment$12(this));
		rl_link.setOnClickListener(new MyFileFragment$17(this));
		rl_discuss.setOnClickListener(new MyFileFragment$30(this));
		rl_more.setOnClickListener(new MyFileFragment$18(this));
		// 多选菜单
		rl_move.setOnClickListener(new MyFileFragment$22(this));
		rl_copy.setOnClickListener(new MyFileFragment$21(this));
		rl_share.setOnClickListener(new MyFileFragment$16(this));
		rl_download.setOnClickListener(new MyFileFragment$23(this));
		rl_file_more.setOnClickListener(new MyFileFragment$25(this));
		rl_show_progress.setOnClickListener(new MyFileFragment$39(this));

		// The adapter gets the handler so list rows can send messages back to this fragment.
		adapter = new MyFileAdapter(getActivity(), files, handler);
		lv_my_file.setAdapter(adapter);
		lv_my_file.setOnItemClickListener(new MyFileFragment$35(this));
		lv_my_file.setOnItemLongClickListener(new MyFileFragment$38(this));
		lv_my_file.setonRefreshListener(new MyFileFragment$40(this));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// MyApplication.isRoot is a shared flag; showFolder and onHiddenChanged keep it in step
		// with current_id afterwards.
		MyApplication.isRoot = true;
		// 从通知进入或切换了团队时由onResume加载
		if (!MyApplication.isNeedRefreshNoti && !MyApplication.isChangeTeam) {
			ll_loading.setVisibility(View.VISIBLE);
			ThreadUtil.execute(new MyFileFragment$41(this));
		}
		// This worker runs on every creation, whichever branch above was taken.
		ThreadUtil.execute(new MyFileFragment$55(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Exactly one branch loads data: notification target, team change, or a plain resume that
		// reloads only when isNeedRefresh was set by another page.
		if (MyApplication.isNeedRefreshNoti) {// 打开通知对应的文件夹
			// Clearing isChangeTeam here means the notification load also covers a pending team
			// switch.
			MyApplication.isChangeTeam = false;
			ll_loading.setVisibility(View.VISIBLE);
			// The preferences object is read here on the main thread and passed to the worker.
			ThreadUtil.execute(new MyFileFragment$46(this, getActivity().getSharedPreferences("info",
					Context.MODE_APPEND)));
		} else if (MyApplication.isChangeTeam) {// 团队已切换，重新加载根目录
			MyApplication.isChangeTeam = false;
			ll_loading.setVisibility(View.VISIBLE);
			ThreadUtil.execute(new MyFileFragment$54(this));
		} else {
			if (MyApplication.isNeedRefresh) {// 移动、笔记、预览等页面修改了文件
				MyApplication.isNeedRefresh = false;
				ThreadUtil.execute(new MyFileFragment$45(this));
			}
			ThreadUtil.execute(new MyFileFragment$48(this));
		}
		// The progress poll (every 1000 ms after a 100 ms delay) is restarted on resume while
		// transfers are to be shown, since onPause stopped it.
		if (MyApplication.isNeedShowProgress) {
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			timer.schedule(new MyFileFragment$47(this), 100L, 1000L);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Other code can change the shared root flag while this fragment is hidden, so it is
			// recomputed from current_id when shown again.
			MyApplication.isRoot = "0".equals(current_id);
		}
	}

	/**
	 * 返回上一级目录
	 */
	@Override
	public void refresh() {
		tv_none.setVisibility(View.GONE);
		// Multi-select mode is left before the listing changes so no selection refers to the old
		// folder.
		resetState();
		// With two or more levels the parent listing comes from the stack without a network call;
		// with one level, e.g. after opening a folder from a notification, the parent is fetched
		// instead.
		if (listFiles.size() > 1) {
			listFiles.remove(listFiles.size() - 1);
			listFolders.remove(listFolders.size() - 1);
			files = Util.copyList(listFiles.get(listFiles.size() - 1));
			showFolder(listFolders.get(listFolders.size() - 1));
		} else {// 目录栈中没有上一级(如从通知直接打开的文件夹)
			ll_loading.setVisibility(View.VISIBLE);
			ThreadUtil.execute(new MyFileFragment$44(this));
		}
	}

	/**
	 * 显示目录栈顶的文件夹
	 */
	final void showFolder(ServerFileBean folder) {
		// Metadata comes from the folder object, while the listing shown is whatever files
		// currently holds, so callers must set files first.
		current_id = folder.getFolder_id();
		current_folder_name = folder.getFolder_name();
		current_ownid = folder.getOwner_uid();
		current_is_shared = folder.getIsShared();
		current_permission = folder.getPermission();
		current_link_id = folder.getLink_id();
		MyApplication.isRoot = "0".equals(current_id);
		if (actionBar != null) {
			actionBar.setTitle(MyApplication.isRoot ? getString(R.string.app_name) : current_folder_name);
		}
		preview_images.clear();
		// Preview entries are rebuilt from scratch for each folder: only non-folder items whose
		// Util.getFileTypeByName code is 13 are added, each with a preview URL carrying the
		// current access token.
		for (ServerFileBean b : files) {
			if (b.getIsFolder() != 1 && Util.getFileTypeByName(b.getFile_name()) == 13) {
				ImageBean bean = new ImageBean();
				bean.setUrl("http://www.cloudstore.example/api/file/get/" + b.getFile_id() + "?action=preview&token="
						+ MyApplication.access_token);
				bean.setFile_id(b.getFile_id());
				bean.setFile_name(b.getFile_name());
				bean.setFile_size(b.getFile_size());
				bean.setFormat_size(b.getFormat_size());
				bean.setPermission(b.getPermission());
				bean.setDiscuss_count(b.getDiscuss_count());
				bean.setFormat_date(b.getUpdate_date());
				bean.setLink_id(b.getLink_id());
				bean.setVersion_id(b.getVersion_id());
				preview_images.add(bean);
			}
		}
		adapter.setList(files);
		adapter.notifyDataSetChanged();
		ll_loading.setVisibility(View.GONE);
		// isRefresh is set by the pull-to-refresh path; clearing it here ends the list's refresh
		// header once.
		if (isRefresh) {
			isRefresh = false;
			lv_my_file.onRefreshComplete();
		}
		// 列表淡入，结束后判断是否显示空目录提示
		tv_none.setVisibility(View.GONE);
		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(200);
		animation.setAnimationListener(new MyFileFragment$49(this));
		lv_my_file.startAnimation(animation);
	}

	/**
	 * 请求接口：处理token过期重试和跳转登录，返回响应内容，失败时返回null
	 */
	final String request(String url, String message, int method) {
		// HttpRequestService is a shared instance whose url and message are set before execute, so
		// concurrent calls from several workers all write to that one instance.
		HttpRequestService service = HttpRequestService.getInstance();
		service.setUrl(url);
		// With a null message the previous message set on the shared instance is not cleared.
		if (message != null) {
			service.setMessage(message);
		}
		try {
			String result = service.execute(true, method);
			if (TextUtils.isEmpty(result)) {
				Util.sendMsg(handler, 0, "发生错误，请重试!");
			} else if ("transfer".equals(result)) {
				return request(url, message, method);
			} else if ("jump".equals(result)) {
				Activity activity = getActivity();
				if (activity != null) {
					Intent intent = new Intent(activity, LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(intent);
					activity.finish();
				}
			} else {
				return result;
			}
		} catch (Exception e) {
			// Empty replies and exceptions both show the same generic error and return null.
			e.printStackTrace();
			Util.sendMsg(handler, 0, "发生错误，请重试!");
		}
		return null;
	}

	/**
	 * 请求结果为200时返回true，501时提示服务器的信息
	 */
	final boolean isSuccess(String result, String error) {
		// Only the status code is parsed first; the body is parsed again as StatusCodeAndResult
		// just for a 501, whose result text is shown as-is.
		String statusCode = JSON.parseObject(result, StatusCode.class).getStatusCode();
		if ("200".equals(statusCode)) {
			return true;
		} else if ("501".equals(statusCode)) {
			Util.sendMsg(handler, 0, JSON.parseObject(result, StatusCodeAndResult.class).getResult());
		} else {
			Util.sendMsg(handler, 0, error);
		}
		return false;
	}

	/**
	 * 获取文件夹下的文件列表
	 */
	final void getFile(String folderId, String folderName, String ownerUid, int isShared, String permission,
			int linkId) {
		// On success message 2 carries an Object[] of {folder metadata built from the arguments,
		// parsed listing}; on failure only the error text is sent.
		String result = request("http://www.cloudfiles.example/api/folder/obj/list?folder_id=" + folderId, null, 2);
		if (result != null && isSuccess(result, "发生错误，请重试!")) {
			ServerFileBean folder = new ServerFileBean();
			folder.setFolder_id(folderId);
			folder.setFolder_name(folderName);
			folder.setOwner_uid(ownerUid);
			folder.setIsShared(isShared);
			folder.setPermission(permission);
			folder.setLink_id(linkId);
			Util.sendMsg(handler, 2, new Object[] { folder, JSON.parseObject(result, MainFolderResp.class).getResult() });
		}
	}

	/**
	 * 获取未读讨论和通知数
	 */
	final void getUnreadMessage() {
		String result = request("http://www.cloudfiles.example/api/message/unread", null, 2);
		if (result != null && isSuccess(result, "获取未读消息失败")) {
			Util.sendMsg(handler, 5, JSON.parseObject(result, GetUnreadMsgResp.class).getResult());
		}
	}

	/**
	 * 获取当前文件夹的参与人
	 */
	final void getShareCollabs() {
		// Uses current_id, so the result belongs to the folder on screen when the request was
		// built.
		String result = request("http://www.cloudfiles.example/api/share/obj/" + current_id + "?type=folder", null, 2);
		if (result != null && isSuccess(result, "获取参与人失败")) {
			List<ContactBean> list = new ArrayList<ContactBean>();
			for (CollabsBean collab : JSON.parseObject(result, GetCollabsResp.class).getResult().getList()) {
				ContactBean bean = new ContactBean();
				bean.setUser_id(collab.getUser_id());
				// An entry counts as a group when group_id is non-empty; its id is then the group
				// id, otherwise the user id.
				bean.setIsgroup(!TextUtils.isEmpty(collab.getGroup_id()));
				bean.setId(bean.isIsgroup() ? collab.getGroup_id() : collab.getUser_id());
				// Display name falls back to user_name when real_name is empty.
				bean.setName(TextUtils.isEmpty(collab.getReal_name()) ? collab.getUser_name() : collab.getReal_name());
				bean.setEmail(collab.getEmail());
				bean.setAvatar(collab.getAvator());
				bean.setOwner_uid(collab.getOwner_uid());
				bean.setPermission(collab.getPermission());
				bean.setUsers(new ArrayList());
				list.add(bean);
			}
			Util.sendMsg(handler, 7, list);
		}
	}

	/**
	 * 修改参与人权限
	 */
	final void ChangePermission(String objId, String shareId, String objType, String userId, String id,
			String permission, int position, boolean isGroup) {
		ChangePermissionReq req = new ChangePermissionReq();
		// Exactly one of group_id or user_id is set on the request, chosen by isGroup.
		if (isGroup) {
			req.setGroup_id(id);
		} else {
			req.setUser_id(userId);
		}
		req.setObj_id(objId);
		req.setPermission(permission);
		String result = request("http://www.cloudfiles.example/api/share/obj/" + objId, JSON.toJSONString(req), 3);
		if (result != null && isSuccess(result, "修改失败")) {
			// The local collaborator list is changed only after the server accepts, then message
			// 10 asks the UI to redraw.
			collabs.get(position).setPermission(permission);
			Util.sendMsg(handler, 10, "");
		}
	}

	/**
	 * 确认删除参与人
	 */
	final void deletCollabs(int position) {
		// Builds a confirmation dialog with the cancel button hidden; closing it relies on
		// touching outside, and the commit listener receives the row position.
		View view = LayoutInflater.from(getActivity()).inflate(2130903090, null);
		((TextView) view.findViewById(R.id.tv_content)).setText("确定移除参与人 " + collabs.get(position).getName() + " ?");
		dialog_delete_collabs = new Dialog(getActivity(), R.style.dialog_theme);
		dialog_delete_collabs.show();
		dialog_delete_collabs.setContentView(view);
		dialog_delete_collabs.setCanceledOnTouchOutside(true);
		view.findViewById(R.id.cancel).setVisibility(View.GONE);
		view.findViewById(R.id.commit).setOnClickListener(new MyFileFragment$53(this, position));
	}

	/**
	 * 删除参与人
	 */
	final void deleteCollabs(String userId, String id, String objId, int position, boolean isGroup) {
		// The member to remove is named in the query string as group_id or user_id, chosen by
		// isGroup.
		String result = request("http://www.cloudfiles.example/api/share/obj/" + objId
				+ (isGroup ? "?group_id=" + id : "?user_id=" + userId), null, 4);
		if (result != null && isSuccess(result, "移除失败")) {
			// Message 11 carries the removed row's position so the handler can drop it from the
			// list.
			Util.sendMsg(handler, 11, Integer.valueOf(position));
		}
	}

	/**
	 * 修改外链权限，index为权限列表中的行(未选择文件时4行，否则2行)
	 */
	final void changeLinkPermission(int index, String linkId) {
		// With nothing selected index picks one of four rows directly; with files selected only
		// two rows are shown and index*2 maps them to entries 0 and 2, e.g. index 1 gives
		// LINK_PERMISSIONS[2].
		String permissionCode = adapter.getSelectFiles().size() == 0 ? LINK_PERMISSIONS[index]
				: LINK_PERMISSIONS[index * 2];
		ChangeLinkPermissionReq req = new ChangeLinkPermissionReq();
		req.setPermission(permissionCode);
		String result = request("http://www.cloudfiles.example/api/share/updateLink/" + linkId, JSON.toJSONString(req),
				3);
		if (result != null && isSuccess(result, "修改失败")) {
			// Message 32 carries the new code so the dialog can show its name via
			// getLinkPermissionName.
			Util.sendMsg(handler, 32, permissionCode);
		}
	}

	// 外链权限：任何人、认证用户、认证成员、VIP成员
	static final String[] LINK_PERMISSIONS = { "0001110", "0001111", "0000100", "0000101" };

	/**
	 * The names array must stay in the same order as LINK_PERMISSIONS; a code not in the array
	 * gives index -1 and falls back to the first name.
	 */
	final String getLinkPermissionName(String permission) {
		int[] names = { R.string.no_certified_user, R.string.certified_general_user, R.string.certified_member,
				R.string.certfied_vip_member };
		int index = Arrays.asList(LINK_PERMISSIONS).indexOf(permission);
		return getString(names[index < 0 ? 0 : index]);
	}

	/**
	 * 新建笔记
	 */
	final void createNote(String parentId) {
		// 笔记名不与当前目录中的文件重名
		String name = "新建笔记";
		// Tries suffixes until no file in the current listing matches: with "新建笔记.note" and
		// "新建笔记(1).note" present the note is named "新建笔记(2)".
		for (int i = 1; containsFile(name + ".note"); i++) {
			name = "新建笔记(" + i + ")";
		}
		CreateFolderReq req = new CreateFolderReq();
		req.setFolder_name(name);
		// parentId must be a decimal int string; at the root current_id "0" gives 0, and anything
		// else makes parseInt throw.
		req.setParent_id(Integer.parseInt(parentId));
		String result = request("http://www.cloudfiles.example/api/file/createNote", JSON.toJSONString(req), 1);
		if (result == null) {
			return;
		}
		// A 400 is checked before isSuccess so the server's own text is shown instead of the
		// generic failure.
		if ("400".equals(JSON.parseObject(result, StatusCode.class).getStatusCode())) {// 重名
			Util.sendMsg(handler, 0, JSON.parseObject(result, StatusCodeAndResult.class).getResult());
		} else if (isSuccess(result, "新建笔记失败")) {
			Util.sendMsg(handler, 9, JSON.parseObject(result, CreateFolderResp.class).getResult());
		}
	}

	/**
	 * Compares exact names against the loaded listing only, so a clash the list does not hold is
	 * caught by the server's 400 in createNote.
	 */
	private boolean containsFile(String name) {
		for (ServerFileBean bean : files) {
			if (name.equals(bean.getFile_name())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 重命名文件
	 */
	final void renameFile(String fileId, String newName, ServerFileBean bean) {
		RenameFileReq req = new RenameFileReq();
		req.setFile_name(newName);
		// The parent is the folder on screen, taken from current_id.
		req.setParent_id(current_id);
		rename("http://www.cloudfiles.example/api/file/rename/" + fileId, JSON.toJSONString(req));
	}

	/**
	 * 重命名文件夹
	 */
	final void renameFolder(String folderId, String newName, ServerFileBean bean) {
		RenameFolderReq req = new RenameFolderReq();
		req.setFolder_name(newName);
		req.setParent_id(current_id);
		rename("http://www.cloudfiles.example/api/folder/rename/" + folderId, JSON.toJSONString(req));
	}

	private void rename(String url, String message) {
		String result = request(url, message, 3);
		if (result == null) {
			return;
		}
		// On a 400 the server text is shown and message 3 follows 500 ms later, after the text
		// message has been queued.
		if ("400".equals(JSON.parseObject(result, StatusCode.class).getStatusCode())) {// 重名
			Util.sendMsg(handler, 0, JSON.parseObject(result, StatusCodeAndResult.class).getResult());
			handler.sendEmptyMessageDelayed(3, 500);
		} else if (isSuccess(result, "重命名失败")) {
			// Message 8 with an empty payload tells the UI the rename succeeded.
			Util.sendMsg(handler, 8, "");
		}
	}

	/**
	 * 离线文件夹：flag为true时保存其中的文件夹，为false时离线其中的文件
	 */
	final void offlineFolder(String folderId, boolean flag) {
		String result = request("http://www.cloudfiles.example/api/folder/offline/" + folderId, null, 2);
		if (result != null && isSuccess(result, "离线失败")) {
			for (OfflineBean ob : JSON.parseObject(result, OfflineFolderResp.class).getResult()) {
				// flag true stores only the folder entries of the offline tree; flag false stores
				// the file entries and sends each one as message 13, so callers run it twice to
				// cover both.
				if (flag && ob.getIsFolder() == 1) {
					// Each stored entry gets a fresh id from Util.getUniqueID before saving.
					ob.setId(Util.getUniqueID());
					DBHelper.saveOfflineBean(ob);
				} else if (!flag && ob.getIsFolder() == 0) {
					ob.setId(Util.getUniqueID());
					DBHelper.saveOfflineBean(ob);
					Util.sendMsg(handler, 13, ob);
				}
			}
		}
	}

	/**
	 * 离线文件：缓存中有完整文件时直接复制，否则加入离线任务
	 */
	final void offlineFile(OfflineBean ob) {
		// The cache file is named by file id plus name; it is reused only when its length equals
		// the server size exactly, otherwise a transfer row is queued.
		File file = new FileCache(getActivity()).getFile(ob.getFile_id() + ob.getFile_name());
		String task_id = Util.getUniqueID();
		// The task id is recorded in MyApplication.taskIDs on both paths, the cache copy and the
		// queued download.
		MyApplication.taskIDs.add(task_id);
		if (file.exists() && file.length() == Long.parseLong(ob.getFile_size())) {
			ThreadUtil.execute(new MyFileFragment$50(this, file, ob, task_id));
			return;
		}
		addTask(task_id, ob.getFile_id(), ob.getFile_name(), ob.getFile_size(), 3, Util.OFFLINE_PATH, ob.getPermission(),
				ob.getVersion_id());
	}

	/**
	 * 取消离线文件夹中的文件
	 */
	final void cancelOffline(List<OfflineBean> beans) {
		for (OfflineBean ob : beans) {
			// Only file entries have transfer rows and local copies; folder entries are just
			// removed from the offline table.
			if (ob.getIsFolder() == 0) {
				Cursor c = db.query("trans", new String[] { "task_id" }, "file_id = ? and task_type = ?", new String[] {
						ob.getFile_id(), "3" }, null, null, null);
				// Only the first matching task is interrupted, but every row with this file id and
				// type 3 is deleted afterwards.
				if (c.moveToFirst()) {
					MyApplication.registry.interrupt(c.getString(c.getColumnIndex("task_id")));
				}
				c.close();
				db.delete("trans", "file_id = ? and task_type = ?", new String[] { ob.getFile_id(), "3" });
				// The local copy is found by file name alone in OFFLINE_PATH.
				File f = new File(Util.OFFLINE_PATH + "/" + ob.getFile_name());
				if (f.exists()) {
					f.delete();
				}
			}
			DBHelper.deleteOfflineBean(ob);
		}
	}

	/**
	 * 下载选中的文件
	 */
	final void download(Context context, List<ServerFileBean> beans, MyFileFragment observer) {
		MyApplication.isNeedShowProgress = true;
		MyApplication.transState = 0;
		// Looks for transfer rows in state 10 or 20 for this user not marked has_delete 2; if none
		// are found, the old task ids are dropped so progress counts only the new batch.
		Cursor cursor = db.query("trans", new String[] { "task_id" },
				"(task_state = ? or task_state = ? ) and has_delete != ? and extend1 = ?", new String[] { "10", "20",
						"2", MyApplication.user_id }, null, null, null);
		if (!cursor.moveToFirst()) {// 上一次的下载已结束
			MyApplication.taskIDs.clear();
		}
		cursor.close();
		for (ServerFileBean bean : beans) {
			// Folders in the selection are skipped; only files are downloaded.
			if (bean.getIsFolder() == 1) {
				continue;
			}
			Toast.makeText(context, bean.getFile_name() + getString(R.string.downloading), Toast.LENGTH_SHORT).show();
			// downloadPath is a field reassigned per file: names whose type code is 13 go to
			// Camera_PATH and all others to DOWNLOAD_PATH.
			downloadPath = Util.getFileTypeByName(bean.getFile_name()) == 13 ? Util.Camera_PATH : Util.DOWNLOAD_PATH;
			String task_id = Util.getUniqueID();
			MyApplication.taskIDs.add(task_id);
			File file = new FileCache(context).getFile(bean.getFile_id() + bean.getFile_name());
			// A cached copy of exactly the server size is copied on a worker instead of
			// downloading again.
			if (file.exists() && file.length() == Long.parseLong(bean.getFile_size())) {
				ThreadUtil.execute(new MyFileFragment$52(this, bean, file, task_id, db));
				continue;
			}
			String file_name = bean.getFile_name();
			if (new File(downloadPath + "/" + file_name).exists()) {// 重名时加时间戳
				// A timestamp goes before the extension: "a.txt" becomes "a_<millis>.txt"; with no
				// dot, or a dot at 0 as in ".cfg", it is appended at the end.
				int dot = file_name.lastIndexOf(".");
				file_name = dot > 0 ? file_name.substring(0, dot) + "_" + System.currentTimeMillis()
						+ file_name.substring(dot) : file_name + "_" + System.currentTimeMillis();
			}
			addTask(task_id, bean.getFile_id(), file_name, bean.getFile_size(), 2, downloadPath, bean.getPermission(),
					bean.getVersion_id());
		}
		// The one-second progress poll is restarted after the batch is queued.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new MyFileFragment$51(this), 100L, 1000L);
	}

	/**
	 * 记录传输任务，没有正在下载的任务时立即开始
	 */
	private void addTask(String task_id, String file_id, String file_name, String file_size, int task_type,
			String dir, String permission, String version_id) {
		// A download counts as running when a row of this user has state 20; the new row gets 20
		// and starts now when none exists, otherwise 30 and waits for startNextTask.
		Cursor c = db.query("trans", new String[] { "task_id" }, "task_state = ? and extend1 = ?", new String[] {
				"20", MyApplication.user_id }, null, null, null);
		boolean isIdle = c.getCount() < 1;
		c.close();
		ContentValues values = new ContentValues();
		values.put("task_id", task_id);
		values.put("file_id", file_id);
		values.put("file_name", file_name);
		values.put("file_size", file_size);
		values.put("current_size", "0");
		values.put("create_time", Util.formatTime(System.currentTimeMillis()));
		// finish_time gets a fixed placeholder until the transfer completes.
		values.put("finish_time", "1970/07/01");
		values.put("task_type", task_type);
		values.put("task_state", isIdle ? 20 : 30);
		values.put("file_dir", dir);
		values.put("file_permission", permission);
		values.put("extend1", MyApplication.user_id);
		values.put("extend2", version_id);
		db.insert("trans", null, values);
		if (isIdle) {
			// Offline rows (task_type 3) start with thread type 5, others with type 2; update
			// later tells them apart by that type.
			startTask(task_id, file_id, file_name, file_size, task_type == 3 ? 5 : 2, dir);
		}
	}

	private void startTask(String task_id, String file_id, String file_name, String file_size, int type, String dir) {
		DownloadFileReq download = new DownloadFileReq();
		download.setContext(getActivity());
		download.setFile_name(file_name);
		// file_size must be a decimal string that fits in an int, otherwise parseInt throws before
		// the thread starts.
		download.setSize(Integer.parseInt(file_size));
		download.setType(type);
		download.setServer_store_path("");
		download.setFile_id(file_id);
		download.setTask_id(task_id);
		download.setLocal_dir(dir);
		NDRequest<DownloadFileReq> request = new NDRequest<DownloadFileReq>(download);
		// This fragment observes the request, so progress and results arrive in update.
		request.addObserver(this);
		// The task id is registered so cancelOffline can interrupt it through
		// MyApplication.registry.
		MyApplication.registry.register(Arrays.asList(new String[] { task_id }));
		ThreadUtil.execute(new DownloadFileThread(download, request));
	}

	/**
	 * 开始队列中的下一个任务
	 */
	private void startNextTask() {
		// Picks the oldest queued (30) row of this user by create_time and marks it 20 before
		// starting, keeping a single running download.
		Cursor c = db.query("trans", null, "task_state = ? and extend1 = ?",
				new String[] { "30", MyApplication.user_id }, null, null, "create_time asc");
		if (c.moveToFirst()) {
			String task_id = c.getString(c.getColumnIndex("task_id"));
			ContentValues values = new ContentValues();
			values.put("task_state", 20);
			db.update("trans", values, "task_id = ?", new String[] { task_id });
			// The stored task_type is mapped the same way as in addTask: 3 becomes thread type 5,
			// anything else 2.
			startTask(task_id, c.getString(c.getColumnIndex("file_id")), c.getString(c.getColumnIndex("file_name")),
					c.getString(c.getColumnIndex("file_size")), c.getInt(c.getColumnIndex("task_type")) == 3 ? 5 : 2,
					c.getString(c.getColumnIndex("file_dir")));
		}
		c.close();
	}

	/**
	 * 上传选中的本地文件到当前目录：没有正在上传的任务时立即开始，否则排队(31)
	 */
	final void upload(List<String> paths) {
		// With the Wi-Fi-only setting on and no Wi-Fi, nothing is queued and no flags change.
		if (getActivity().getSharedPreferences("info", Context.MODE_APPEND).getBoolean("isUploadOnlyWifi", false)
				&& !Util.isWifiConnected(getActivity())) {
			Toast.makeText(getActivity(), "非Wifi状态，无法上传，请修改设置!", Toast.LENGTH_SHORT).show();
			return;
		}
		MyApplication.isNeedShowProgress = true;
		MyApplication.transState = 1;// 传输列表打开上传页
		for (String path : paths) {
			File file = new File(path);
			// The running check is repeated for each path, so among three paths with nothing
			// running the first gets 10 and starts, and the other two get 31.
			Cursor c = db.query("trans", new String[] { "task_id" }, "task_state = ? and extend1 = ?", new String[] {
					"10", MyApplication.user_id }, null, null, null);
			boolean isIdle = c.getCount() < 1;
			c.close();
			String task_id = Util.getUniqueID();
			MyApplication.taskIDs.add(task_id);
			ContentValues values = new ContentValues();
			values.put("task_id", task_id);
			values.put("file_name", file.getName());
			values.put("file_size", String.valueOf(file.length()));
			values.put("current_size", "0");
			values.put("create_time", Util.formatTime(System.currentTimeMillis()));
			values.put("finish_time", "1970/07/01");
			values.put("task_type", 1);
			values.put("task_state", isIdle ? 10 : 31);
			values.put("file_dir", path);
			// The upload target is stored as parent_id so a queued row still goes to the folder
			// that was open when it was added.
			values.put("parent_id", current_id);
			values.put("extend1", MyApplication.user_id);
			db.insert("trans", null, values);
			if (isIdle) {
				startUpload(task_id, file.getName(), path, String.valueOf(file.length()), current_id);
			}
		}
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new MyFileFragment$51(this), 100L, 1000L);
	}

	private void startUpload(String task_id, String file_name, String path, String file_size, String parent_id) {
		UploadFileReq req = new UploadFileReq();
		req.setFile_name(file_name);
		req.setFile_path(path);
		req.setFile_size(Integer.parseInt(file_size));
		// The type comes from the text after the last dot; with no dot lastIndexOf is -1 and the
		// whole name is used.
		req.setFile_type(Util.getFileType(file_name.substring(file_name.lastIndexOf(".") + 1)));
		req.setParent_id(parent_id);
		req.setTask_id(task_id);
		NDRequest<UploadFileReq> request = new NDRequest<UploadFileReq>(req);
		request.addObserver(this);
		// Registered like downloads so the upload can be interrupted by task id.
		MyApplication.registry.register(Arrays.asList(new String[] { task_id }));
		ThreadUtil.execute(new UploadFileThread(req, request));
	}

	/**
	 * 上传结束：记录结果并开始排队中最早的上传，全部结束后提醒参与人并刷新当前目录
	 */
	private void uploaded(UploadFileResult result) {
		MyApplication.taskIDs.remove(result.getTask_id());
		ContentValues values = new ContentValues();
		// Result code 0 marks the row 60 and keeps a reminder; 1 deletes the row; 2 marks it 40;
		// any other code only shows the login message and returns without starting the next
		// upload.
		if (result.getResultCode() == 0) {
			Util.sendMsg(handler, 0, result.getFile_name() + "上传成功");
			values.put("current_size", result.getFile_size());
			values.put("task_state", 60);
			values.put("finish_time", Util.formatTime(System.currentTimeMillis()));
			db.update("trans", values, "task_id = ?", new String[] { result.getTask_id() });
			RemindBean remind = new RemindBean();
			// Each success adds the new file's folder and file ids to remindBeans for the batch
			// reminder.
			remind.setFolder_id(result.getBean().getResult().getFolder_id());
			remind.setFile_id(result.getBean().getResult().getFile_id());
			remindBeans.add(remind);
		} else if (result.getResultCode() == 1) {
			db.delete("trans", "task_id = ?", new String[] { result.getTask_id() });
		} else if (result.getResultCode() == 2) {
			Util.sendMsg(handler, 0, result.getFile_name() + "上传失败");
			values.put("task_state", 40);
			db.update("trans", values, "task_id = ?", new String[] { result.getTask_id() });
		} else {
			Util.sendMsg(handler, 0, "登录已过期，请重新登录");
			return;
		}
		// The oldest queued (31) upload of this user is promoted to 10 and started from its stored
		// path and parent_id.
		Cursor c = db.query("trans", null, "task_state = ? and extend1 = ?", new String[] { "31",
				MyApplication.user_id }, null, null, "create_time asc");
		if (c.moveToFirst()) {
			String task_id = c.getString(c.getColumnIndex("task_id"));
			values = new ContentValues();
			values.put("task_state", 10);
			db.update("trans", values, "task_id = ?", new String[] { task_id });
			startUpload(task_id, c.getString(c.getColumnIndex("file_name")), c.getString(c.getColumnIndex("file_dir")),
					c.getString(c.getColumnIndex("file_size")), c.getString(c.getColumnIndex("parent_id")));
		} else if (remindBeans.size() > 0) {
			RemindMessage message = new RemindMessage();
			message.setFiles(remindBeans);
			ThreadUtil.execute(new MyFileFragment$43(this, JSON.toJSONString(message)));
			ThreadUtil.execute(new MyFileFragment$45(this));
		}
		c.close();
	}

	/**
	 * 下载、上传的进度与结果(主线程)
	 */
	@Override
	public void update(Observable observable, Object data) {
		// Progress rows are found by state (10 for uploads, 20 for downloads) rather than task id,
		// which relies on at most one running row of each kind per user.
		Object response = ((NDResponse) observable).getResponse();
		ContentValues values = new ContentValues();
		if (response instanceof UploadFileProgress) {
			values.put("current_size", String.valueOf(((UploadFileProgress) response).getCurrent_size()));
			db.update("trans", values, "task_state = ? and extend1 = ?", new String[] { "10", MyApplication.user_id });
		} else if (response instanceof UploadFileResult) {
			uploaded((UploadFileResult) response);
		} else if (response instanceof DownloadFileProgress) {
			values.put("current_size", String.valueOf(((DownloadFileProgress) response).getCurrent_size()));
			db.update("trans", values, "task_state = ? and extend1 = ?", new String[] { "20", MyApplication.user_id });
		} else if (response instanceof DownloadFileResult) {
			DownloadFileResult result = (DownloadFileResult) response;
			MyApplication.taskIDs.remove(result.getTask_id());
			// Result code 10 returns early: the row is left unchanged and the next download is not
			// started.
			if (result.getResultCode() == 10) {
				Util.sendMsg(handler, 0, "登录已过期，请重新登录");
				return;
			}
			// Codes 0 and 3 both count as finished (state 70); the text says offline or download
			// by the thread type 5.
			if (result.getResultCode() == 0 || result.getResultCode() == 3) {
				values.put("current_size", String.valueOf(result.getFile_size()));
				values.put("task_state", 70);
				values.put("finish_time", Util.formatTime(System.currentTimeMillis()));
				Util.sendMsg(handler, 0, result.getFile_name() + (result.getType() == 5 ? "离线成功" : "下载成功"));
			} else {// 取消、失败或空间不足
				// Other codes are stored as 51 when the code is 4 and 50 otherwise.
				values.put("task_state", result.getResultCode() == 4 ? 51 : 50);
			}
			// Code 1 removes the row, so the values built above are not written in that case.
			if (result.getResultCode() == 1) {
				db.delete("trans", "task_id = ?", new String[] { result.getTask_id() });
			} else if (result.getType() == 5) {// 离线任务经OfflineContentProvider更新该行，离线列表的观察者随之刷新
				// The provider update needs the row's _id, looked up from task_id, and is written
				// through the content resolver instead of db.
				Cursor c = db.query("trans", new String[] { "_id" }, "task_id = ?", new String[] { result.getTask_id() },
						null, null, null);
				if (c.moveToFirst()) {
					MyApplication.context.getContentResolver().update(
							ContentUris.withAppendedId(OfflineContentProvider.CONTENT_URI, c.getLong(0)), values, null, null);
				}
				c.close();
			} else {
				db.update("trans", values, "task_id = ?", new String[] { result.getTask_id() });
			}
			// Runs after every download result except code 10, so the queue keeps moving after
			// failures and cancels too.
			startNextTask();
		}
	}

	/**
	 * 分享外链的对话框，链接生成后由handler填充
	 */
	final void share(String name) {
		View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_file_link, null);
		dialog_link = new Dialog(getActivity(), R.style.Translucent_NoTitle);
		dialog_link.show();
		dialog_link.setContentView(dialogView);
		ll_content = (LinearLayout) dialogView.findViewById(R.id.ll_content);
		// The dialog shows a waiting layout in ll_content until the handler replaces it with the
		// link.
		ll_content.addView(LayoutInflater.from(getActivity()).inflate(R.layout.wait, null));
	}

	/**
	 * 退出多选状态
	 */
	final void resetState() {
		// Each item's state is reset to 0 before the adapter leaves selection mode.
		for (ServerFileBean bean : files) {
			bean.setState(0);
		}
		adapter.setFileState(false, files);
		adapter.notifyDataSetChanged();
		// The bottom menu fades out only if visible; the animation listener runs when the fade
		// ends.
		if (fl_bottom_menu.getVisibility() == View.VISIBLE) {
			AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
			animation.setDuration(200);
			animation.setAnimationListener(new MyFileFragment$42(this));
			fl_bottom_menu.startAnimation(animation);
		}
	}

	/**
	 * 选中一个文件时的多选菜单
	 */
	final void showBottomMenuOne() {
		// The main bottom menu is hidden and the selection menu shown; download and more are
		// re-enabled in case a multi-select view had disabled them.
		ll_bottom_menu.setVisibility(View.GONE);
		fl_bottom_menu.setVisibility(View.VISIBLE);
		iv_download.setImageResource(R.drawable.bottom_download_enable);
		tv_download.setTextColor(getResources().getColor(R.color.DarkGray));
		iv_share.setImageResource(R.drawable.bottom_share_enable);
		iv_file_more.setImageResource(R.drawable.bottom_more_enable);
		rl_download.setEnabled(true);
		rl_file_more.setEnabled(true);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 选中多个文件时的多选菜单：不能分享，不能下载和更多操作
	 */
	final void showBottomMenuTwo() {
		// Only the look and enabled state change here; visibility is left as showBottomMenuOne set
		// it.
		iv_download.setImageResource(R.drawable.bottom_download_unable);
		tv_download.setTextColor(getResources().getColor(R.color.lightgray));
		iv_share.setImageResource(R.drawable.bottom_share_unable);
		iv_file_more.setImageResource(R.drawable.bottom_more_unable);
		rl_download.setEnabled(false);
		rl_file_more.setEnabled(false);
		adapter.notifyDataSetChanged();
	}

	final void popupFloat() {
		iv_float.setVisibility(View.VISIBLE);
		AlphaAnimation animation = new AlphaAnimation(0.0f, 0.5f);
		animation.setDuration(300);
		// fillAfter keeps the overlay at half opacity after the 300 ms fade.
		animation.setFillAfter(true);
		iv_float.setAnimation(animation);
	}

	final void dismissFloat() {
		iv_float.setVisibility(View.GONE);
		// The view is hidden at once, so the 100 ms fade-out is set on a view already gone.
		AlphaAnimation animation = new AlphaAnimation(0.5f, 0.0f);
		animation.setDuration(100);
		animation.setFillAfter(true);
		iv_float.setAnimation(animation);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 邀请参与人成功后以RESULT_CANCELED返回，结果在success中
		if (requestCode == 6 && data != null && data.getBooleanExtra("success", false)) {
			current_is_shared = 1;
			ThreadUtil.execute(new MyFileFragment$45(this));
		}
		ArrayList<String> paths = new ArrayList<String>();
		// Codes 1 and 2 upload the camera_path saved before the capture; codes 3 and 4 resolve the
		// picked media's DATA column to a file path.
		if ((requestCode == 1 || requestCode == 2) && resultCode == Activity.RESULT_OK) {// 拍照、录像
			paths.add(camera_path);
		} else if ((requestCode == 3 || requestCode == 4) && resultCode == Activity.RESULT_OK && data != null) {// 相册中的照片、视频
			Cursor c = getActivity().getContentResolver().query(data.getData(),
					new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
			if (c != null && c.moveToFirst()) {
				paths.add(c.getString(0));
			}
			if (c != null) {
				c.close();
			}
		} else if (requestCode == 5 && resultCode == 1) {// 本地文件
			paths = data.getStringArrayListExtra("paths");
		}
		// Only a non-empty path list is uploaded, into the folder now shown.
		if (paths.size() > 0) {
			upload(paths);
		}
	}
}
