/*
 * Loads the notice inbox on a worker thread each time the screen resumes, then posts the outcome
 * to a main-thread Handler. The Handler either shows an error text with tap-to-retry (what 0) or
 * fills the list (what 1). Tapping a notice marks it read in the background when its read flag is
 * "false", then routes it. Deleted folders only show a toast, notices for the current team open
 * directly through click, and other teams go through a confirmation dialog that rewrites the
 * global team fields first.
 */
package com.talnorio.file;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.talnorio.R;
import com.talnorio.Login.LoginActivity;
import com.talnorio.Login.Welcome;
import com.talnorio.base.MyApplication;
import com.talnorio.base.StatusCode;
import com.talnorio.base.StatusCodeAndResult;
import com.talnorio.file.adapter.NotificationAdapter;
import com.talnorio.file.bean.DisAndNotiBean;
import com.talnorio.file.bean.DisAndNotiResp;
import com.talnorio.http.HttpRequestService;
import com.talnorio.leftnavigation.discuss.DiscussFolderDetailActivity;
import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;

import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 通知列表，点击通知跳转到对应的页面
 */
public class NotificationActivity extends Activity {

	private LinearLayout ll_back;
	private TextView tv_title;
	ListView lv_notification;
	TextView tv_none;
	List<DisAndNotiBean> datas;
	NotificationAdapter adapter;
	RelativeLayout rl_loading;
	int pos;
	/**
	 * Runs on the main thread, so views can be changed here; getNoti posts to it from a worker
	 * thread through Util.sendMsg, with what 0 and an error text as obj, or what 1 and the parsed
	 * notice list.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				tv_none.setVisibility(View.VISIBLE);
				// The error text gets a retry hint on a second line; tapping it hides the text,
				// shows the spinner and runs getNoti again off the main thread.
				tv_none.setText(msg.obj+"\n"+"您可以点击重试!");
				rl_loading.setVisibility(View.GONE);
				tv_none.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						rl_loading.setVisibility(View.VISIBLE);
						tv_none.setVisibility(View.GONE);
						ThreadUtil.execute(new Runnable() {
							@Override
							public void run() {
								getNoti();
							}
						});
					}
				});
				break;
			case 1:
				// datas is replaced on each successful load and read later by the item click
				// listener, so click positions index into the latest list.
				datas = (List<DisAndNotiBean>) msg.obj;
				if(datas.size() == 0){
					tv_none.setVisibility(View.VISIBLE);
					rl_loading.setVisibility(View.GONE);
					tv_none.setText("无通知信息");
				}else {
					tv_none.setVisibility(View.GONE);
					rl_loading.setVisibility(View.GONE);
					adapter = new NotificationAdapter(NotificationActivity.this, datas,2);
					lv_notification.setAdapter(adapter);
					// The click listener is attached only when at least one notice arrived.
					lv_notification.setOnItemClickListener(clickListener);
				}
				break;
			}
			return false;
		}
	});
	/**
	 * onCreate only binds views and the back button; loading is left to onResume, so the list is
	 * fetched again each time the screen comes to the front.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_file);
		initView();
		initLogic();
	};
	private View.OnClickListener BackListener = new View.OnClickListener() {

		public void onClick(View v) {
			finish();

		}
	};
	
	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		lv_notification = (ListView) findViewById(R.id.lv_notification);
		tv_none = (TextView) findViewById(R.id.tv_none);
		rl_loading = (RelativeLayout) findViewById(R.id.rl_loading);
	}
	AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			pos = position;
			// The bean is held as final so the background mark-as-read call uses the notice that
			// was tapped.
			final DisAndNotiBean bean = datas.get(pos);
			// Only unread notices trigger the view request; its result is ignored and the list row
			// is not changed by it.
			if ("false".equalsIgnoreCase(datas.get(position).getIs_read())) {
				ThreadUtil.execute(new Runnable() {

					@Override
					public void run() {
						viewMessage(bean.getId());
					}
				});
			}
			if (bean.isFolder_deleted()) {
				Toast.makeText(NotificationActivity.this, "文件已被删除", Toast.LENGTH_SHORT).show();
			}else{
				// If the notice's team is among the user's teams, the user confirms a switch to
				// it; otherwise the code falls back to the default team. For example, with current
				// team A, default team A and notice team C not in the user's teams, click runs
				// directly. With current team B instead, the bean's team is rewritten to A before
				// the dialog.
				if(!MyApplication.cloud_id.equals(bean.getCloud_id())){
					//和MyApplication.cloud_id不一样，要切换团队
					//判断当前用户是否在这个团队里面，如果在，提示切换团队
					String[] user_clouds = bean.getUser_clouds();
					boolean iscontain = false;
					for (String str: user_clouds) {
						if(str.equals(bean.getCloud_id())){
							iscontain = true;
							break;
						}
					}
					if(iscontain){
						clickbychangTeam(bean, pos);
					}else{
						if(MyApplication.cloud_id.equals(MyApplication.cloud_id_default)){
							//本人的团队id和当前团队id相同，直接跳转
							click(bean, pos);
						}else{
							//本人的团队id和当前团队id不相同，先切换到本人团队，然后再跳转
							bean.setCloud_id(MyApplication.cloud_id_default);
							bean.setCloud_name(MyApplication.cloud_name_default);
							clickbychangTeam(bean, pos);
						}
					}
				}else{
					//团队id相同，直接跳转
					click(bean, pos);
				}
			}
		}
	};
	/**
	 * Blocking network call, so callers run it on a worker thread; every outcome except the login
	 * redirect ends in a handler message.
	 */
	final void getNoti() {
		HttpRequestService service = HttpRequestService.getInstance();
		service.setUrl("http://www.cloudfiles.example/api/message/inboxList?type=notice");
		try {
			String result = service.execute(true, 2);
			if (TextUtils.isEmpty(result)) {
				Util.sendMsg(handler, 0, "未知错误");
			} else {
				// A "transfer" reply repeats the request by calling getNoti again on the same
				// thread.
				if ("transfer".equals(result)) {
					getNoti();
				} else if ("jump".equals(result)) {
					// A "jump" reply opens the login screen with CLEAR_TOP and sends no handler
					// message, so the loading view is left as it was.
					Intent intent = new Intent(this, LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					this.startActivity(intent);
				} else {
					// The reply is parsed twice: first only for its status code, then into the
					// type matching it; 200 carries the notice list and 501 carries an error text
					// shown to the user.
					StatusCode sc = JSON.parseObject((String) result,StatusCode.class);
					if ("200".equals(sc.getStatusCode())) {
						// 返回的结果是正确的
						DisAndNotiResp resp = JSON.parseObject(result, DisAndNotiResp.class);
						Util.sendMsg(handler, 1, resp.getResult());
					} else if ("501".equals(sc.getStatusCode())) {
						StatusCodeAndResult resp = JSON.parseObject(result,StatusCodeAndResult.class);
						Util.sendMsg(handler, 0, resp.getResult());
					} else {
						Util.sendMsg(handler, 0, "未知错误");
					}
				}
			}
		} catch (ConnectTimeoutException e) {
			// Timeouts and parse errors get their own string resources; any other exception falls
			// back to the generic unknown-error text.
			Util.sendMsg(handler, 0, getString(R.string.connect_exception));
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			Util.sendMsg(handler, 0, getString(R.string.connect_exception));
			e.printStackTrace();
		}  catch (JSONException e) {
			// 解析错误
			Util.sendMsg(handler, 0,getString(R.string.parse_exception));
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			Util.sendMsg(handler, 0, "未知错误");
		}
	}
	/**
	 * 标记此条信息为已读
	 * @param message_id
	 */
	final void viewMessage(String message_id){
		// Called from the item click on a worker thread; any failure is only logged and nothing is
		// posted to the handler.
		HttpRequestService service = HttpRequestService.getInstance();
		service.setUrl("http://www.cloudfiles.example/api/message/view/"+ message_id);
		try {
			service.execute(true, 2);
		} catch (Exception e) {
			//异常不用理会
			e.printStackTrace();
		}
	}
	private void initLogic() {
		ll_back.setOnClickListener(BackListener);
		tv_title.setText("通知");
	}
	@Override
	protected void onResume() {
		// Each resume starts a fresh fetch, which replaces datas and the adapter once it succeeds.
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				getNoti();
			}
		});
		super.onResume();
	}
	/**
	 * 根据通知的类型跳转到对应的页面
	 * @param bean 通知
	 * @param pos 通知在列表中的位置
	 */
	public void click(DisAndNotiBean bean, int pos){
		// Without a share key, a non-empty config opens the discussion detail screen. Without a
		// share key or config, the folder id, name and permission are saved to the "info"
		// preferences with isNeedRefreshNoti set. A share key opens the welcome screen with the
		// key and password.
		if (TextUtils.isEmpty(bean.getShare_key())) {
			if (!TextUtils.isEmpty(bean.getConfig())) {
				// 跳转到详情页
				Intent intent = new Intent();
				intent.setClass(NotificationActivity.this, DiscussFolderDetailActivity.class);
				intent.putExtra("folder_id", bean.getFolder_id());
				intent.putExtra("folder_name", bean.getFolder_name());
				intent.putExtra("user_id", MyApplication.user_id);
				// Zeroing the message count and notifying the adapter updates the visible row
				// before leaving.
				datas.get(pos).setMessage_count("0");
				adapter.notifyDataSetChanged();
				startActivity(intent);
			} else {
				// 记录要打开的文件夹
				MyApplication.isNeedRefreshNoti = true;
				SharedPreferences.Editor edit = getSharedPreferences("info",
						Context.MODE_APPEND).edit();
				edit.putString("noti_id", bean.getObj_id());
				edit.putString("noti_name", bean.getObj_name());
				edit.putString("noti_permission", bean.getPermission());
				edit.commit();
			}
			// Finishing covers both non-share routes; in the preferences route nothing else is
			// started, so the screen underneath shows next.
			finish();
		} else {
			// 外链，传key给welcome页面
			Intent intent = new Intent();
			intent.putExtra("key", bean.getShare_key());
			intent.putExtra("pwd", bean.getPwd());
			intent.setClass(NotificationActivity.this, Welcome.class);
			startActivity(intent);
			finish();
		}
	}
	/**
	 * 确认切换团队后，再跳转到对应的页面
	 * @param bean 通知
	 * @param pos 通知在列表中的位置
	 */
	public void clickbychangTeam(final DisAndNotiBean bean, final int pos){
		// The switch only happens on the positive button; the negative button does nothing and
		// this screen stays open.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定切换团队？");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", 
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						//点击确定修改团队id
						MyApplication.cloud_id = bean.getCloud_id();
						MyApplication.cloud_name = bean.getCloud_name();
						MyApplication.isChangeTeam = true;
						if (TextUtils.isEmpty(bean.getShare_key())) {
							if (!TextUtils.isEmpty(bean.getConfig())) {
								// 跳转到详情页
								Intent intent = new Intent();
								intent.setClass(NotificationActivity.this, DiscussFolderDetailActivity.class);
								intent.putExtra("folder_id", bean.getFolder_id());
								intent.putExtra("folder_name", bean.getFolder_name());
								intent.putExtra("user_id", MyApplication.user_id);
								datas.get(pos).setMessage_count("0");
								adapter.notifyDataSetChanged();
								startActivity(intent);
							} else {
								// 打开主页面的文件夹
								MyApplication.isNeedRefreshNoti = true;
								SharedPreferences.Editor edit = getSharedPreferences("info",
										Context.MODE_APPEND).edit();
								// Unlike click, this route saves the notice's folder id and name
								// with a fixed permission string and starts MyFileMainActivity
								// explicitly instead of only finishing.
								edit.putString("noti_id", bean.getFolder_id());
								edit.putString("noti_name", bean.getFolder_name());
								edit.putString("noti_permission", "1111111");
								edit.commit();
								Intent intent = new Intent(NotificationActivity.this,MyFileMainActivity.class);
								startActivity(intent);
							}
							finish();
						} else {
							// 外链，传key给welcome页面
							Intent intent = new Intent();
							intent.putExtra("key", bean.getShare_key());
							intent.putExtra("pwd", bean.getPwd());
							intent.setClass(NotificationActivity.this, Welcome.class);
							startActivity(intent);
							finish();
						}
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.create().show();
	}
}
