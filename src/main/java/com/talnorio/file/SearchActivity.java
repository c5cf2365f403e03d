/*
 * Shows keyword search results from the cloud file service and lets the user browse into folders
 * and open files. Network calls run on a ThreadUtil background thread and report back through
 * handler messages: code 3 carries search results, 2 folder contents, and 0 and 4 errors, where 4
 * also closes the screen. Each successful listing is pushed onto listFiles, so the back key can
 * pop to the previous listing, with isRoot marking when only the search results remain.
 * preview_images is rebuilt from the current listing each time, so tapping an image can pass all
 * of that listing's images to the preview screen.
 */
package com.talnorio.file;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.talnorio.Login.LoginActivity;
import com.talnorio.R;
import com.talnorio.base.MyApplication;
import com.talnorio.file.adapter.SearchAdapter;
import com.talnorio.file.bean.ImageBean;
import com.talnorio.file.bean.MainFolderResp;
import com.talnorio.file.bean.ServerFileBean;
import com.talnorio.http.HttpRequestService;
import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import the.pdfviewer3.ViewerActivity;

public class SearchActivity extends Activity implements OnItemClickListener {
	/**
	 * Runs on a background thread and fetches one folder's contents. Success clears isRoot and
	 * posts the result list as message 2. An empty result, a non-200 status or any exception posts
	 * message 0, which only toasts, so the current listing stays on screen.
	 */
	final void getFile(String folderId) {
		HttpRequestService service = HttpRequestService.getInstance();
		service.setUrl("http://www.cloudfiles.example/api/folder/obj/list?folder_id=" + folderId);
		try {
			String result = service.execute(true, 2);
			if (TextUtils.isEmpty(result)) {
				Util.sendMsg(handler, 0, "发生错误，请重试!");
			} else if("transfer".equals(result)) {
				// A "transfer" reply repeats the same request by calling this method again.
				getFile(folderId);
			}else if("jump".equals(result)){
				// A "jump" reply opens the login screen, clearing activities above it, and closes
				// this one.
				Intent intent2 = new Intent(SearchActivity.this, LoginActivity.class);
				intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent2);
				finish();
			}else {
				MainFolderResp resp = JSON.parseObject(result,
						MainFolderResp.class);
				// The status is compared as a string, so only the exact text "200" counts as
				// success.
				if ("200".equals(resp.getStatusCode())) {
					isRoot = false;
					Util.sendMsg(handler, 2, resp.getResult());
				} else {
					Util.sendMsg(handler, 0, "发生错误，请重试!");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Util.sendMsg(handler, 0, "发生错误，请重试!");
		}
	}

	/**
	 * Does for the keyword search what getFile does for folders. The keyword is percent-encoded
	 * with Uri.encode before it goes into the query. Success sets isRoot and posts message 3.
	 * Every failure posts message 4, which toasts and finishes the activity because there is no
	 * earlier listing to fall back to.
	 */
	final void getSearchFile(String key) {
		HttpRequestService service = HttpRequestService.getInstance();
		service.setUrl("http://www.cloudfiles.example/api/search?keyword=" + Uri.encode(key));
		try {
			String result = service.execute(true, 2);
			if (TextUtils.isEmpty(result)) {
				Util.sendMsg(handler, 4, "发生错误，请重试!");
			} else if ("transfer".equals(result)) {
				getSearchFile(key);
			}else if("jump".equals(result)){
				Intent intent2 = new Intent(SearchActivity.this, LoginActivity.class);
				intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent2);
				finish();
			} else {
				MainFolderResp resp = JSON.parseObject(result,
						MainFolderResp.class);
				if ("200".equals(resp.getStatusCode())) {
					isRoot = true;
					Util.sendMsg(handler, 3, resp.getResult());
				} else {
					Util.sendMsg(handler, 4, "发生错误，请重试!");
				}
			}
		} catch (IllegalArgumentException e) {
			// An IllegalArgumentException gets its own toast saying this keyword is not supported,
			// instead of the generic retry message.
			e.printStackTrace();
			Util.sendMsg(handler, 4, "不支持此关键字查询");
		} catch (Exception e) {
			e.printStackTrace();
			Util.sendMsg(handler, 4, "发生错误，请重试!");
		}
	}

	/**
	 * Built with a Callback on the main thread, so list, adapter and toast updates happen on the
	 * UI thread. Every message first dismisses and drops any loading dialog, whatever its code.
	 */
	private Handler handler = new Handler(new Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (pd_loading != null) {
				pd_loading.dismiss();
				pd_loading = null;
			}
			switch (msg.what) {
			case 0:
				String str = (String) msg.obj;
				Toast.makeText(SearchActivity.this, str, Toast.LENGTH_SHORT).show();
				break;
			case 2:
				// Folder contents are shown even when empty. In that case tv_none becomes visible
				// and the activity stays open.
				files = (List<ServerFileBean>) msg.obj;
				if (files.size() == 0) {
					tv_none.setVisibility(View.VISIBLE);
				} else {
					tv_none.setVisibility(View.GONE);
				}
				// A copy made by Util.copyList, not files itself, is pushed as the newest history
				// entry for the back key.
				LinkedList<ServerFileBean> copy = Util.copyList(files);
				listFiles.add(copy);
				// The adapter is created on the first listing and reused after that.
				if (adapter == null) {
					adapter = new SearchAdapter(SearchActivity.this, files);
					lv_search.setAdapter(adapter);
				} else {
					adapter.setList(files);
					adapter.notifyDataSetChanged();
				}
				// Rebuilt from scratch, so the preview set only holds images from the listing now
				// shown.
				preview_images.clear();
				if (files != null) {
					for (ServerFileBean b : files) {
						if (b.getIsFolder() != 1) {
							String sub_name;
							// The extension runs from the last dot, so "trip.photo.JPG" gives
							// ".JPG", which matches because the check ignores case. A name without
							// a dot can never equal a dotted extension, so it is skipped.
							if (b.getFile_name().contains(".")) {
								sub_name = b.getFile_name().substring(
										b.getFile_name().lastIndexOf("."));
							} else {
								sub_name = b.getFile_name();
							}
							if (sub_name.equalsIgnoreCase(".png")
									|| sub_name
											.equalsIgnoreCase(".gif")
									|| sub_name
											.equalsIgnoreCase(".bmp")
									|| sub_name
											.equalsIgnoreCase(".jpg")
									|| sub_name
											.equalsIgnoreCase(".jpeg")) {
								ImageBean bean = new ImageBean();
								// The image URL carries the current access token as a query
								// parameter, the same form onItemClick builds for current_url.
								bean.setUrl("http://www.cloudfiles.example/api/file/get/"
										+ b.getFile_id() + "?token="
										+ MyApplication.access_token);
								bean.setFile_id(b.getFile_id());
								bean.setFile_name(b.getFile_name());
								bean.setFile_size(b.getFile_size());
								// The file size must be a decimal string here, since
								// Long.parseLong throws otherwise.
								bean.setFormat_size(Util.convertStorage(Long
										.parseLong(b.getFile_size())));
								bean.setPermission(b.getPermission());
								bean.setDiscuss_count(b.getDiscuss_count());
								bean.setFormat_date(b.getUpdate_date());
								preview_images.add(bean);
							}
						}
					}
				}
				break;
			case 3:
				// For search results, an empty list toasts and closes the screen because there is
				// nothing to browse.
				files = (List<ServerFileBean>) msg.obj;
				if (files.size() != 0) {
					LinkedList<ServerFileBean> copy2 = Util.copyList(files);
					listFiles.add(copy2);
					if (adapter == null) {
						adapter = new SearchAdapter(SearchActivity.this, files);
						lv_search.setAdapter(adapter);
					} else {
						adapter.setList(files);
						adapter.notifyDataSetChanged();
					}
					// Same image collection as for message 2.
					preview_images.clear();
					if (files != null) {
						for (ServerFileBean b : files) {
							if (b.getIsFolder() != 1) {
								String sub_name;
								if (b.getFile_name().contains(".")) {
									sub_name = b.getFile_name().substring(
											b.getFile_name().lastIndexOf("."));
								} else {
									sub_name = b.getFile_name();
								}
								if (sub_name
										.equalsIgnoreCase(".png")
										|| sub_name
												.equalsIgnoreCase(".gif")
										|| sub_name
												.equalsIgnoreCase(".bmp")
										|| sub_name
												.equalsIgnoreCase(".jpg")
										|| sub_name
												.equalsIgnoreCase(".jpeg")) {
									ImageBean bean = new ImageBean();
									bean.setUrl("http://www.cloudfiles.example/api/file/get/"
											+ b.getFile_id() + "?token="
											+ MyApplication.access_token);
									bean.setFile_id(b.getFile_id());
									bean.setFile_name(b.getFile_name());
									bean.setFile_size(b.getFile_size());
									bean.setFormat_size(Util.convertStorage(Long
											.parseLong(b.getFile_size())));
									bean.setPermission(b.getPermission());
									bean.setDiscuss_count(b.getDiscuss_count());
									bean.setFormat_date(b.getUpdate_date());
									preview_images.add(bean);
								}
							}
						}
					}
				} else {
					Toast.makeText(SearchActivity.this, "未查找到相关数据!", Toast.LENGTH_SHORT).show();
					finish();
				}
				break;
			case 4:
				// String.valueOf turns a null obj into text instead of failing. The toast is
				// followed by finish because only the search request sends this code.
				String str1 = String.valueOf(msg.obj);
				Toast.makeText(SearchActivity.this, str1, Toast.LENGTH_SHORT).show();
				finish();
				break;
			}
			// Returning false lets the plain Handler's own handleMessage run too, and that method
			// does nothing.
			return false;
		}
	});

	ListView lv_search;
	SearchAdapter adapter;
	String key;
	/**
	 * The listing now shown. onItemClick indexes into it by row position, so it must match the
	 * adapter's list.
	 */
	List<ServerFileBean> files;
	/**
	 * History of listings, oldest first. Index 0 holds the search results, each opened folder adds
	 * one entry, and onKeyDown pops from the end.
	 */
	List<List<ServerFileBean>> listFiles;
	ProgressDialog pd_loading;// 进度加载条
	/**
	 * Set on the background thread before the result message is posted. When true, back leaves the
	 * activity.
	 */
	private boolean isRoot;// 是否为根目录
	ArrayList<ImageBean> preview_images;
	TextView tv_none;

	/**
	 * Must run after initView, because it attaches the click listener to lv_search.
	 */
	private void initLogic() {
		files = new ArrayList<>();
		listFiles = new ArrayList<>();
		preview_images = new ArrayList<>();
		lv_search.setOnItemClickListener(this);
	}

	private void initView() {
		lv_search = (ListView) findViewById(R.id.lv_search);
		tv_none = (TextView) findViewById(R.id.tv_none);
	}

	/**
	 * Redraws the adapter from files and rebuilds preview_images without touching listFiles, for
	 * when back restores an earlier listing. The adapter exists by then, because two history
	 * entries are needed and each came through the handler's adapter setup. Unlike the handler's
	 * loops, these image entries also get the link id.
	 */
	public void notifyChanged() {
		adapter.setList(files);
		adapter.notifyDataSetChanged();
		preview_images.clear();
		if (files != null) {
			for (ServerFileBean b : files) {
				if (b.getIsFolder() != 1) {
					String sub_name;
					if (b.getFile_name().contains(".")) {
						sub_name = b.getFile_name().substring(
								b.getFile_name().lastIndexOf("."));
					} else {
						sub_name = b.getFile_name();
					}
					if (sub_name.equalsIgnoreCase(".png")
							|| sub_name.equalsIgnoreCase(".gif")
							|| sub_name.equalsIgnoreCase(".bmp")
							|| sub_name.equalsIgnoreCase(".jpg")
							|| sub_name.equalsIgnoreCase(".jpeg")) {
						ImageBean bean = new ImageBean();
						bean.setUrl("http://www.cloudfiles.example/api/file/get/"
								+ b.getFile_id() + "?token="
								+ MyApplication.access_token);
						bean.setFile_id(b.getFile_id());
						bean.setFile_name(b.getFile_name());
						bean.setFile_size(b.getFile_size());
						bean.setFormat_size(Util.convertStorage(Long
								.parseLong(b.getFile_size())));
						bean.setPermission(b.getPermission());
						bean.setDiscuss_count(b.getDiscuss_count());
						bean.setFormat_date(b.getUpdate_date());
						bean.setLink_id(b.getLink_id());
						preview_images.add(bean);
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search);
		initView();
		initLogic();
		// The search keyword comes from the launching intent's "key" extra.
		key = getIntent().getStringExtra("key");
		pd_loading = new ProgressDialog(this);
		pd_loading.show();
		pd_loading.setMessage("正在加载,请稍候");
		// The request runs off the main thread, and its result returns through handler.
		ThreadUtil.execute(new Runnable() {

			@Override
			public void run() {
				getSearchFile(key);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final ServerFileBean bean = files.get(position);
		if (bean.getIsFolder() == 1) {
			// This dialog cannot be cancelled, so other rows cannot be tapped until the handler
			// dismisses it.
			pd_loading = new ProgressDialog(this);
			pd_loading.show();
			pd_loading.setMessage("正在加载，请稍候...");
			pd_loading.setCancelable(false);
			pd_loading.setCanceledOnTouchOutside(false);
			ThreadUtil.execute(new Runnable() {

				@Override
				public void run() {
					getFile(bean.getFolder_id());
				}
			});
		} else {
			// Files whose permission equals this exact string are refused preview. Any other value
			// opens a viewer chosen by extension.
			if ("0000001".equals(bean.getPermission())) { // 根据权限是否跳转
				Toast.makeText(SearchActivity.this, "无权限预览!", Toast.LENGTH_SHORT).show();
			} else {
				// Unlike the handler, this keeps a dotless name whole, and such a name then falls
				// through to the generic online preview branch.
				String sub_name = bean.getFile_name();
				if (bean.getFile_name().contains(".")) {
					sub_name = sub_name.substring(sub_name
							.lastIndexOf("."));
				}
				if (sub_name.equalsIgnoreCase(".jpg") || sub_name.equalsIgnoreCase(".png") || sub_name.equalsIgnoreCase(".gif") ||
						sub_name.equalsIgnoreCase(".bmp") || sub_name.equalsIgnoreCase(".jpeg")) {// 图片预览
					Intent intent = new Intent();
					intent.putExtra("current_url",
							"http://www.cloudfiles.example/api/file/get/" + bean.getFile_id()
									+ "?token=" + MyApplication.access_token);
					Bundle b = new Bundle();
					// The preview screen receives every image of the current listing along with
					// the tapped image's URL.
					b.putParcelableArrayList("beans", preview_images);
					intent.putExtras(b);
					intent.setClass(this, PreviewActivity.class);
					startActivity(intent);
				} else if (sub_name.equalsIgnoreCase(".pdf")) { // pdf
					Intent intent = new Intent();
					intent.putExtra("file_id", bean.getFile_id());
					intent.putExtra("file_name", bean.getFile_name());
					intent.putExtra("file_size", bean.getFile_size());
					intent.putExtra("permission", bean.getPermission());
					intent.putExtra("discuss_count", bean.getDiscuss_count());
					intent.putExtra("format_date", bean.getUpdate_date());
					intent.putExtra("link_id", bean.getLink_id());
					intent.setClass(this, ViewerActivity.class);
					startActivity(intent);
				} else if (sub_name.equalsIgnoreCase(".note")) { // note
					// On API level 14 and above, .note files open in NoteActivity with the name
					// cut before the last dot, so "plan.note" becomes "plan". Older versions use
					// the online preview.
					if (Build.VERSION.SDK_INT >= 14) {
						Intent intent = new Intent();
						intent.putExtra("file_id", bean.getFile_id());
						intent.putExtra("file_name", bean.getFile_name()
								.substring(
										0,
										bean.getFile_name().lastIndexOf(".")));
						intent.putExtra("file_permission", bean.getPermission());
						intent.putExtra("link_id", bean.getLink_id());
						intent.setClass(this, NoteActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.setClass(this, OnLinePreviewActivity.class);
						intent.putExtra("file_id", bean.getFile_id());
						intent.putExtra("file_name", bean.getFile_name());
						intent.putExtra("file_size", bean.getFile_size());
						intent.putExtra("format_size", bean.getFormat_size());
						intent.putExtra("permission", bean.getPermission());
						intent.putExtra("discuss_count",
								bean.getDiscuss_count());
						intent.putExtra("format_date", bean.getUpdate_date());
						intent.putExtra("link_id", bean.getLink_id());
						startActivity(intent);
					}
				} else {
					// Any other extension goes to the online preview, with the display size
					// formatted here from the raw size string.
					Intent intent = new Intent();
					intent.setClass(this, OnLinePreviewActivity.class);
					intent.putExtra("file_id", bean.getFile_id());
					intent.putExtra("file_name", bean.getFile_name());
					intent.putExtra("file_size", bean.getFile_size());
					intent.putExtra("format_size", Util.convertStorage(Long
							.parseLong(bean.getFile_size())));
					intent.putExtra("permission", bean.getPermission());
					intent.putExtra("discuss_count", bean.getDiscuss_count());
					intent.putExtra("format_date", bean.getUpdate_date());
					intent.putExtra("link_id", bean.getLink_id());
					startActivity(intent);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks up the listing history. Opening folder A and then B from the search gives
		// three entries. Back drops B and shows A (two left, isRoot stays false). Back again shows
		// the search results and sets isRoot, so a third back closes the activity.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (isRoot) {
				return super.onKeyDown(keyCode, event);
			}
			tv_none.setVisibility(View.GONE);
			// The last entry is the listing being shown, so it is dropped and the one beneath
			// becomes current.
			listFiles.remove(listFiles.size() - 1);
			files = Util.copyList(listFiles.get(listFiles.size() - 1));
			if (listFiles.size() == 1) {
				isRoot = true;
			}
			notifyChanged();
			return true;
		}
		// Other keys are reported as not handled.
		return false;
	}
}
