/*
 * Shows a folder's discussion thread, lets the user post comments with @-mentions, and toggles
 * whether the folder's messages are blocked. Network calls run on ThreadUtil background threads
 * and report back by posting codes to the single handler, which updates mListDiscuss and the list
 * on the main thread: 0 error toast, 1 history page, 2 mention candidates, 6 block state, 7 live
 * comment. Older comments come in pages over HTTP and are put in front of the list. New ones
 * arrive over a WebSocket and go at the end. A one-second scheduled task reconnects the socket
 * whenever mClient is null, and onDestroy cancels that task and closes the client.
 */
package com.talnorio.leftnavigation.discuss;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.talnorio.R;
import com.talnorio.Login.LoginActivity;
import com.talnorio.base.MyApplication;
import com.talnorio.base.RefreshListView;
import com.talnorio.base.RefreshListView.OnRefreshListener;
import com.talnorio.base.StatusCode;
import com.talnorio.base.StatusCodeAndResult;
import com.talnorio.file.bean.AtCollabsBean;
import com.talnorio.file.bean.Deferred;
import com.talnorio.file.bean.GetCollabsResp;
import com.talnorio.file.bean.ImageBean;
import com.talnorio.file.bean.MessageLogin;
import com.talnorio.file.bean.Promise;
import com.talnorio.file.bean.SocketDiscussLoginBean;
import com.talnorio.http.HttpRequestService;
import com.talnorio.util.CharacterParser;
import com.talnorio.util.FileOperation;
import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;
import com.talnorio.util.UtilsList;

import java.net.SocketTimeoutException;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.http.conn.ConnectTimeoutException;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

public class DiscussFolderDetailActivity extends Activity{

	private LinearLayout ll_back;
	private ImageView iv_folder;
	ImageView iv_shield;
	private Button btn_send;
	private TextView tv_title,tv_path,tv_name;
	RefreshListView lv_discuss;
	EditText et_content;
	/**
	 * Comments in display order: fetched pages are put in front, and live or locally sent comments
	 * are added at the end.
	 */
	List<DiscussFolderDetailBean> mListDiscuss;
	String mFolderID;
	String mFolderName;
	private CharacterParser mCharacterParser;
	/**
	 * isShield starts as false when the "id" extra is 1 and true otherwise, and is updated by
	 * handler code 6; isMainShield comes straight from the intent and decides whether a result is
	 * returned on exit.
	 */
	boolean isShield,isMainShield;
	ProgressDialog pd_loading;
	DiscussFolderDetailAdapter mDiscussAdapter;
	private ArrayList<ImageBean> mListImages;
	volatile WebSocketClient mClient;
	ScheduledFuture<?> timerFuture = null;
	/**
	 * mIsATInsert is true while the mention picker is open for the "@" typed at offset
	 * mATPosition.
	 */
	boolean mIsATInsert = false;
	int mATPosition = 0;
	/**
	 * Both maps share a key, the text offset of an inserted name's last character; mMaps holds the
	 * name's length and mUserIDs the user's id.
	 */
	Map<Integer, Integer> mMaps;
	Map<Integer,String> mUserIDs;
	private RelativeLayout rl_preview;
	/**
	 * top_id "0" asks for the newest page; after each full page it becomes that page's first id,
	 * so the next request continues from there.
	 */
	int pagesize=6;
	String top_id="0";
	private String UserID;
	int id;
	/**
	 * Tells handler code 1 to scroll to the bottom instead of the top; it is cleared after one
	 * use.
	 */
	boolean isSend =false;
	/**
	 * Without isMainShield the current block state goes back to the caller under result code 1;
	 * with it the screen just closes.
	 */
	private OnClickListener BackListener = new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			if(!isMainShield){
				Intent intent = getIntent();
				Bundle bundle = new Bundle();
				bundle.putBoolean("isShield", isShield);		
	            intent.putExtras(bundle);
	            setResult(1, intent);
			}
			finish();
		}
	};
	/**
	 * Unless isMainShield, stores this folder in the "info" preferences, with a fixed permission
	 * string, for the caller to open, and flags a refresh; only a launch with id 2 also returns
	 * "finish" true.
	 */
	private OnClickListener OpenListener = new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			if(isMainShield){
				finish();
			}else{
				MyApplication.isNeedRefreshNoti=true;
				SharedPreferences preferences = getSharedPreferences("info", MODE_APPEND);
				Editor editor = preferences.edit();
				
				editor.putString("noti_id", mFolderID);
				editor.putString("noti_name", mFolderName);
				editor.putString("noti_permission", "1111111");
				editor.commit();
				if(id==2){
				Intent intent = getIntent();
				Bundle bundle = new Bundle();
				bundle.putBoolean("finish", true);		
	            intent.putExtras(bundle);
	            setResult(1, intent);
				}
				finish();
			}
		}
	};
	private OnClickListener ShieldListener = new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			// The toggle request runs off the main thread, and its new state comes back through
			// handler code 6.
			ThreadUtil.execute(new Runnable() {
				
				@Override
				public void run() {
					BlockMsg mBlockMsg = new BlockMsg();
					mBlockMsg.setFolder_id(mFolderID);
					mBlockMsg.setObj_type("folder");
					String message = JSON.toJSONString(mBlockMsg);
					SwitchBlockMsg(message);
				}
			});
		}
	};
	private OnClickListener SendListener = new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			if(TextUtils.isEmpty(et_content.getText().toString()))
			{
				Toast.makeText(DiscussFolderDetailActivity.this, getString(R.string.please_input_discuss_content), Toast.LENGTH_SHORT).show();
			}else{				
				// Makes the next history reply scroll to the end, where the sent comment shows.
				isSend = true;
				final String comment =	et_content.getText().toString();
				// 本条提醒的人只随本条发送
				final Map<Integer,String> userIDs = new HashMap<Integer,String>(mUserIDs);
				// The maps are cleared before sendMessage empties the field, so the TextWatcher
				// run by that setText("") finds no mention keys to act on.
				mUserIDs.clear();
				mMaps.clear();
				ThreadUtil.execute(new Runnable() {
					
					@Override
					public void run() {
						FileOperation.getInstance().createDiscuss(DiscussFolderDetailActivity.this, 
								handler, mFolderID, "folder", comment, userIDs);	
					}
				});
			
				// Adds the comment locally at once; the socket copy of it is skipped in handler
				// code 7.
				sendMessage(et_content.getText().toString());
			}
		}
	};
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Removing the last character of a mention removes the whole mention. Example: "hi @"
			// puts "Ann" at offsets 4 to 6 with key 6 and length 3. A backspace at 6 deletes 6-3=3
			// to 6, which leaves "hi ".
			if(before > 0 && mMaps.containsKey(start))
			{
				int length = mMaps.remove(start);
				// Entries go before the nested delete, because that delete fires this watcher
				// again and must not match the same key.
				mUserIDs.remove(start);
				Util.shiftMentions(mMaps, mUserIDs, start, before, count);
				et_content.getText().delete(start-length, start);
				return;
			}
			Util.shiftMentions(mMaps, mUserIDs, start, before, count);
			if(!TextUtils.isEmpty(s))
			{
				
				// An edit at or before the pending "@" cancels the pending insert.
				if(start<=mATPosition)
				{
					mIsATInsert = false;
				}
				
				// The text from the edit's start to the end is just "@" only when "@" was typed as
				// the last character, so an "@" typed mid-text opens no picker.
				String atNumString = s.toString().substring(start);
				if("@".equalsIgnoreCase(atNumString))
				{
					mIsATInsert = true;
					mATPosition = start;
					Intent intent = new Intent(DiscussFolderDetailActivity.this, AtCollabsActivity.class);
					DiscussFolderDetailActivity.this.startActivityForResult(intent, 0);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 0 is the mention picker, and result 1 means a user was chosen from
		// UtilsList.searchcollabs.
		if(requestCode == 0 && resultCode == 1)
		{
			int position = data.getIntExtra("position",0);
			AtCollabsBean mAtCollabsBean = UtilsList.searchcollabs.get(position);
			String user_name = mAtCollabsBean.getUser_name();
			
			SpannableString spanString = new SpannableString(user_name);
			ForegroundColorSpan span =new ForegroundColorSpan(getResources().getColor(R.color.blue_28359B));
			spanString.setSpan(span,0,user_name.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			if(mIsATInsert)
			{
			mIsATInsert = false;
			Editable editable = et_content.getText();
			// Drops anything typed after the "@" while the picker was open, so the name follows
			// the "@" directly.
			editable.delete(mATPosition+1, editable.toString().length());
			et_content.append(spanString);
			et_content.setSelection(et_content.getText().toString().length());
			// The key is the offset of the name's last character, taken before the tab separator
			// is added.
			mMaps.put(et_content.getText().toString().length() -1,spanString.length());
			mUserIDs.put(et_content.getText().toString().length() -1,mAtCollabsBean.getUser_id());
			et_content.append("\t");
			}
		}
	}
	Handler handler = new Handler(new Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Every reply ends the pull-to-refresh spinner, whatever its code.
			lv_discuss.onRefreshComplete();
			switch (msg.what) {
			case 1:
				if(pd_loading!=null){
					pd_loading.dismiss();
					pd_loading=null;
				}
				ArrayList<DiscussFolderDetailBean> mListResults =	(ArrayList<DiscussFolderDetailBean>) msg.obj;			
				if(mListResults!=null)
				{
					// Only a full page (6 items) moves top_id and keeps pull-to-refresh on; a
					// shorter or null page means no older comments are left.
					if(mListResults.size()==pagesize){
						top_id = mListResults.get(0).getId();
					}
					if(mListResults.size()==pagesize){
						lv_discuss.setRefreshable(true);
					}else{
						lv_discuss.setRefreshable(false);
					}
				}else{
					lv_discuss.setRefreshable(false);
					mListResults = new ArrayList<DiscussFolderDetailBean>();					
				}	
				// Inserting at 0 puts the older page above the comments already shown.
				mListDiscuss.addAll(0, mListResults);
				if(mListDiscuss.size()==0){
					Toast.makeText(DiscussFolderDetailActivity.this, "无数据", Toast.LENGTH_SHORT).show();
				}
				if(mDiscussAdapter == null)
				{
					mDiscussAdapter = new DiscussFolderDetailAdapter(DiscussFolderDetailActivity.this,mListDiscuss);			
					lv_discuss.setAdapter(mDiscussAdapter);
				}else
				{
					mDiscussAdapter.notifyDataSetChanged();
				}		
				// The first load and post-send loads scroll to the newest comment, and a
				// pull-to-refresh scrolls to the top of the new page.
				if(isSend){
				isSend = false;
				lv_discuss.setSelection(mListDiscuss.size());}
				else{
					lv_discuss.setSelection(0);
				}
				break;

			case 2:
				// Stores the users who can be mentioned in this folder for the mention picker.
				UtilsList.listatcollabs=(ArrayList<AtCollabsBean>) msg.obj;

				break;
			case 0:
				if(pd_loading!=null){
					pd_loading.dismiss();
					pd_loading=null;
				}
				Toast.makeText(DiscussFolderDetailActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
				break;
			case 6:
				isShield = (Boolean) msg.obj;	
				if(isShield){
					iv_shield.setImageResource(R.drawable.discuss_shield_on);
				}else{
					iv_shield.setImageResource(R.drawable.discuss_shield_off);
				}
				break;
			case 7:
				DiscussFolderDetailBean mDFDB = (DiscussFolderDetailBean) msg.obj;
				// The user's own "discuss" events from "AndroidPhone" are skipped, since
				// sendMessage has already added them.
				if(mDFDB.getUser_id().equals(MyApplication.user_id)&&mDFDB.getAction().equals("discuss")&&"AndroidPhone".equals(mDFDB.getDevice_name())){
					
				}else{
				mListDiscuss.add(mDFDB);		
				if(mDiscussAdapter != null){
					mDiscussAdapter.notifyDataSetChanged();
				}
				lv_discuss.setSelection(mListDiscuss.size());
				}
				break;
			default:
				break;
			}
			// Returning false also lets the Handler's own handleMessage run.
			return false;
		}
	});
	/**
	 * Runs on a background thread and toggles the block state on the server. The JSON result's
	 * "is_block" is posted as code 6. A 501 status posts the server's result text as a toast, and
	 * any other status, an empty reply or an exception posts a fixed error string as code 0.
	 */
	final void SwitchBlockMsg(String message){
		HttpRequestService httpRequestService = HttpRequestService.getInstance();
		httpRequestService.setMessage(message);
		httpRequestService.setUrl("http://www.server.example/api/folder/switchBlockMsg");
		try {
			String res = httpRequestService.execute(true,1);
			if(TextUtils.isEmpty(res))
			{
				Util.sendMsg(handler, 0, getString(R.string.other_exception));
			}else
			{
				// "transfer" repeats the same request by calling this method again; "jump" opens
				// the login screen with the back stack cleared down to it.
				if("transfer".equals(res))
				{
					SwitchBlockMsg(message);
				}else if("jump".equals(res))	
				{
					Intent intent_login = new Intent(DiscussFolderDetailActivity.this,LoginActivity.class);
					intent_login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent_login);
				}
				else{
					StatusCode mStatusCode = JSON.parseObject(res, StatusCode.class);					
					if("200".equals(mStatusCode.getStatusCode()))
					{
						
						JSONObject json = JSONObject.parseObject(res);
						json = json.getJSONObject("result");
						boolean is_block = json.getBoolean("is_block");
						Util.sendMsg(handler, 6, is_block);
						
					}else if("501".equals(mStatusCode.getStatusCode()))
					{
						
						StatusCodeAndResult mStatusCodeAndResult = JSON.parseObject(res, StatusCodeAndResult.class);
						
						Util.sendMsg(handler, 0, mStatusCodeAndResult.getResult());
					}else
					{
						Util.sendMsg(handler, 0, getString(R.string.request_error));
						
					}
				}
			}
		} catch (ConnectTimeoutException e) {
			Util.sendMsg(handler, 0, getString(R.string.net_time_out));
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			Util.sendMsg(handler, 0, getString(R.string.net_time_out));
			e.printStackTrace();
		} catch (JSONException e) {
			Util.sendMsg(handler, 0, getString(R.string.json_failed));
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			Util.sendMsg(handler, 0, getString(R.string.other_exception));
		}
	}
	/**
	 * Runs on a background thread and fetches one page of pagesize comments before top_id for the
	 * object. The result list is posted as code 1, and errors go to code 0 in the same way as
	 * SwitchBlockMsg.
	 */
	final void getDiscussByID(String mObjID,String type){
		HttpRequestService httpRequestService = HttpRequestService.getInstance();
		httpRequestService.setUrl("http://www.server.example/api/userDiscuss/list?obj_id="+mObjID+"&obj_type="+type+"&pagesize="+pagesize+"&top_id="+top_id);
		try {
			String res = httpRequestService.execute(true,2);
			if(TextUtils.isEmpty(res))
			{
				Util.sendMsg(handler, 0, getString(R.string.other_exception));
			}else
			{
				if("transfer".equals(res))
				{
					getDiscussByID(mObjID,type);
				}else if("jump".equals(res))	
				{
					// This runs off the main thread, so the loading dialog is dismissed through
					// the handler before the login screen opens.
					handler.post(new Runnable() {
						@Override
						public void run() {
							if(pd_loading!=null){
								pd_loading.dismiss();
								pd_loading=null;
							}
						}
					});
					Intent intent_login = new Intent(DiscussFolderDetailActivity.this,LoginActivity.class);
					intent_login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent_login);
				}
				else{
					StatusCode mStatusCode = JSON.parseObject(res, StatusCode.class);					
					if("200".equals(mStatusCode.getStatusCode()))
					{
						
						DiscussFolderDetailResp mDiscussFolderDetailResp = JSON.parseObject(res, DiscussFolderDetailResp.class);
						
						Util.sendMsg(handler, 1, mDiscussFolderDetailResp.getResult());
						
					}else if("501".equals(mStatusCode.getStatusCode()))
					{
						
						StatusCodeAndResult mStatusCodeAndResult = JSON.parseObject(res, StatusCodeAndResult.class);
						
						Util.sendMsg(handler, 0, mStatusCodeAndResult.getResult());
					}else
					{
						Util.sendMsg(handler, 0, getString(R.string.request_error));
						
					}
				}
			}
		} catch (ConnectTimeoutException e) {
			Util.sendMsg(handler, 0, getString(R.string.net_time_out));
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			Util.sendMsg(handler, 0, getString(R.string.net_time_out));
			e.printStackTrace();
		} catch (JSONException e) {
			Util.sendMsg(handler, 0, getString(R.string.json_failed));
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			Util.sendMsg(handler, 0, getString(R.string.other_exception));
		}
	}


	/**
	 * Fetches the users who can be mentioned on the shared object and posts them as code 2 only on
	 * status 200; every other outcome posts nothing.
	 */
	final void getShareCollabs(String folder_id,String obj_type){
		HttpRequestService request = HttpRequestService.getInstance();
		request.setUrl("http://www.server.example/api/share/obj/"+folder_id+"?type="+obj_type);

		try {
		String res = request.execute(true,2);
		if(!TextUtils.isEmpty(res))
		{
			if("transfer".equals(res))
			{
				getShareCollabs(folder_id,obj_type);
			}else if("jump".equals(res))
			{
				Intent intent_login = new Intent(DiscussFolderDetailActivity.this,LoginActivity.class);
				intent_login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent_login);
			}else{
				GetCollabsResp resp = JSON.parseObject(res, GetCollabsResp.class);
				if("200".equals(resp.getStatusCode()))
				{
					List<AtCollabsBean> mListBeans = resp.getResult().getAt_user_list();
					Util.sendMsg(handler, 2, mListBeans);
				}
			}
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
	}
	
	

	
	/**
	 * Reads the current block state and answers as code 6. Its replies and errors are handled in
	 * the same way as SwitchBlockMsg.
	 */
	final void getSwitchBlockMsg(String folder_id){
		HttpRequestService httpRequestService = HttpRequestService.getInstance();
		httpRequestService.setUrl("http://www.server.example/api/folder/isBlockMsg/"+folder_id+"?obj_type=folder");
		try {
			String res = httpRequestService.execute(true,2);
			if(TextUtils.isEmpty(res))
			{
				Util.sendMsg(handler, 0, getString(R.string.other_exception));
			}else
			{
				if("transfer".equals(res))
				{
					getSwitchBlockMsg(folder_id);
				}else if("jump".equals(res))	
				{
					Intent intent_login = new Intent(DiscussFolderDetailActivity.this,LoginActivity.class);
					intent_login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent_login);
				}
				else{
					StatusCode mStatusCode = JSON.parseObject(res, StatusCode.class);					
					if("200".equals(mStatusCode.getStatusCode()))
					{
						
						JSONObject json = JSONObject.parseObject(res);
						json = json.getJSONObject("result");
						boolean is_block = json.getBoolean("is_block");
						Util.sendMsg(handler, 6, is_block);
						
					}else if("501".equals(mStatusCode.getStatusCode()))
					{
						
						StatusCodeAndResult mStatusCodeAndResult = JSON.parseObject(res, StatusCodeAndResult.class);
						
						Util.sendMsg(handler, 0, mStatusCodeAndResult.getResult());
					}else
					{
						Util.sendMsg(handler, 0, getString(R.string.request_error));
						
					}
				}
			}
		} catch (ConnectTimeoutException e) {
			Util.sendMsg(handler, 0, getString(R.string.net_time_out));
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			Util.sendMsg(handler, 0, getString(R.string.net_time_out));
			e.printStackTrace();
		} catch (JSONException e) {
			Util.sendMsg(handler, 0, getString(R.string.json_failed));
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			Util.sendMsg(handler, 0, getString(R.string.other_exception));
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903069);
		
		// initView must come first, since initLogic attaches listeners to the views it finds.
		initView();
		initLogic();
		mListDiscuss = new ArrayList<DiscussFolderDetailBean>();
		mCharacterParser = CharacterParser.getInstance();
		Intent intent = this.getIntent();
		id=intent.getIntExtra("id", 1);
		if(id==1){
			isShield = false;
		}else{
			isShield = true;
		}
		isMainShield = intent.getBooleanExtra("isMainShield", false);
		mFolderName = intent.getStringExtra("folder_name");
		mFolderID = intent.getStringExtra("folder_id");
		UserID = intent.getStringExtra("user_id");
		tv_title.setText(mFolderName);
 		
		if(isShield){
				iv_shield.setImageResource(R.drawable.discuss_shield_on);
		}else{
				iv_shield.setImageResource(R.drawable.discuss_shield_off);
		}
	
		pd_loading = new ProgressDialog(this);
		pd_loading.show();
		pd_loading.setMessage(getString(R.string.loading));
		// The first page scrolls to the newest comment.
		isSend=true;
		ThreadUtil.execute(new Runnable() {
			
			@Override
			public void run() {
				// These three calls run in order on one background thread. The block state is
				// fetched only for isMainShield.
				getDiscussByID(mFolderID,"folder");
				getShareCollabs(mFolderID,"folder");
				if(isMainShield){
					getSwitchBlockMsg(mFolderID);
				}
			}
		});
		// Starts the reconnect ticks that open the live socket.
		schedulerThreadUtil();
	}
	
	private void initLogic() {	
		// The maps are created before the TextWatcher that reads them is registered.
		mMaps = new HashMap<Integer, Integer>();
		mUserIDs = new HashMap<Integer, String>();
		ll_back.setOnClickListener(BackListener);
		iv_shield.setOnClickListener(ShieldListener);
		iv_folder.setOnClickListener(OpenListener);
		btn_send.setOnClickListener(SendListener);
		et_content.addTextChangedListener(textWatcher);
		et_content.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				lv_discuss.setSelection(mListDiscuss.size());
			}
		});
		
		lv_discuss.setonRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Each pull loads the next older page from the current top_id.
				ThreadUtil.execute(new Runnable()
				{
					@Override
					public void run() {
						getDiscussByID(mFolderID,"folder");
					}
				});
			}
		});	
	}
	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.act_df_ll_back);
		iv_folder = (ImageView) findViewById(R.id.act_discuss_folder_detail_iv_folder);
		iv_shield = (ImageView) findViewById(R.id.act_discuss_folder_detail_iv_shield);
		btn_send = (Button) findViewById(R.id.act_discuss_folder_detail_btn_send);
		tv_title = (TextView) findViewById(R.id.act_df_tv_filename);
		et_content = (EditText) findViewById(R.id.act_discuss_folder_detail_et_content);
		lv_discuss = (RefreshListView) findViewById(R.id.act_discuss_folder_detail_lv);
	}
	/**
	 * Runs on the scheduler thread. connectBlocking waits for the handshake, and onOpen then sends
	 * a "login" message carrying the folder id and access token. Each incoming frame is parsed as
	 * a comment and posted as code 7. onClose sets mClient to null, so the next one-second tick
	 * connects again. Exceptions during connection are only printed.
	 */
	public void WebSocketClientConn() {
		try {
			mClient=new WebSocketClient(new URI("ws://www.server.example:3232"), new Draft_6455() ) {
				
				@Override
				public void onOpen(ServerHandshake handshakedata) {
					SocketDiscussLoginBean mSocketDiscussLoginBean = new SocketDiscussLoginBean();
					MessageLogin mMessageLogin = new MessageLogin();
					Deferred mDeferred = new Deferred();
					Promise mPromise = new Promise();
					mMessageLogin.setFolder_id(mFolderID);
					mMessageLogin.setName("xx");
					mMessageLogin.setToken(MyApplication.access_token);
					mMessageLogin.setType("login");
					mDeferred.setPromise(mPromise);
					mSocketDiscussLoginBean.setDeferred(mDeferred);
					mSocketDiscussLoginBean.setMessage(mMessageLogin);
					mClient.send(JSON.toJSONString(mSocketDiscussLoginBean));
				}
				
				@Override
				public void onMessage(String message) {
					DiscussFolderDetailBean mDiscussFolderDetailBean = JSON.parseObject(message,DiscussFolderDetailBean.class);
					Log.i("123", "返回="+message);
					
					Util.sendMsg(handler, 7, mDiscussFolderDetailBean);
				}
				
				@Override
				public void onError(Exception ex) {
					Log.i("123", "reasononError="+ex.getMessage());
				}
				
				@Override
				public void onClose(int code, String reason, boolean remote) {
					Log.i("123", "结束断开");
					mClient = null;
				}
			};
			mClient.connectBlocking();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the reconnect ticks so a closed socket is not reopened after the screen is gone.
		timerFuture.cancel(true);
		// A local copy is used because onClose, on the socket's thread, can null the volatile
		// field between the check and the close.
		WebSocketClient client = mClient;
		if(client!=null){
			client.close();
		}
	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns the same result as BackListener.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            	
            	if(!isMainShield){
    				Intent intent = getIntent();
    				Bundle bundle = new Bundle();
    				bundle.putBoolean("isShield", isShield);		
    	            intent.putExtras(bundle);
    	            setResult(1, intent);
    			}
    			finish();
        }
        return false;
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	public void schedulerThreadUtil(){
		// Ticks start at once and repeat every second; each tick connects only when no client
		// exists.
		timerFuture =	ThreadUtil.scheduleAtFixedRate(new Runnable() {

			@Override
			public void run() {
				if(mClient == null){
					Log.i("123", "开始连接");
					WebSocketClientConn();
				}	
			}
		}, 0, 1, TimeUnit.SECONDS);
	}
	//发送讨论内容
	public void sendMessage(String comment)
	{

		// Builds a local copy of the sent comment for immediate display: the current time as
		// "yyyy/MM/dd HH:mm", the user's avatar path and name, and action "discuss".
		DiscussFolderDetailBean mDiscussFolderDetailBean = new DiscussFolderDetailBean();
		
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
		String f_c_d = formatter.format(date);
		mDiscussFolderDetailBean.setFormat_date(f_c_d+"");
		mDiscussFolderDetailBean.setContent(comment);
		mDiscussFolderDetailBean.setAvatar("/api/user/avatar/"+MyApplication.user_id+"?token="+MyApplication.access_token);
		mDiscussFolderDetailBean.setUser_name(MyApplication.real_name);
		mDiscussFolderDetailBean.setAction("discuss");
		mDiscussFolderDetailBean.setUser_id(MyApplication.user_id);
		// show the "today" break line unless an earlier message already carries it
		for(int i = mListDiscuss.size()-1;i>=0;i--){
			// Entries without a break line are passed over. The first one that has a break line
			// decides: "今天" there means today's line is already shown, so this one gets "". Any
			// other value gives this one "今天". If no entry has one, "今天" stays set.
			String mString=mListDiscuss.get(i).getBreakline_date();
			if(TextUtils.isEmpty(mString)){
				mDiscussFolderDetailBean.setBreakline_date("今天");
			}else{
				if(mString.equals("今天")){
					mDiscussFolderDetailBean.setBreakline_date("");
					break;
				}
				mDiscussFolderDetailBean.setBreakline_date("今天");
				break;
			}
		}
		// An empty list skips the loop, so the first comment always gets the break line.
		if(mListDiscuss.size()==0){
			mDiscussFolderDetailBean.setBreakline_date("今天");
		}
		mListDiscuss.add(mDiscussFolderDetailBean);
		if(mDiscussAdapter == null)
		{
			mDiscussAdapter = new DiscussFolderDetailAdapter(DiscussFolderDetailActivity.this,mListDiscuss);			
			lv_discuss.setAdapter(mDiscussAdapter);
		}else
		{
			mDiscussAdapter.notifyDataSetChanged();
		}
		
		lv_discuss.setSelection(mListDiscuss.size());
		// Clearing the field fires the TextWatcher; the mention maps were emptied before this
		// call.
		et_content.setText("");
	
	}

}
