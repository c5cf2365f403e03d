/*
 * Lets the user browse the device file system, starting at Util.DOWNLOAD_PATH, and pick files,
 * either to return their paths to the caller (type 0) or to delete them (type 1). Every listing is
 * built the same way: getFiles lists a directory, getData turns each entry into a LocalFileBean,
 * the list is sorted with Util.sortByTypeLocal and then handed to LocalFileAdapter. The chosen
 * paths live in the static MyApplication.paths, which this activity and the adapter both reach.
 * The handler is given to the adapter and redraws on message 0; message 1 comes from the
 * background delete and reloads the listing.
 */
package com.talnorio.file;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnorio.R;
import com.talnorio.base.MyApplication;
import com.talnorio.file.adapter.LocalFileAdapter;
import com.talnorio.file.bean.LocalFileBean;
import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalFileActivity extends Activity implements
		OnClickListener, OnItemClickListener {

	private ImageView iv_up_level;
	private TextView tv_local_path;
	ImageView iv_check_all;
	private ListView lv_local_file;
	private Button btn_cancel;
	Button btn_select;

	/**
	 * Directory being shown; it starts at Util.DOWNLOAD_PATH and is changed by the up-level
	 * button, the back key and taps on folders, each of which then calls refresh.
	 */
	private String current_path;
	/**
	 * Read from the "type" intent extra with 0 as default; type 1 hides the up-level button,
	 * relabels the action button and lets back leave at once.
	 */
	private int type;// 0为选择文件 1为本地文件删除

	/**
	 * At this path the up-level button is disabled and back leaves the screen, because new
	 * File("/").getParent() returns null and there is nothing above it to list.
	 */
	private static final String ROOT_PATH = "/";
	LocalFileAdapter adapter;
	/**
	 * Current sorted listing; onItemClick indexes it by list position, so the adapter must always
	 * hold this same list in this order.
	 */
	List<LocalFileBean> localFiles;

	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Message 0 syncs the select button and the check-all icon with MyApplication.paths.
			// The button is enabled only while at least one path is held. Check-all compares
			// against the files in localFiles, and the check-all click likewise adds
			// only files. Check-all counts only the files in localFiles, matching that click.
			if (msg.what == 0) {
				// 只进行刷新操作 用于checkbox选择反应在界面上
				adapter.notifyDataSetChanged();
				if (MyApplication.paths.size() > 0) {
					btn_select.setEnabled(true);
					btn_select.setTextColor(getResources().getColor(
							R.color.login_bg));
				} else {
					btn_select.setEnabled(false);
					// false灰色按钮
					btn_select.setTextColor(getResources().getColor(
							R.color.btn_false_bg));
				}
				// 全选
				int fileCount = 0;
				for (LocalFileBean b : localFiles)
					if (b.isFile())
						fileCount++;
				// Example: 3 files and 2 folders listed with 3 paths held turns check-all on; with
				// no files listed it stays off even when paths is empty.
				if (fileCount == 0 || fileCount != MyApplication.paths.size())
					iv_check_all.setSelected(false);
				else
					iv_check_all.setSelected(true);
			} else if (msg.what == 1) {
				// 删除操作 刷新界面
				if (pd_loading != null)
					pd_loading.dismiss();
				// After a delete, this reloads current_path.
				File[] files = getFiles(current_path);
				localFiles = getData(files);
				Collections.sort(localFiles, Util.sortByTypeLocal());
				// getData has already disabled the button, and this also greys its text when the
				// directory is now empty.
				if (localFiles.size() == 0) {
					btn_select.setEnabled(false);
					btn_select.setTextColor(getResources().getColor(
							R.color.btn_false_bg));
				}
				// The delete thread cleared MyApplication.paths before sending message 1, so
				// nothing is selected any more.
				iv_check_all.setSelected(false);
				adapter.setData(localFiles);
				adapter.notifyDataSetChanged();
			}
			return false;
		}
	});
	ProgressDialog pd_loading;// 删除进度条

	// 将File文件转换为List<LoacalFileBean>
	final List<LocalFileBean> getData(File[] files) {
		// A null array (the path is not a directory or cannot be read) gives an empty list. Both
		// branches set the path label and disable the select button, so each reload starts with
		// that button off.
		List<LocalFileBean> list = new ArrayList<LocalFileBean>();
		if (files != null) {
			for (File f : files) {
				LocalFileBean bean = new LocalFileBean();
				bean.setFile(f.isFile());
				bean.setFile_name(f.getName());
				// Folders get an empty size string; only files show a converted size.
				bean.setFile_size(f.isFile() ? Util.convertStorage(f.length())
						: "");
				bean.setUpdate_date(Util.formatTime(f.lastModified()));
				bean.setChecked(false);
				bean.setFile_path(f.getAbsolutePath());
				list.add(bean);
			}
			tv_local_path.setText(current_path);
			btn_select.setEnabled(false);
			return list;
		}

		tv_local_path.setText(current_path);
		btn_select.setEnabled(false);
		return list;
	}

	/**
	 * File.listFiles returns null when the path is not a readable directory, and getData turns
	 * that into an empty list.
	 */
	final File[] getFiles(String path) {
		File f = new File(path);
		return f.listFiles();
	}

	private void initLogic() {
		iv_check_all.setOnClickListener(this);
		iv_up_level.setOnClickListener(this);
		lv_local_file.setOnItemClickListener(this);
		btn_cancel.setOnClickListener(this);
		btn_select.setOnClickListener(this);
		// Placeholder label only; getData overwrites it with current_path on the first listing.
		tv_local_path.setText(Util.DOWNLOAD_PATH);
	}

	private void initView() {
		iv_up_level = (ImageView) findViewById(R.id.iv_up_level);
		tv_local_path = (TextView) findViewById(R.id.tv_local_path);
		iv_check_all = (ImageView) findViewById(R.id.iv_check_all);
		lv_local_file = (ListView) findViewById(R.id.lv_local_file);
		btn_cancel = (Button) findViewById(R.id.cancel_btn);
		btn_select = (Button) findViewById(R.id.btn_select);
		// Delete mode stays inside the download folder: there is no up-level navigation and the
		// action button reads as delete.
		if (type == 1) {
			iv_up_level.setEnabled(false);
			iv_up_level.setVisibility(View.GONE);
			btn_select.setText("删除");
		}
	}

	private void refresh(String _path) {
		// Disabling up-level at "/" keeps onClick from taking getParent of the root, which would
		// be null.
		if (ROOT_PATH.equals(_path)) {
			iv_up_level.setEnabled(false);
		} else {
			iv_up_level.setEnabled(true);
		}
		// 每次刷新都要考虑到全选按钮的图片是否需要更改
		iv_check_all.setSelected(false);
		File[] files = getFiles(_path);
		localFiles = null;
		localFiles = getData(files);
		Collections.sort(localFiles, Util.sortByTypeLocal());

		// The first adapter is made in onCreate; later refreshes swap the data in so the ListView
		// keeps the same adapter.
		if (null == adapter) {
			adapter = new LocalFileAdapter(this, localFiles, handler);
			lv_local_file.setAdapter(adapter);
		} else {
			adapter.setData(localFiles);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onBackPressed() {
		if (type == 1) {
			super.onBackPressed();
		} else {
			// In select mode back climbs one directory at a time and only leaves once it reaches
			// "/", reporting result code 0.
			if (current_path.equals(ROOT_PATH)) {// 回到根目录
				super.onBackPressed();
				setResult(0, new Intent());
			} else {
				File f = new File(current_path);
				current_path = f.getParent();
				refresh(current_path);
			}
		}
	}

	// 点击按钮处理事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			if (type == 0)
				setResult(0, new Intent());
			finish();
			break;
		case R.id.iv_up_level:
			// Reachable only while the button is enabled, that is away from "/", so getParent
			// gives a real directory.
			File file = new File(current_path);
			current_path = file.getParent();
			refresh(current_path);
			break;
		case R.id.iv_check_all:
			// flag is the state before the click. Example: check-all off with 4 files and 1 folder
			// listed gives flag false, so all 4 files are checked, their 4 paths are added and the
			// button is enabled.
			boolean flag = iv_check_all.isSelected();
			btn_select.setEnabled(!flag);
			iv_check_all.setSelected(!flag);
			if (!flag)
				btn_select.setTextColor(getResources().getColor(
						R.color.login_bg));
			else
				btn_select.setTextColor(getResources().getColor(
						R.color.btn_false_bg));
			// paths is rebuilt from scratch and only files go into it, so folders can never be
			// selected this way.
			MyApplication.paths.clear();
			for (LocalFileBean bean : localFiles) {
				if (bean.isFile()) {
					bean.setChecked(!flag);
					if (!flag)
						MyApplication.paths.add(bean.getFile_path());
				}
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.btn_select:
			// Select mode returns the chosen paths under "paths" with result code 1; otherwise the
			// files are deleted on a worker thread.
			if (type == 0) {
				Intent localFileResult = new Intent();
				localFileResult
						.putStringArrayListExtra("paths", MyApplication.paths);
				setResult(1, localFileResult);
				finish();
			} else {
				pd_loading = new ProgressDialog(this);
				pd_loading.show();
				pd_loading.setMessage("正在删除...");
				ThreadUtil.execute(new Runnable() {

					@Override
					public void run() {
						// Missing files are skipped. The list is cleared afterwards and message 1
						// redraws the screen on the UI thread.
						for (String path : MyApplication.paths) {
							File f = new File(path);
							if (f.exists())
								f.delete();
						}
						MyApplication.paths.clear();
						handler.sendEmptyMessage(1);
					}
				});
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_location_file);
		type = getIntent().getIntExtra("type", 0);
		// 设置该activity的长度和宽度
		if (type == 0) {
			// The select screen is sized as a panel 90% of the display width and the full height;
			// delete mode keeps the default window size.
			Display display = getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.height = (int) (display.getHeight() * 1.0);
			lp.width = (int) (display.getWidth() * 0.9);
			getWindow().setAttributes(lp);
		}
		localFiles = new ArrayList<LocalFileBean>();
		initView();// 初始化控件
		initLogic();// 设置事件的监听
		// 设置downloadFolder的目录
		File downLoadFolder = new File(Util.DOWNLOAD_PATH);
		// Makes the download folder if it is missing, so the first listing has a directory to
		// read.
		if ((!downLoadFolder.exists()) && (!downLoadFolder.isDirectory())) {
			downLoadFolder.mkdirs();
		}
		// 设置当前路径
		current_path = Util.DOWNLOAD_PATH;
		File[] files = getFiles(Util.DOWNLOAD_PATH);
		localFiles = getData(files);
		Collections.sort(localFiles, Util.sortByTypeLocal());// 排序
		// Created here before any refresh, so refresh and the handler can use adapter directly.
		adapter = new LocalFileAdapter(this, localFiles, handler);
		lv_local_file.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the shared selection list when the screen goes away.
		MyApplication.paths = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only folders respond here by opening them; a tap on a file changes nothing in this
		// method.
		LocalFileBean bean = localFiles.get(position);
		if (!bean.isFile()) {
			current_path = bean.getFile_path();
			refresh(current_path);
		}
	}

}
