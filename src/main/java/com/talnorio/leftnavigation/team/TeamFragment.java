/*
 * Shows the user's teams and lets them pick a default team. Both network calls run on a ThreadUtil
 * worker and report back through the one handler, whose callback runs on the thread that built the
 * fragment. A message with what 1 carries the fetched team list, and a message with what 0 carries
 * text to toast. Both dismiss the loading dialog and refresh the adapter. Each row compares its
 * cloud id with MyApplication.cloud_id_default, so changing that field and refreshing moves the
 * "current team" mark.
 */
package com.talnorio.leftnavigation.team;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.talnorio.R;
import com.talnorio.adapter.CommonAdapter;
import com.talnorio.adapter.ViewHolder;
import com.talnorio.base.MyApplication;
import com.talnorio.base.StatusCodeAndResult;
import com.talnorio.util.HttpUtils;
import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TeamFragment extends Fragment {
	ListView lv_team;
	/**
	 * The same list object is handed to the adapter, so it must be changed in place rather than
	 * replaced.
	 */
	List<Team> list;
	BaseAdapter adapter;
	ProgressDialog pd_loading;
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Any message ends the current request, so the dialog from whichever call was running
			// is closed first.
			if (pd_loading != null) {
				pd_loading.dismiss();
				pd_loading = null;
			}
			switch (msg.what) {
			case 0:
				// Confirmation text: the toast shows it, and the refresh redraws the rows against
				// the new default id.
				String info = (String) msg.obj;
				Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
				adapter.notifyDataSetChanged();
				break;
			case 1:
				List<Team> temp = (List<Team>) msg.obj;
				// Clearing and refilling keeps the list instance the adapter holds, so the adapter
				// sees the new data.
				list.clear();
				list.addAll(temp);
				// drop the cloud with id "0" from the list
				Iterator<Team> iterator = list.iterator();
				while (iterator.hasNext()) {
					if(iterator.next().getCloud_id().equals("0")) {
						iterator.remove();
					}
				}
				adapter.notifyDataSetChanged();
				break;
			}
			return false;
		}
	});

	private void initView(View view) {
		lv_team = (ListView) view.findViewById(R.id.frag_team_lv);
	}
	/**
	 * Shows a blocking dialog, then PUTs the chosen id. After a non-null response it records the
	 * id as the default and posts message 0.
	 */
	public void changeDefaultTeam(final String cloudId) {
		pd_loading = new ProgressDialog(getActivity());
		pd_loading.show();
		pd_loading.setMessage("加载中...");
		pd_loading.setCancelable(false);
		pd_loading.setCanceledOnTouchOutside(false);
		Cloud cloud=new Cloud();
		cloud.setCloud_id(cloudId);
		// The JSON body is built from a Cloud bean, so its only field is the cloud id.
		final String message=JSON.toJSONString(cloud);
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				String result = HttpUtils.httpPut(handler, "https://www.teamcloud.example/api/user/info",getActivity(),message);
				if (result != null) {
					StatusCodeAndResult statusCodeAndResult = JSON.parseObject(result, StatusCodeAndResult.class);
					// The default changes here on the worker thread, before the handler redraws
					// the rows.
					MyApplication.cloud_id_default=cloudId;
					Util.sendMsg(handler, 0, "设置默认团队成功");
				}
			}
		});
	}
	/**
	 * Shows a blocking dialog, then GETs the cloud list and posts it as message 1.
	 */
	public void getCloudList() {
		pd_loading = new ProgressDialog(getActivity());
		pd_loading.show();
		pd_loading.setMessage("加载中...");
		pd_loading.setCancelable(false);
		pd_loading.setCanceledOnTouchOutside(false);
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				String result = HttpUtils.httpGet(handler, "https://www.teamcloud.example/api/cloud/list",getActivity());
				if (result != null) {
					StatusCodeAndTeam teams = JSON.parseObject(result, StatusCodeAndTeam.class);
					List<Team> teamList = teams.getResult();
					// A missing result is sent as an empty list, so the handler's clear and addAll
					// work without a null check.
					Util.sendMsg(handler, 1, teamList != null ? teamList : new ArrayList<Team>());
				} 
			}
		});
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragement_team, null);
		initView(v);
		// The list and adapter are set up before getCloudList, so the adapter exists when message
		// 1 arrives.
		list=new ArrayList<Team>();
		adapter=new CommonAdapter<Team>(getActivity(),list,R.layout.item_team_choose ) {
			@Override
			public void convert(ViewHolder holder,final Team team,int postion) {
				holder.setText(R.id.item_team_name, team.getCloud_name());
				final TextView tv_button = (TextView) holder.getView(R.id.item_team_button);
				// The current default team's button is disabled and labelled as current. Every
				// other row gets an enabled button that sets that team as default.
				if(team.getCloud_id().equals(MyApplication.cloud_id_default)) {
					tv_button.setText("当前团队");
					tv_button.setEnabled(false);
				} else {
					tv_button.setText("设置为默认");
					tv_button.setEnabled(true);
				}
				tv_button.setBackgroundResource(R.drawable.rectongle_red);
				// The listener is set again on every bind because rows are reused for other teams.
				tv_button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						changeDefaultTeam(team.getCloud_id());
					}
				});
			}
		};
		lv_team.setAdapter(adapter);
		getCloudList();
		return v;
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	
}
