/*
 * Shows the contents of a shared link identified by a key and an optional password. onCreate
 * starts a worker that calls checkpwd, which asks the server whether the share can be opened and
 * then calls getFile to list a folder. Network calls run on ThreadUtil workers, and their results
 * come back as Message codes to the handler, which is created with the activity on the main thread
 * and updates the progress dialog, password dialog, list adapter and toasts. Each listing shown is
 * pushed, with its folder id and name, onto the parallel stacks listFiles and listFolders, which
 * back pops. A tap opens a folder through getFile or a file through openfile, which picks a viewer
 * by extension, and the save button sends the current folder to HttpSaveShare.
 */
package com.talnorio.Login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnorio.DB.MyOpenHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.talnorio.R;
import com.talnorio.Login.bean.SaveShare;
import com.talnorio.base.EditDialog;
import com.talnorio.base.StatusCode;
import com.talnorio.base.StatusCodeAndResult;
import com.talnorio.file.NoteActivity;
import com.talnorio.file.OnLinePreviewActivity;
import com.talnorio.file.PreviewActivity;
import com.talnorio.file.adapter.MyFileAdapter;
import com.talnorio.file.bean.ImageBean;
import com.talnorio.file.bean.MainFolderResp;
import com.talnorio.file.bean.ServerFileBean;
import com.talnorio.http.HttpRequestService;
import com.talnorio.http.HttpSaveShare;
import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;

import the.pdfviewer3.ViewerActivity;

public class Welcome extends Activity {
	private List<ServerFileBean> listfolder;
	private List<ServerFileBean> listfile;
	private List<ServerFileBean> list;
	MyFileAdapter adapter;
	ListView listview;
	String key;
	String pwd;
	List<ServerFileBean> files;// 当前文件夹下文件列表
	/**
	 * listFiles and listFolders are pushed together in message 2 and popped together in back, so
	 * entry i of listFolders always holds the id and name of listing i.
	 */
	List<List<ServerFileBean>> listFiles;// 所有文件夹和文件列表
	List<String[]> listFolders = new ArrayList<String[]>();// 与listFiles对应的文件夹id和名称
	/**
	 * "0" marks the share root; getFile tests for it to decide on auto-descending or opening a
	 * lone file.
	 */
	String current_id = "0";
	String current_folder_name;
	/**
	 * Set only when getFile succeeds, and sent along with current_id by the save button.
	 */
	String obj_type;
	private com.crypto.digest.MD5 md5;
	private int count = 0;
	boolean ischeck = false;
	/**
	 * Shared by the UI and the message cases; every dismiss also sets it to null so that a later
	 * message 0, 8 or 20 skips it.
	 */
	ProgressDialog pd_loading;
	ArrayList<ImageBean> preview_images;
	TextView tv_none;
	/**
	 * Password dialog created by editDialog; messages 0, 7 and 20 dismiss it and clear the field.
	 */
	EditDialog dialog = null;
	private int isFolder;// 0表示文件，1表示文件夹
	public static boolean isShareRoot = true;
	private MyOpenHelper db;
	/**
	 * Set by message 20 and cleared whenever the folder changes (folder tap, back), so the save
	 * button refuses a second save of the same folder.
	 */
	boolean isSave = false;
	/**
	 * Comes from the "webshare" extra; when true, checkpwd sends the password exactly as given
	 * instead of hashing it.
	 */
	private boolean webShare = false;
	/**
	 * Message codes: 0 shows text and closes dialogs, 1 opens a lone root file, 2 shows a new
	 * listing, 3 toggles the keyboard, 5 asks for a password, 6 and 8 show and hide progress, 7
	 * closes the password dialog, 10 shows the empty view, 20 reports a save.
	 */
	Handler handler = new Handler(
			new Handler.Callback() {
				@SuppressWarnings("unchecked")
				@Override
				public boolean handleMessage(Message msg) {
					switch (msg.what) {
					case 0:
						// The message text comes from msg.obj; both dialogs are closed first so
						// the toast is not left behind an open dialog.
						String message = (String) msg.obj;
						if (pd_loading != null) {
							pd_loading.dismiss();
							pd_loading = null;
						}
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
						Toast.makeText(Welcome.this, message, Toast.LENGTH_SHORT).show();
						break;
					case 2:
						// A new listing becomes the top of the stack; the adapter is built lazily
						// on the first listing and reused afterwards.
						files = (List<ServerFileBean>) msg.obj;
						listFiles.add(files);
						listFolders.add(new String[] { current_id, current_folder_name });

						if (adapter == null) {
							adapter = new MyFileAdapter(Welcome.this,
									files, handler, key, pwd);
							listview.setAdapter(adapter);
						} else {
							// Selections are cleared before the list is swapped, so items checked
							// in the previous folder are not carried into this one.
							adapter.clear_select_files();
							adapter.setList(files);
							adapter.notifyDataSetChanged();
						}
						// The preview list is rebuilt from the new folder so the image viewer sees
						// only this folder's images.
						preview_images.clear();
						preview_images = getPreviewImage(files);
						if (pd_loading != null) {
							pd_loading.dismiss();
							pd_loading = null;
						}
						break;
					case 3:
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.toggleSoftInput(0,
								InputMethodManager.HIDE_NOT_ALWAYS);
						break;
					case 5: // 显示确认密码对话框
						editDialog();
						break;
					case 6:// 显示圆形进度框
						pd_loading = new ProgressDialog(Welcome.this);
						pd_loading.setMessage(getString(R.string.loading));
						pd_loading.show();
						pd_loading.setCancelable(false);
						pd_loading.setCanceledOnTouchOutside(false);
						break;
					case 7:
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
						ischeck = true;
						break;
					case 8:// 取消显示圆形框
						if (pd_loading != null) {
							pd_loading.dismiss();
							pd_loading = null;
						}
						break;
					case 10:
						// Sent when the server says the link is no longer valid; the list is
						// hidden and tv_none is shown instead.
						tv_none.setVisibility(View.VISIBLE);
						listview.setVisibility(View.GONE);
						break;
					case 20:
						String info = (String) msg.obj;
						if (pd_loading != null) {
							pd_loading.dismiss();
							pd_loading = null;
						}
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
						// Marks the current folder as saved until the folder changes.
						isSave = true;
						Toast.makeText(Welcome.this, info, Toast.LENGTH_SHORT).show();
						break;
					case 1:
						// Sent by getFile when the root holds exactly one file; closeAfter is
						// true, so this activity finishes once the viewer starts.
						ServerFileBean bean = (ServerFileBean) msg.obj;
						// The extension is the text from the last dot, so "a.tar.gz" gives ".gz";
						// a name with no dot is used whole and so matches no viewer type.
						String format1 = bean.getFile_name().contains(".") ? bean
								.getFile_name().substring(
										bean.getFile_name().lastIndexOf("."))
								: bean.getFile_name();
						openfile(format1, bean, true);
						break;
					}

					return false;
				}
			});

	/**
	 * Runs on a worker thread and blocks on the network; any UI work goes through handler
	 * messages.
	 */
	final void checkpwd(String pwd) { // 验证分享密码
		this.pwd = pwd;
		// The hash (md5.hash, lowercased) replaces the field only; an empty or null password is
		// left as is so the URL below omits the pwd parameter.
		if(!webShare && !TextUtils.isEmpty(this.pwd)){
			this.pwd=md5.hash(this.pwd).toLowerCase();
			}
		handler.sendEmptyMessage(6);
		HttpRequestService service = HttpRequestService.getInstance();
		String url;
		if (TextUtils.isEmpty(this.pwd)) {
			url = "http://www.fileshare.example/" + "api/share/check?" + "key=" + key ;
		} else {
			url = "http://www.fileshare.example/" + "api/share/check?" + "key=" + key + "&pwd="
					+ this.pwd;
		}
		service.setUrl(url);
		try {
			boolean is = true;
			int method = 2;
			String json = service.execute(is,method);
			// Progress is dismissed before the response is handled, so a branch that then shows
			// the password dialog does not stack it on the spinner.
			handler.sendEmptyMessage(8);
			if (TextUtils.isEmpty(json)) {
				Util.sendMsg(handler, 0, getString(R.string.sailed));
			} else {
				// Retries with the argument rather than this.pwd, so the hash is computed again
				// from the raw value instead of hashing the hash; it repeats for as long as the
				// server answers "transfer".
				if ("transfer".equals(json)) {
					checkpwd(pwd);
				} else if ("jump".equals(json)) {
					// 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so activities above an existing
					// LoginActivity are removed.
					Intent intent = new Intent(this, LoginActivity.class);
					intent.addFlags(67108864);
					startActivity(intent);
				} else {
					StatusCode sc = JSON.parseObject(json, StatusCode.class);
					// On success the listing starts from current_id "0"; current_folder_name is
					// still null at this point.
					if ("200".equals(sc.getStatusCode())) {
						StatusCodeAndResult sr = JSON.parseObject(json,
								StatusCodeAndResult.class);
						 getFile(current_id, current_folder_name, "folder");
					} else if ("501".equals(sc.getStatusCode())) {
						StatusCodeAndResult sr = JSON.parseObject(json,
								StatusCodeAndResult.class);
						String result_str = sr.getResult();
						if (result_str.equals("need password")) {
							handler.sendEmptyMessage(5);
						} else if (result_str.equals("抱歉，密码不正确")
								|| result_str.equals("密码不正确")) {
							Util.sendMsg(handler, 0, result_str);
							handler.sendEmptyMessage(5);
						} else if (result_str.equals("no password")) {
							getFile(current_id, current_folder_name, "folder");
						} else if (result_str.equals("该链接已失效或被删除")) {
							handler.sendEmptyMessage(10);
						}
					} else {
						Util.sendMsg(handler, 0, getString(R.string.sailed));
					}

				}
			}
		} catch (ConnectTimeoutException e) {
			Util.sendMsg(handler, 0, getString(R.string.exception));
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			Util.sendMsg(handler, 0, getString(R.string.exception));
			e.printStackTrace();
		} catch (JSONException e) {
			Util.sendMsg(handler, 0 ,getString(R.string.json_err));
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			Util.sendMsg(handler, 0, getString(R.string.sailed));
		}

	}

	/**
	 * Blocks on the network, so it is called only from worker threads; the current folder state
	 * changes only on a 200 reply, leaving the previous folder in place on any failure.
	 */
	final void getFile(String folder_id, String folder_name, String obj_type) { // 获取分享文件或文件夹
		handler.sendEmptyMessage(6);
		HttpRequestService service = HttpRequestService.getInstance();
		String url;
		url = "http://www.fileshare.example/" + "api/share/folder/objList?" + "key=" + key
				+ "&folder_id=" + folder_id
				+ "&pwd=" + pwd;
		service.setUrl(url);
		try {
			String json = service.execute(true,2);
			handler.sendEmptyMessage(8);
			if (TextUtils.isEmpty(json)) {
				Util.sendMsg(handler, 0, getString(R.string.sailed));
			} else {
				if ("transfer".equals(json)) {
					getFile(folder_id, folder_name, obj_type);
				} else if ("jump".equals(json)) {
					Intent intent = new Intent(this, LoginActivity.class);
					intent.addFlags(67108864);
					startActivity(intent);
				} else {
					StatusCode sc = JSON.parseObject(json, StatusCode.class);
					if ("200".equals(sc.getStatusCode())) {
						MainFolderResp sr = JSON.parseObject(json,
								MainFolderResp.class);
						current_id = folder_id;
						current_folder_name = folder_name;
						this.obj_type = obj_type;
						List<ServerFileBean> serverfile_list = sr.getResult();
						/**
						 * 在分享根目录时，如果第一项是文件夹，自动为用户进入这个子文件夹；
						 * 如果只有一项并且是文件，则直接进入预览页面
						 */
						if (current_id.equals("0") && !serverfile_list.isEmpty()
								&& (serverfile_list.get(0).getIsFolder() == 1)) {
							getFile(serverfile_list.get(0).getFile_id(),
									serverfile_list.get(0).getFolder_name(),
									"folder");
						} else if (current_id.equals("0")
								&& serverfile_list.size() == 1
								&& (serverfile_list.get(0).getIsFolder() == 0)) {
							Util.sendMsg(handler, 1, serverfile_list.get(0));
						} else {
							Util.sendMsg(handler, 2, serverfile_list);
						}
					} else if ("501".equals(sc.getStatusCode())) {
						// For a 501 the server's own result text is shown to the user.
						StatusCodeAndResult sr = JSON.parseObject(json,
								StatusCodeAndResult.class);
						Util.sendMsg(handler, 0, sr.getResult());

					} else {
						Util.sendMsg(handler, 0, getString(R.string.sailed));
					}
				}
			}

		} catch (ConnectTimeoutException e) {
			Util.sendMsg(handler, 0, getString(R.string.exception));
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			Util.sendMsg(handler, 0, getString(R.string.exception));
			e.printStackTrace();
		} catch (JSONException e) {
			Util.sendMsg(handler, 0 ,getString(R.string.json_err));
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			Util.sendMsg(handler, 0, getString(R.string.sailed));
		}

	}

	private AdapterView.OnItemClickListener MyFileListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			// files holds the listing last shown, so position indexes the same list the adapter
			// displays.
			ServerFileBean bean = files.get(position);

			if (bean.getIsFolder() == 1) {
				final String folder_id = bean.getFile_id();
				final String folder_name = bean.getFolder_name();
				// Moving to another folder makes the save state stale, so it is reset before
				// loading.
				isSave = false;
				ThreadUtil.execute(new Runnable() {

					@Override
					public void run() {
						getFile(folder_id, folder_name, "folder");
					}
				});

			} else if ("0000001".equals(bean.getPermission())) {
				Toast.makeText(Welcome.this, getString(R.string.has_no_permission), Toast.LENGTH_SHORT).show();
			} else {
				String format = bean.getFile_name().contains(".") ? bean
						.getFile_name().substring(
								bean.getFile_name().lastIndexOf("."))
						: bean.getFile_name();
				openfile(format, bean, false);
			}
		}
	};

	/**
	 * Returns a new list each call: folders and entries whose extension is not png, gif, bmp, jpg
	 * or jpeg (any case) are skipped, so ".JPG" is kept and "README" is dropped; a null input
	 * gives an empty list.
	 */
	final ArrayList<ImageBean> getPreviewImage(List<ServerFileBean> fileList) {
		ArrayList<ImageBean> beans = new ArrayList<ImageBean>();
		if (fileList != null) {

			for (ServerFileBean bean : fileList) {
				if(bean.getIsFolder() == 1){
					continue;
				}
				String format = bean.getFile_name().contains(".") ? bean
						.getFile_name().substring(
								bean.getFile_name().lastIndexOf(".")) : bean.getFile_name();
				if (!format.equalsIgnoreCase(".png")
						&& !format.equalsIgnoreCase(".gif")
						&& !format.equalsIgnoreCase(".bmp")
						&& !format.equalsIgnoreCase(".jpg")
						&& !format.equalsIgnoreCase(".jpeg")) {
					continue;
				}

				// Each image gets a download URL built from key, pwd and file id, and the bean's
				// update date is stored as format_date.
				ImageBean imagebean = new ImageBean();
				String url = "http://www.fileshare.example/" + "api/share/key?"
						+ "act=download&key=" + key + "&pwd=" + pwd
						+ "&file_id=" + bean.getFile_id();
				imagebean.setUrl(url);
				imagebean.setFile_id(bean.getFile_id());
				imagebean.setFile_name(bean.getFile_name());
				imagebean.setFile_size(bean.getFile_size());
				imagebean.setFormat_size(bean.getFormat_size());
				imagebean.setPermission(bean.getPermission());
				imagebean.setDiscuss_count(bean.getDiscuss_count());
				imagebean.setFormat_date(bean.getUpdate_date());
				imagebean.setLink_id(bean.getLink_id());
				imagebean.setVersion_id(bean.getVersion_id());
				beans.add(imagebean);
			}
		}
		return beans;
	}

	/**
	 * Starts with the list visible and the empty view hidden; message 10 reverses this.
	 */
	private void initview() {
		listview = (ListView) findViewById(R.id.my_listview);
		tv_none = (TextView) findViewById(R.id.tv_none);
		tv_none.setVisibility(View.GONE);
		listview.setVisibility(View.VISIBLE);
	}

	/**
	 * Pops one level; for example with 3 listings, index 2 is removed from both stacks and index 1
	 * becomes current, while with 1 or 0 listings the activity finishes.
	 */
	public void back() {
		int count = listFiles.size();
		if (count > 1) {
			listFiles.remove(count - 1);
			listFolders.remove(count - 1);
			current_id = listFolders.get(count - 2)[0];
			current_folder_name = listFolders.get(count - 2)[1];
			isSave = false;
			// files must point at the restored listing, since item taps index into it.
			files = listFiles.get(listFiles.size()-1);
			preview_images.clear();
			preview_images = getPreviewImage(files);
			adapter.setList(files);
			adapter.notifyDataSetChanged();
		}else {
			finish();
		}
	}

	/**
	 * Runs on the main thread, reached through message 5.
	 */
	public void editDialog() {
		dialog = new EditDialog(Welcome.this, R.style.dialog, true);
		dialog.show();
		dialog.setOkListener("确认", new EditDialog.onClickListener() {

			@Override
			public void onClick(final DialogInterface dialog,final String pwd) {
				pd_loading = new ProgressDialog(Welcome.this);
				pd_loading.show();
				pd_loading.setCancelable(false);
				pd_loading.setCanceledOnTouchOutside(false);
				// The raw entered password is stored; checkpwd then hashes it unless webShare is
				// set.
				Welcome.this.pwd = pwd;
				ThreadUtil.execute(new Runnable() {
					
					@Override
					public void run() {
						checkpwd(Welcome.this.pwd);
					}
				});
				// This progress dialog closes right after the worker is scheduled; checkpwd shows
				// its own through messages 6 and 8.
				pd_loading.dismiss();
				dialog.dismiss();
			}
		});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_shareBack:
			back();
			break;
		case R.id.tv_share_save:
			// Once message 20 has set isSave, the same folder is not sent again.
			if (isSave) {
				Toast.makeText(Welcome.this, "已经保存到我的星云盘!",Toast.LENGTH_SHORT).show();
				return;
			}
			pd_loading = new ProgressDialog(Welcome.this);
			pd_loading.show();
			pd_loading.setMessage("正在保存中...");
			pd_loading.setCancelable(false);
			pd_loading.setCanceledOnTouchOutside(false);
			ThreadUtil.execute(new Runnable() {

				@Override
				public void run() {
					// The save request carries the current folder id and object type as JSON, and
					// passes key, pwd, the handler and the folder name to HttpSaveShare.saveShare
					// on a worker.
					SaveShare ss = new SaveShare();
					ss.setObj_id(current_id);
					ss.setObj_type(obj_type);
					String json = JSON.toJSONString(ss);
					HttpSaveShare.saveShare(key, pwd, json, handler,
							Welcome.this, current_folder_name);
				}
			});
			break;
		}
	}

	/**
	 * Order matters: extras, md5, the views and preview_images must exist before startThread,
	 * because the worker and the messages it triggers read them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		listFiles = new ArrayList<List<ServerFileBean>>();
		Intent intent = getIntent();
		key = intent.getStringExtra("key");
		pwd = intent.getStringExtra("pwd");
		webShare = intent.getBooleanExtra("webshare", false);
		md5 = new com.crypto.digest.MD5();

		initview();
		files = new ArrayList<ServerFileBean>();

		preview_images = new ArrayList<ImageBean>();
		startThread();
		listview.setOnItemClickListener(MyFileListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			back();
			break;
		}
		return false;
	}

	/**
	 * Picks a viewer by extension, compared without case; when closeAfter is true this activity
	 * finishes after the viewer is started.
	 */
	public void openfile(String format, ServerFileBean bean,
			final boolean closeAfter) {
		if (format.equalsIgnoreCase(".jpg") || format.equalsIgnoreCase(".png")
				|| format.equalsIgnoreCase(".gif")
				|| format.equalsIgnoreCase(".bmp")
				|| format.equalsIgnoreCase(".jpeg")) {
			// The preview list is replaced with a list holding only this image, so the image
			// viewer receives just the tapped file.
			List<ServerFileBean> sfb = new ArrayList<ServerFileBean>();
			sfb.add(bean);
			preview_images.clear();
			preview_images = getPreviewImage(sfb);
			Intent intent = new Intent();
			String url1 = "http://www.fileshare.example/" + "api/share/key?"
					+ "act=download&key=" + key + "&pwd=" + pwd
					+ "&file_id=" + bean.getFile_id();
			intent.putExtra("current_url", url1);
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("beans", preview_images);
			intent.putExtras(bundle);
			intent.putExtra("isShareKey", true);
			intent.putExtra("key", key);
			intent.putExtra("pwd", pwd);
			intent.putExtra("obj_id", bean.getFile_id());
			intent.putExtra("current_id", current_id);
			intent.putExtra("current_folder_name", current_folder_name);
			intent.setClass(Welcome.this, PreviewActivity.class);
			Welcome.this.startActivity(intent);
		} else if (format.equalsIgnoreCase(".pdf")) {
			// 52428800 is 50 × 1024 × 1024 bytes; file_size is a decimal string parsed as a long,
			// and larger PDFs only get a toast.
			if (Long.parseLong(bean.getFile_size()) <= 52428800L) {
				Intent intent = new Intent();
				intent.putExtra("file_id", bean.getFile_id());
				intent.putExtra("file_name", bean.getFile_name());
				intent.putExtra("file_size", bean.getFile_size());
				intent.putExtra("permission", bean.getPermission());
				intent.putExtra("discuss_count",
						bean.getDiscuss_count());
				intent.putExtra("obj_id", bean.getFile_id());
				intent.putExtra("key", key);
				intent.putExtra("pwd", pwd);
				intent.putExtra("format_date", bean.getUpdate_date());
				intent.putExtra("link_id", bean.getLink_id());
				intent.putExtra("version_id", bean.getVersion_id());
				intent.putExtra("isShareKey", true);
				intent.setClass(Welcome.this, ViewerActivity.class);
				Welcome.this.startActivity(intent);
			} else {
				Toast.makeText(Welcome.this, "文件超过50M,不支持预览", Toast.LENGTH_SHORT).show();
			}
		} else if (format.equalsIgnoreCase(".note")) {
			// API level 14 (ICE_CREAM_SANDWICH) and above open notes in NoteActivity; older
			// devices fall back to the online preview.
			int version = Build.VERSION.SDK_INT;
			if (version >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				Intent intent = new Intent();
				intent.putExtra("file_id", bean.getFile_id());
				intent.putExtra("obj_id", bean.getFile_id());
				intent.putExtra("key", key);
				intent.putExtra("pwd", pwd);
				intent.putExtra("file_name", bean.getFile_name());
				intent.putExtra("file_permission", bean.getPermission());
				intent.putExtra("link_id", bean.getLink_id());
				intent.setClass(Welcome.this, NoteActivity.class);
				intent.putExtra("current_id", current_id);
				intent.putExtra("isShareKey", true);
				intent.putExtra("current_folder_name", current_folder_name);
				Welcome.this.startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.setClass(this, OnLinePreviewActivity.class);
				intent.putExtra("isShareKey", true);
				intent.putExtra("obj_id", bean.getFile_id());
				intent.putExtra("key", key);
				intent.putExtra("pwd", pwd);
				intent.putExtra("file_id", bean.getFile_id());
				intent.putExtra("file_name", bean.getFile_name());
				intent.putExtra("file_size", bean.getFile_size());
				intent.putExtra("format_size", bean.getFormat_size());
				intent.putExtra("permission", bean.getPermission());
				intent.putExtra("discuss_count",
						bean.getDiscuss_count());
				intent.putExtra("format_date", bean.getUpdate_date());
				intent.putExtra("link_id", bean.getLink_id());
				intent.putExtra("current_id", current_id);
				intent.putExtra("current_folder_name", current_folder_name);
				startActivity(intent);
			}
		} else {
			Intent intent = new Intent();
			intent.setClass(this, OnLinePreviewActivity.class);
			intent.putExtra("isShareKey", true);
			intent.putExtra("obj_id", bean.getFile_id());
			intent.putExtra("key", key);
			intent.putExtra("pwd", pwd);
			intent.putExtra("file_id", bean.getFile_id());
			intent.putExtra("file_name", bean.getFile_name());
			intent.putExtra("file_size", bean.getFile_size());
			intent.putExtra("format_size", bean.getFormat_size());
			intent.putExtra("permission", bean.getPermission());
			intent.putExtra("discuss_count", bean.getDiscuss_count());
			intent.putExtra("format_date", bean.getUpdate_date());
			intent.putExtra("link_id", bean.getLink_id());
			intent.putExtra("current_id", current_id);
			intent.putExtra("current_folder_name", current_folder_name);
			startActivity(intent);
		}
		if (closeAfter) {
			finish();
		}
	}

	/**
	 * Moves the first checkpwd call off the main thread, since it blocks on the network.
	 */
	public void startThread() {
		ThreadUtil.execute(new Runnable() {

			@Override
			public void run() {
				checkpwd(pwd);
			}
		});
	}
}
