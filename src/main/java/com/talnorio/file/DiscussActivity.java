/*
 * Shows the user's discussion messages. Each onResume loads the inbox on a worker thread, and the
 * handler on the main thread then shows either the list or error text that can be tapped to retry.
 * Results travel through handler messages: what=0 carries error text and what=1 the parsed list.
 * Tapping an item opens a file or folder detail screen, first offering to switch the global
 * current team when the item belongs to another team. The item's message count is then reset, and
 * this activity finishes.
 */
package com.talnorio.file;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

public class DiscussActivity extends Activity
{
	private LinearLayout ll_back;
	private TextView tv_title;
	ListView lv_all_discuss;
	TextView tv_none;
	RelativeLayout rl_loading;

	/**
	 * Replaced by each what=1 message and read by the item click listener by position; it stays
	 * null until the first successful load.
	 */
	List<DisAndNotiBean> datas;
	/**
	 * Created anew for each non-empty load; click and clickbychangTeam call notifyDataSetChanged
	 * on it, which can only happen after such a load has shown items.
	 */
	NotificationAdapter adapter;
	/**
	 * Created in a field initializer, so it is bound to the main thread's looper, and all view
	 * changes from a load happen here.
	 */
	private Handler handler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 0:tv_none.setVisibility(View.VISIBLE);
						tv_none.setText(msg.obj+"\n"+"您可以点击重试!");
						rl_loading.setVisibility(View.GONE);
						// The retry listener sits on the error text itself: tapping it shows the
						// spinner again and reruns getAllDiscuss on a worker thread.
						tv_none.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View arg0)
							{
								rl_loading.setVisibility(View.VISIBLE);
								tv_none.setVisibility(View.GONE);
								ThreadUtil.execute(new Runnable()
								{
									@Override
									public void run()
									{
										getAllDiscuss();
									}
								});
							}
						});
					break;
				case 1:datas = (List<DisAndNotiBean>)msg.obj;
						// An empty result shows the placeholder text, but the list view and any
						// adapter from an earlier load are left as they were.
						if (datas.size() == 0)
						{
							tv_none.setVisibility(View.VISIBLE);
							rl_loading.setVisibility(View.GONE);
							tv_none.setText("无讨论信息");
						}
						else
						{
							tv_none.setVisibility(View.GONE);
							rl_loading.setVisibility(View.GONE);
							adapter = new NotificationAdapter(DiscussActivity.this,datas,1);
							lv_all_discuss.setAdapter(adapter);
							lv_all_discuss.setOnItemClickListener(itemClickListener);
						}
					break;
			}
			return false;
		}
	});

	/**
	 * Blocking network call that must run off the main thread. It never changes views itself and
	 * reports through Util.sendMsg. An empty reply gives the generic error, and "transfer" repeats
	 * the request by recursion on the same thread. "jump" opens the login screen with CLEAR_TOP
	 * and sends no message, so the spinner keeps showing.
	 */
	final void getAllDiscuss()
	{
		HttpRequestService httpRequestService = HttpRequestService.getInstance();
		httpRequestService.setUrl("https://www.cloud-service.example/api/message/inboxList?type=msg");

		try
		{
			String data = httpRequestService.execute(true, 2);
			if (TextUtils.isEmpty(data))
				Util.sendMsg(handler, 0, "未知错误");
			else if ("transfer".equals(data))
				getAllDiscuss();
			else if ("jump".equals(data))
			{
				Intent intent = new Intent(this, LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			else
			{
				// The body is parsed twice, first only for its status code and then into the type
				// for that code. 200 sends the result list as what=1, 501 sends the server's own
				// result text as what=0, and any other code sends the generic server-error string.
				StatusCode cache = JSON.parseObject(data,StatusCode.class);

				if ("200".equals(cache.getStatusCode()))
				{
                    DisAndNotiResp disAndNotiResp = JSON.parseObject(data,DisAndNotiResp.class);
					Util.sendMsg(handler, 1, disAndNotiResp.getResult());
				}
				else if ("501".equals(cache.getStatusCode()))
				{
					StatusCodeAndResult cache1 = JSON.parseObject(data,StatusCodeAndResult.class);
					Util.sendMsg(handler, 0, cache1.getResult());
				}
				else
					Util.sendMsg(handler, 0, getString(R.string.error_server));
			}
		}
		catch (ConnectTimeoutException e)
		{
			// Both timeout types give the same connect-failed text. JSONException has to be caught
			// before the catch-all Exception so that malformed bodies get the HTTP-error text
			// instead.
			Util.sendMsg(handler, 0, getString(R.string.error_connect_failed));
			e.printStackTrace();
		}
		catch (SocketTimeoutException e)
		{
			Util.sendMsg(handler, 0, getString(R.string.error_connect_failed));
			e.printStackTrace();
		}
		catch (JSONException e)
		{
			Util.sendMsg(handler, 0, getString(R.string.error_http));
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Util.sendMsg(handler, 0, "未知错误");
		}
	}

	private View.OnClickListener BackListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			finish();
		}
	};

	private void initLogic()
	{
		ll_back.setOnClickListener(BackListener);
		tv_title.setText("消息");
	}

	private void initView()
	{
		tv_title = (TextView)findViewById(R.id.base_title_name);
		ll_back = (LinearLayout)findViewById(R.id.base_title_back);
		lv_all_discuss = (ListView)findViewById(R.id.lv_all_notification);
		tv_none = (TextView)findViewById(R.id.tv_all_notification_none);
		rl_loading = (RelativeLayout)findViewById(R.id.rl_all_notification_loading);
	}
	/**
	 * Chooses how to open a tapped item. A deleted folder only shows a toast, and an item whose
	 * cloud_id equals the current team opens directly. Otherwise a cloud_id found in the item's
	 * own user_clouds triggers the switch dialog. Failing that, the item opens directly if the
	 * current team is already the default one; if not, the item is re-pointed at the default team
	 * and the switch is offered. Example: current team X, item Y, user_clouds [Y, Z] gives a
	 * dialog switching to Y.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent,View view, int position,long id)
		{
			boolean flag=false;
			DisAndNotiBean disTeam = datas.get(position);
			
			if (disTeam.isFolder_deleted()) 
				Toast.makeText(DiscussActivity.this, "文件已被删除", Toast.LENGTH_SHORT).show();
			else
			{
				// MyApplication.cloud_id must be non-null here because equals is called on it.
				if(!MyApplication.cloud_id.equals(disTeam.getCloud_id()))
				{
					// user_clouds and each of its entries must be non-null, since the loop
					// dereferences every value.
					String[] cloudids=disTeam.getUser_clouds();
					for(String value:cloudids)
					{
						if(value.equals(disTeam.getCloud_id()))
						{
							flag=true;
							break;
						}
					}
					if(flag)
					{
						clickbychangTeam(disTeam,position);
					}
					else
					{
						if(MyApplication.cloud_id.equals(MyApplication.cloud_id_default))
						//如果团队用的是个人的
						{
							click(disTeam,position);
						}
						else
						{
							// This changes the bean held in datas before the dialog appears, so
							// the item stays pointed at the default team even if the switch is
							// cancelled.
							disTeam.setCloud_id(MyApplication.cloud_id_default);
							disTeam.setCloud_name(MyApplication.cloud_name_default);
							clickbychangTeam(disTeam,position);
						}
					}
				}
				else
					click(disTeam,position);
			}
			
		}
	};
	
	/**
	 * Builds an intent for DiscussDetailActivity when obj_type is "file" and for
	 * DiscussFolderDetailActivity for any other type. It then resets the item's message count,
	 * refreshes the list, starts the screen and finishes this one, so the order here matters only
	 * for the local list update.
	 */
	public void click(DisAndNotiBean bean,int position)
	{
		Intent intent=new Intent();
		
		if (bean.getObj_type().equals("file"))
		{
			//判断是否有权限
			String permission = bean.getPermission();
			// A permission of exactly "0000001" shows the no-permission toast and returns before
			// the count is reset or anything is started.
			if("0000001".equals(permission))
			{
				Toast.makeText(DiscussActivity.this,
						getString(R.string.no_permissions),
						Toast.LENGTH_SHORT).show();
				return;
			}else {
				intent.setClass(DiscussActivity.this, DiscussDetailActivity.class);
				intent.putExtra("file_id", bean.getObj_id());
				intent.putExtra("file_name", bean.getObj_name());
				// A missing size is stored back into the bean as "0" so that parseInt gets a
				// number; any other non-numeric size still throws NumberFormatException.
				if(TextUtils.isEmpty(bean.getObj_size()))
					bean.setObj_size("0");
				intent.putExtra("file_size", Integer.parseInt(bean.getObj_size()));
				intent.putExtra("file_type", bean.getObj_type());
				intent.putExtra("permission", bean.getPermission());
				intent.putExtra("folder_id", bean.getFolder_id());
				intent.putExtra("link_id", bean.getLink_id());
				
			}
		}
		else
		{
			intent.setClass(DiscussActivity.this, DiscussFolderDetailActivity.class);
			intent.putExtra("folder_id", bean.getFolder_id());
			intent.putExtra("folder_name", bean.getFolder_name());
			intent.putExtra("user_id", MyApplication.user_id);
		}
		datas.get(position).setMessage_count("0");
		adapter.notifyDataSetChanged();
		startActivity(intent);
		finish();
	}
	
	/**
	 * Asks for confirmation, then changes the global current team and opens the item. Unlike
	 * click, there is no permission check.
	 */
	public void clickbychangTeam(final DisAndNotiBean bean,final int position)
	{
		//切换团队并跳转到详情
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setMessage("确定切换团队？");
		builder.setTitle("提示");
		// On confirm, the global cloud_id, cloud_name and isChangeTeam are set before the intent
		// is built. Cancel only dismisses the dialog.
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog,int which)
			{
				MyApplication.cloud_id=bean.getCloud_id();
				MyApplication.cloud_name=bean.getCloud_name();
				Intent intent=new Intent();
				MyApplication.isChangeTeam=true;
				if (bean.getObj_type().equals("file"))
				{
					intent.setClass(DiscussActivity.this, DiscussDetailActivity.class);
					intent.putExtra("file_id", bean.getObj_id());
					intent.putExtra("file_name", bean.getObj_name());
					if(TextUtils.isEmpty(bean.getObj_size()))
						bean.setObj_size("0");
					intent.putExtra("file_size",Integer.parseInt(bean.getObj_size()));
					intent.putExtra("link_id", bean.getLink_id());
					intent.putExtra("file_type", bean.getObj_type());
					intent.putExtra("permission", bean.getPermission());
					intent.putExtra("folder_id", bean.getFolder_id());
				}else {
					intent.setClass(DiscussActivity.this, DiscussFolderDetailActivity.class);
					intent.putExtra("folder_id", bean.getFolder_id());
					intent.putExtra("folder_name", bean.getFolder_name());
					intent.putExtra("user_id", MyApplication.user_id);
				}

				datas.get(position).setMessage_count("0");
				adapter.notifyDataSetChanged();
				startActivity(intent);
				finish();
			};});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog,int which)
			{
			};});
		builder.create().show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// initView has to run before initLogic, because initLogic sets the listener and title on
		// the views initView finds.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_notification);
		initView();
		initLogic();
	}
	@Override
	protected void onResume()
	{
		// The inbox reloads every time the activity resumes, not just on creation, and runs on a
		// worker thread because getAllDiscuss blocks.
		ThreadUtil.execute(new Runnable()
		{
			public void run()
			{
				getAllDiscuss();
			}
		});
		super.onResume();
	}
}
