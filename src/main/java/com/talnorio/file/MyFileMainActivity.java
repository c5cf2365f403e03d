/*
 * Main screen: a drawer of menu rows swaps the page shown in content_frame, and the action bar
 * shows that page's title plus an action button for pages that implement IOpeartion. onCreate
 * fills the drawer header from MyApplication's user fields, shows the file page and fetches
 * storage use on a ThreadUtil thread. getSpace posts the reply to the handler, which was created
 * with the activity and updates the progress bar and remaining-space text on the main thread. The
 * current field decides what the action button and the back key do.
 */
package com.talnorio.file;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talnorio.R;
import com.talnorio.Login.LoginActivity;
import com.talnorio.base.IOpeartion;
import com.talnorio.base.IRefresh;
import com.talnorio.base.MyApplication;
import com.talnorio.file.bean.SpaceBean;
import com.talnorio.file.bean.SpaceResp;
import com.talnorio.file.fragment.MyFileFragment;
import com.talnorio.http.HttpRequestService;
import com.talnorio.leftnavigation.discuss.DiscussItemFragment;
import com.talnorio.leftnavigation.offline.OfflineFragment;
import com.talnorio.leftnavigation.recycle.RecycleFragment;
import com.talnorio.leftnavigation.team.TeamFragment;
import com.talnorio.leftnavigation.trans.TransFragment;
import com.talnorio.setting.fragment.SettingFragment;
import com.talnorio.util.ImageLoader;
import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 主界面：左侧菜单切换各个页面，内容区显示当前页面(默认我的文件)
 */
public class MyFileMainActivity extends ActionBarActivity implements View.OnClickListener {
	DrawerLayout drawer_layout;
	LinearLayout left_drawer;
	ImageView photo, iv_function;
	TextView user_name, leave_size;
	ProgressBar pb_zone;
	/**
	 * Replaced by every show() call; onClick, onResume and onBackPressed all test its type.
	 */
	Fragment current;// 当前显示的页面

	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 空间使用情况
				SpaceBean space = (SpaceBean) msg.obj;
				pb_zone.setMax(100);
				// The percentage must be an integer string, and both sizes must parse as longs.
				// Example: total_size 1000 and used_size 400 pass 600 to Util.convertStorage, and
				// total_space is appended as given.
				pb_zone.setProgress(Integer.parseInt(space.getPercentage()));
				leave_size.setText("剩余空间 "
						+ Util.convertStorage(Long.parseLong(space.getTotal_size()) - Long.parseLong(space.getUsed_size()))
						+ " / " + space.getTotal_space());
				break;
			}
			return true;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_file_main);
		drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
		left_drawer = (LinearLayout) findViewById(R.id.left_drawer);
		photo = (ImageView) findViewById(R.id.photo);
		user_name = (TextView) findViewById(R.id.user_name);
		pb_zone = (ProgressBar) findViewById(R.id.pb_zone);
		leave_size = (TextView) findViewById(R.id.leave_size);
		// The menu rows and the logout row share this activity as click listener; onClick
		// separates them by id.
		int[] rows = { R.id.my_files, R.id.my_discuss, R.id.ll_trans, R.id.ll_offline, R.id.recyle_bin, R.id.ll_team,
				R.id.ll_setting, R.id.ll_logout };
		for (int row : rows) {
			findViewById(row).setOnClickListener(this);
		}
		user_name.setText(TextUtils.isEmpty(MyApplication.real_name) ? MyApplication.user_name : MyApplication.real_name);
		// The avatar request carries the user id in the path and the access token as a query
		// parameter.
		new ImageLoader(this).DisplayImage("http://www.cloudfiles.example/api/user/avatar/" + MyApplication.user_id
				+ "?token=" + MyApplication.access_token, photo);

		// 标题栏：左侧打开菜单，右侧为当前页面的操作按钮和未读讨论、通知
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);
		View bar = LayoutInflater.from(this).inflate(R.layout.actionbar_main, null);
		actionBar.setCustomView(bar, new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
		iv_function = (ImageView) bar.findViewById(R.id.iv_function);
		iv_function.setOnClickListener(this);
		bar.findViewById(R.id.iv).setOnClickListener(this);
		bar.findViewById(R.id.notification).setOnClickListener(this);

		// show() sets the visibility of iv_function, so it can only run after the action bar view
		// has been inflated above.
		show(R.id.my_files);
		// The network call runs off the main thread, and its result reaches the views only through
		// the handler.
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				getSpace();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 通知或讨论切换了团队、要打开文件夹时回到我的文件
		if ((MyApplication.isChangeTeam || MyApplication.isNeedRefreshNoti) && !(current instanceof MyFileFragment)) {
			show(R.id.my_files);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_function:// 当前页面的操作(清空传输列表、清空回收站)
			if (current instanceof IOpeartion) {
				((IOpeartion) current).operation();
			}
			break;
		case R.id.iv:// 讨论
			startActivity(new Intent(this, DiscussActivity.class));
			break;
		case R.id.notification:// 通知
			startActivity(new Intent(this, NotificationActivity.class));
			break;
		case R.id.ll_logout:// 退出登录
			// The flag is saved in the "info" preferences before the login screen opens; CLEAR_TOP
			// plus finish leaves this screen closed.
			getSharedPreferences("info", Context.MODE_APPEND).edit().putBoolean("isClickLogout", true).commit();
			Intent intent = new Intent(this, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		default:
			// Every other id, such as the drawer's page rows, shows that page and closes the
			// drawer.
			show(v.getId());
			drawer_layout.closeDrawer(left_drawer);
			break;
		}
	}

	/**
	 * 在内容区显示菜单项对应的页面
	 */
	void show(int id) {
		switch (id) {
		case R.id.my_discuss:
			current = DiscussItemFragment.newInstance(1);
			break;
		case R.id.ll_trans:
			current = new TransFragment();
			break;
		case R.id.ll_offline:
			current = new OfflineFragment();
			break;
		case R.id.recyle_bin:
			current = new RecycleFragment();
			break;
		case R.id.ll_team:
			current = new TeamFragment();
			break;
		case R.id.ll_setting:
			current = new SettingFragment();
			break;
		default:
			// Any unknown id, and my_files itself, falls back to the file page; resetting id makes
			// the title the app name.
			id = R.id.my_files;
			current = new MyFileFragment();
			break;
		}
		// Every newly shown page starts at root, so the back key leaves the activity until
		// something sets isRoot to false.
		MyApplication.isRoot = true;
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, current).commit();
		// For other pages, the title is copied from the text of the view with that id.
		getSupportActionBar().setTitle(id == R.id.my_files ? getString(R.string.app_name)
				: ((TextView) findViewById(id)).getText());
		// The action button is visible only for pages that provide an operation for it.
		iv_function.setVisibility(current instanceof IOpeartion ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {// 打开、关闭左侧菜单
			if (drawer_layout.isDrawerOpen(left_drawer)) {
				drawer_layout.closeDrawer(left_drawer);
			} else {
				drawer_layout.openDrawer(left_drawer);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// An open drawer closes first. Next, a non-root IRefresh page gets refresh() in place of
		// leaving. Only then does the default back behaviour run.
		if (drawer_layout.isDrawerOpen(left_drawer)) {
			drawer_layout.closeDrawer(left_drawer);
		} else if (current instanceof IRefresh && !MyApplication.isRoot) {// 返回上一级目录
			((IRefresh) current).refresh();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 获取空间使用情况
	 */
	final void getSpace() {
		HttpRequestService service = HttpRequestService.getInstance();
		service.setUrl("http://www.cloudshare.example/api/user/space");
		try {
			String result = service.execute(true, 2);
			// A result of "transfer" repeats the request by calling getSpace again, and "jump"
			// opens the login screen and closes this one.
			if ("transfer".equals(result)) {
				getSpace();
			} else if ("jump".equals(result)) {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else if (!TextUtils.isEmpty(result)) {
				SpaceResp resp = JSON.parseObject(result, SpaceResp.class);
				if ("200".equals(resp.getStatusCode())) {
					// Only a 200 status reaches the handler; other replies and exceptions leave
					// the space display unchanged.
					Util.sendMsg(handler, 1, resp.getResult());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Encodes the bitmap as PNG into memory and returns a stream over a copy of those bytes.
	 */
	public static InputStream Bitmap2InputStream(Bitmap bmp) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return new ByteArrayInputStream(baos.toByteArray());
	}
}
