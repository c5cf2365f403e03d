/*
 * Shows one list of discussion folders chosen by the id argument: 1 loads the folder list plus a
 * row leading to the blocked list, and any other value loads the blocked list. getDiscuss runs on
 * a worker thread and posts messages to handler, which alone changes list and the adapter on the
 * main thread. An item tap opens DiscussFolderDetailActivity and stores the tapped index in pos.
 * onActivityResult later uses pos to drop that row. Deleting from the context menu and
 * pull-to-refresh also go through handler messages.
 */
package com.talnorio.leftnavigation.discuss;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.talnorio.R;
import com.talnorio.Login.LoginActivity;
import com.talnorio.base.RefreshListView;
import com.talnorio.base.RefreshListView.OnRefreshListener;
import com.talnorio.base.StatusCode;
import com.talnorio.base.StatusCodeAndResult;
import com.talnorio.http.HttpRequestService;
import com.talnorio.util.HttpUtils;
import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 讨论文件夹
 * id==1型(此类型为文件夹类型)
 * id==2型(屏蔽文件夹类型)
 */
public class DiscussItemFragment extends Fragment{

	RefreshListView lv_discuss;
	private RelativeLayout rl_shield;
	LinearLayout ll_loading;
	private TextView ll_loading_title;
	List<Discuss> list;
	DiscussAdapter adapter;
	/**
	 * List index, already shifted by one from the list view position; set on item tap and read
	 * back when the detail screen returns.
	 */
	int pos;//选中的条目索引
	int id;
	/**
	 * Message codes: 0 hides the loading view and toasts the String in obj, 1 removes the row
	 * whose Integer index is in obj, 2 replaces the list contents with the List in obj. Every
	 * message first ends the pull-to-refresh state.
	 */
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			lv_discuss.onRefreshComplete();
			switch(msg.what){
			case 0:
				ll_loading.setVisibility(View.GONE);
				String str=(String)msg.obj;
				Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
				break;

			case 1:
				int index=(Integer)msg.obj;
				// index is an int here, so remove(int) drops by position, not by object.
				list.remove(index);
				adapter.notifyDataSetChanged();
				break;
			case 2:
				ll_loading.setVisibility(View.GONE);
				// Clearing and refilling keeps the same list object the adapter holds, so
				// notifyDataSetChanged is enough.
				list.clear();
				list.addAll((List<Discuss>)msg.obj);
				if(adapter==null){
					adapter=new DiscussAdapter(getActivity(), list, handler, id);
					lv_discuss.setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();
				}
				break;
			}
		};
	};

	/**
	 * 工厂化
	 */
	public static DiscussItemFragment newInstance(int id){
		// The id goes in the arguments bundle so it is kept when the fragment is recreated;
		// onCreateView reads it back.
		DiscussItemFragment fragment = new DiscussItemFragment();
		Bundle args = new Bundle();
		args.putInt("id", id);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		list=new ArrayList<Discuss>();
		//取得id
		Bundle args = getArguments();
		id = args.getInt("id");

		View view = inflater.inflate(R.layout.fragment_discuss_item, null);
		lv_discuss = (RefreshListView) view.findViewById(R.id.lv_discuss);
		rl_shield = (RelativeLayout) view.findViewById(R.id.rl_shield);
		ll_loading=(LinearLayout)view.findViewById(R.id.ll_loading);
		ll_loading_title=(TextView)view.findViewById(R.id.ll_loading_title);
		adapter=new DiscussAdapter(getActivity(), list, handler, id);
		lv_discuss.setAdapter(adapter);
		// The loading view stays up until handler receives message 0 or 2.
		ll_loading.setVisibility(View.VISIBLE);

		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				getDiscuss();
			}
		});

		// Registering makes the long-press menu possible; the long-click listener below decides
		// whether it appears.
		registerForContextMenu(lv_discuss);
		lv_discuss.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List view positions run one above list indexes, so position 1 maps to list entry
				// 0.
				pos = position - 1;
				Discuss discuss = list.get(pos);
				Intent intent = new Intent();
				intent.setClass(getActivity(), DiscussFolderDetailActivity.class);
				intent.putExtra("folder_id", discuss.getFolder_id());
				intent.putExtra("folder_name", discuss.getFolder_name());
				intent.putExtra("user_id", discuss.getUser_id());
				intent.putExtra("id", DiscussItemFragment.this.id);
				// Marked read locally before the detail opens, so the row redraws at once.
				discuss.setIs_read(true);
				adapter.notifyDataSetChanged();
				// Request code 0 is matched in onActivityResult to remove the row at pos.
				startActivityForResult(intent, 0);
			}
		});

		//设置长按事件
		lv_discuss.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				//屏蔽列表消费长按,不弹出菜单
				if(DiscussItemFragment.this.id!=1){
					return true;
				}else{
					return false;
				}
			}
		});

		//根据id设置是否出现屏蔽项目
		if (id == 1) {
			rl_shield.setVisibility(View.VISIBLE);
			rl_shield.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), ShieldAcitivity.class);
					// Request code 1 with result 2, set by ShieldAcitivity on leaving, makes this
					// list reload.
					startActivityForResult(intent, 1);
				}
			});
		}



		//设置刷新
		lv_discuss.setonRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				ThreadUtil.execute(new Runnable() {
					@Override
					public void run() {
						getDiscuss();
					}
				});
			}
		});

		return view;
	}
	@Override
	public void onStart() {
		super.onStart();
	}

	//创建菜单
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		getActivity().getMenuInflater().inflate(R.menu.username_long_click, menu);
		super.onCreateContextMenu(menu, v, menuInfo);
	}


	@Override
	public boolean onContextItemSelected(MenuItem item) {
		final AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		// Same one-step shift between list view position and list index as in item taps.
		final int position = menuInfo.position-1;
		switch (item.getItemId()) {

		case R.id.delete:
			ThreadUtil.execute(new Runnable() {
				public void run() {
					DeleteDiscuss discuss = new DeleteDiscuss();
					discuss.setFolder_id(list.get(position).getFolder_id());
					// Only a result field equal to Success removes the row, through message 1 on
					// the main thread; anything else toasts a failure.
					JSONObject jsonObject = JSONObject.parseObject(HttpUtils.httpPost(handler,"http://www.server.example/api/userDiscuss/delete", getActivity(), JSON.toJSONString(discuss)));
					if (jsonObject.getString("result").equals("Success")) {
						//发送删除信号
						Util.sendMsg(handler, 1, position);
					} else {
						Util.sendMsg(handler, 0, "删除失败");
					}
				};
			});
			break;

		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * 获取子fragment对应的数据
	 */
	final void getDiscuss(){
		// Runs off the main thread and reaches the UI only through handler messages; the URL is
		// picked by id before the shared request object is executed.
		HttpRequestService instance = HttpRequestService.getInstance();
		if(id==1){//文件夹列表
			instance.setUrl("http://www.server.example/api/userDiscuss/folderList");
		}else{
			instance.setUrl("http://www.server.example/api/userDiscuss/blockList");
		}
		try {
			String result = instance.execute(true,2);
			if(TextUtils.isEmpty(result)){
				Util.sendMsg(handler, 0, getString(R.string.other_exception));
				return;
			}
			// transfer makes the method call itself and request again; jump opens LoginActivity
			// with CLEAR_TOP and ends without a message.
			if("transfer".equals(result)){//重新请求
				getDiscuss();
				return;
			}else if("jump".equals(result)){//跳转登录页面
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				getActivity().startActivity(intent);
				return;
			}
			// The reply is parsed twice: first only for statusCode, then into the matching type,
			// 200 carrying the Discuss list and 501 carrying a message text.
			StatusCode statusCode = JSON.parseObject(result,StatusCode.class);
			if("200".equals(statusCode.getStatusCode())){
				DiscussResp resp = JSON.parseObject(result,DiscussResp.class);
				Util.sendMsg(handler, 2, resp.getResult());
			}else if("501".equals(statusCode.getStatusCode())){
				StatusCodeAndResult codeAndResult = JSON.parseObject(result,StatusCodeAndResult.class);
				Util.sendMsg(handler, 0, codeAndResult.getResult());
			}else{
				Util.sendMsg(handler, 0, getString(R.string.other_exception));
			}
		} catch (ConnectTimeoutException e) {
			// getString needs the fragment attached to an activity, so exceptions are reported
			// only while isAdded is true.
			if (isAdded())// 离开页面后不再提示
				Util.sendMsg(handler, 0, getString(R.string.net_time_out));
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			if (isAdded())
				Util.sendMsg(handler, 0, getString(R.string.net_time_out));
			e.printStackTrace();
		} catch (JSONException e) {
			if (isAdded())
				Util.sendMsg(handler, 0, getString(R.string.json_failed));
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			if (isAdded())
				Util.sendMsg(handler, 0, getString(R.string.other_exception));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 1 from the detail screen carries isShield, the folder's blocked state after the
		// visit.
		if (requestCode == 0 && resultCode == 1) {
			Bundle bundle = data.getExtras();
			Boolean isShield = bundle.getBoolean("isShield", false);
			if (id == 1) {//文件夹列表
				// In the folder list, a folder that became blocked leaves the list.
				if (isShield) {
					list.remove(pos);
					adapter.notifyDataSetChanged();
				}
			} else {//屏蔽列表
				//如果是已经完成了,直接返回
				Boolean isFinish = bundle.getBoolean("finish", false);
				Log.i("123", "结束=" + isFinish);
				// In the blocked list, finish closes the host activity; otherwise a folder no
				// longer blocked leaves the list.
				if (isFinish) {
					getActivity().finish();
				} else {
					if (!isShield) {
						list.remove(pos);
						adapter.notifyDataSetChanged();
					}
				}

			}
		} else if (requestCode == 1 && resultCode == 2) {
			// ShieldAcitivity returned with result 2, so blocking may have changed; show loading
			// and fetch again.
			ll_loading.setVisibility(View.VISIBLE);
			ThreadUtil.execute(new Runnable() {
				@Override
				public void run() {
					getDiscuss();
				}
			});
			return;
		}
	}


}
