/*
 * Lets the user pick people to invite to a shared item, then sends one invitation request that
 * carries a seven-digit permission string. onCreate reads the request from the launching intent.
 * It loads phone contacts and the server user list on two worker threads into the shared UtilsList
 * lists, and the handler hides the loading view once the server list arrives. Typed addresses,
 * suggestion picks and picker results become chips in breakLayout, and adding or removing a chip
 * keeps the selected flag of matching entries in the shared lists in step. The invite action
 * builds user and group entries from those flags and the typed addresses, posts them as JSON on a
 * worker thread, and the handler closes the screen on success.
 */
package com.talnorio.file;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.talnorio.Login.LoginActivity;
import com.talnorio.R;
import com.talnorio.base.StatusCode;
import com.talnorio.base.StatusCodeAndResult;
import com.talnorio.file.bean.CloudContactsResp;
import com.talnorio.file.bean.CloudGroups;
import com.talnorio.file.bean.CloudUserBean;
import com.talnorio.file.bean.ContactBean;
import com.talnorio.file.bean.InviteCollabsBean;
import com.talnorio.file.bean.InviteCollabsEmail;
import com.talnorio.file.bean.InviteCollabsGroups;
import com.talnorio.file.bean.InviteCollabsReq;
import com.talnorio.file.bean.InviteCollabsUser;
import com.talnorio.file.bean.InviteCollabsUsers;
import com.talnorio.file.bean.Person;
import com.talnorio.http.HttpRequestService;
import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;
import com.talnorio.util.UtilsList;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

public class InviteContacts extends Activity {
	/**
	 * Request code for the contact picker; onActivityResult checks the same value as the literal
	 * 1.
	 */
	private final int SELECT_CONTACTS = 1;
	String email;
	private TextView ll_loading_title;
	/**
	 * Set true only after the server user list has loaded with status 200; until then the
	 * add-contacts button does nothing.
	 */
	private boolean flage = false;
	private RelativeLayout rl_select_permission;
	private InviteCollabsReq inviteCollabsReq;
	private TextView tv_title;
	/**
	 * Permission digits sent with the invitation and edited by the switch dialog, with positions
	 * in the order described next to current_permission.
	 */
	String permission = "0111111";
	/**
	 * Permission carried in by the incoming request, used by the dialog to decide which switches
	 * may show as on; onCreate sets it to all ones when the request has none.
	 */
	String current_permission = "";
	// 第一位代表可看 第二位代表可下载 第三位代表可上传 第四位代表可删除 第五位代表可编辑 第六位代表可分享 第七位代表可协作
	Dialog dialog_select_permission;
	LinearLayout ll_loading;
	LineBreakLayout breakLayout;
	AutoCompleteTextView etmail;
	ArrayAdapter<String> adapter;
	TextView tv_permission;
	/**
	 * Maps suggestion text to a display name: a bare email and the form "name(email)" both map to
	 * the contact's name.
	 */
	Map<String, String> map = new HashMap<String, String>();
	/**
	 * Backing list of the autocomplete adapter; handler case 1 appends to it.
	 */
	ArrayList<String> contacts = new ArrayList<String>();
	ArrayList<Person> allcontact = new ArrayList<Person>();
	/**
	 * Keys of the email chips now shown, used to reject duplicate chips.
	 */
	ArrayList<String> selecteamil = new ArrayList<String>();
	/**
	 * Names of the group chips now shown, used the same way for group chips.
	 */
	ArrayList<String> selectname = new ArrayList<String>();
	/**
	 * Addresses entered by hand; InviteCollabs sends each one as an email entry, while picked
	 * contacts are sent from their selected flags.
	 */
	ArrayList<String> shuruemail = new ArrayList<String>();
	/**
	 * Runs on the main thread so worker threads can report back: 2 means the invitation succeeded,
	 * 0 carries a toast text and hides the loading view, 1 carries Person suggestions, and 8 means
	 * the server list has loaded.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			case 2:
				ll_loading.setVisibility(View.GONE);
				Intent intent = getIntent();
				intent.putExtra("success", true);
				// Success still returns RESULT_CANCELED; the caller tells the outcome from the
				// "success" extra, which is true here and false on the back paths.
				setResult(RESULT_CANCELED, intent);
				finish();
				break;
			case 0:
				String message = (String) msg.obj;
				Toast.makeText(InviteContacts.this, message,
						Toast.LENGTH_SHORT).show();
				ll_loading.setVisibility(View.GONE);
				break;
			case 1:
				// Each person adds its email as a suggestion and, when the name is present and is
				// not itself an email, also "name(email)"; both keys map to the name. Example: Ann
				// with a@x gives the suggestions "a@x" and "Ann(a@x)".
				ArrayList<Person> contacts = (ArrayList<Person>) msg.obj;
				map = new HashMap<String, String>();
				if (contacts != null) {
					for (Person contact : contacts) {
						InviteContacts.this.contacts.add(contact.getEmail());
						map.put(contact.getEmail(), contact.getName());
						if (!TextUtils.isEmpty(contact.getName())
								&& !Util.isEmailFormat(contact.getName())) {
							map.put(contact.getName() + "(" + contact.getEmail()
									+ ")", contact.getName());

							InviteContacts.this.contacts.add(contact.getName()
									+ "(" + contact.getEmail() + ")");
						}
					}
				}
				// Setting the adapter again rebinds the view to the list the loop just extended.
				etmail.setAdapter(adapter);
				break;
			case 8:
				ll_loading.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			return false;
		}
	});

	private View.OnClickListener SelectPermissionDialogListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Builds the dialog afresh on each click. Switch icons come from two strings:
			// current_permission (what the request allows) and permission (what the user has
			// chosen).
			dialog_select_permission = new Dialog(InviteContacts.this,
					R.style.animation);
			dialog_select_permission.show();
			dialog_select_permission.setCanceledOnTouchOutside(true);
			Window window = dialog_select_permission.getWindow();
			// 设置显示动画
			window.setWindowAnimations(R.style.select_permission_anim);
			String others;
			String result;
			if (tv_permission.getText().toString().length() > 17) {
				others = tv_permission.getText().toString()
						.substring(17, tv_permission.getText().toString().length());
			} else {
				others = "";
			}
			// A "-1" is read as "0", so "-1111111" becomes "0111111" before the digits are
			// compared.
			result = current_permission.replace("-1", "0");
			char[] char_permission = result.toCharArray();
			char[] char_true = permission.toCharArray();

			window.setContentView(R.layout.dialog_app_select_permission);
			TextView tv_trueClick = (TextView) window.findViewById(R.id.tv_trueClick);
			ImageView iv_select_see = (ImageView) window.findViewById(R.id.iv_select_see);
			ImageView iv_select_download = (ImageView) window
					.findViewById(R.id.iv_select_download);
			ImageView iv_select_upload = (ImageView) window
					.findViewById(R.id.iv_select_upload);
			ImageView iv_select_delete = (ImageView) window
					.findViewById(R.id.iv_select_delete);
			ImageView iv_select_bianJi = (ImageView) window
					.findViewById(R.id.iv_select_bianJi);
			ImageView iv_select_share = (ImageView) window
					.findViewById(R.id.iv_select_share);
			ImageView iv_select_xieZuo = (ImageView) window
					.findViewById(R.id.iv_select_xieZuo);

			// A permission starting with "-" is reset to "-1111111" and one starting with "0" to
			// "0111111"; one starting with "1" is kept. char_true was copied before this reset, so
			// the icons show the earlier value while later toggles start from the reset one.
			if (permission.substring(0, 1).equals("-")) {
				permission = "-1111111";
			} else if (permission.substring(0, 1).equals("0")) {
				permission = "0111111";
			}
			// For each position: allowed and chosen shows switch_on; not allowed but chosen shows
			// switch_wuquanxian; any other pair keeps the layout's default image. Example: current
			// "1011111" with permission "0111111" gives switch_wuquanxian at position 1, switch_on
			// at positions 2 to 6, and the default at position 0.
			if (char_permission[0] == '1' && char_true[0] == '1') {
				iv_select_see.setImageResource(R.drawable.switch_on);
			} else if (char_permission[0] == '0' && char_true[0] == '1') {
				iv_select_see.setImageResource(R.drawable.switch_wuquanxian);
			}
			if (char_permission[1] == '1' && char_true[1] == '1') {
				iv_select_download.setImageResource(R.drawable.switch_on);
			} else if (char_permission[1] == '0' && char_true[1] == '1') {
				iv_select_download.setImageResource(R.drawable.switch_wuquanxian);
			}
			if (char_permission[2] == '1' && char_true[2] == '1') {
				iv_select_upload.setImageResource(R.drawable.switch_on);
			} else if (char_permission[2] == '0' && char_true[2] == '1') {
				iv_select_upload.setImageResource(R.drawable.switch_wuquanxian);
			}
			if (char_permission[3] == '1' && char_true[3] == '1') {
				iv_select_delete.setImageResource(R.drawable.switch_on);
			} else if (char_permission[3] == '0' && char_true[3] == '1') {
				iv_select_delete.setImageResource(R.drawable.switch_wuquanxian);
			}
			if (char_permission[4] == '1' && char_true[4] == '1') {
				iv_select_bianJi.setImageResource(R.drawable.switch_on);
			} else if (char_permission[4] == '0' && char_true[4] == '1') {
				iv_select_bianJi.setImageResource(R.drawable.switch_wuquanxian);
			}
			if (char_permission[5] == '1' && char_true[5] == '1') {
				iv_select_share.setImageResource(R.drawable.switch_on);
			} else if (char_permission[5] == '0' && char_true[5] == '1') {
				iv_select_share.setImageResource(R.drawable.switch_wuquanxian);
			}
			if (char_permission[6] == '1' && char_true[6] == '1') {
				iv_select_xieZuo.setImageResource(R.drawable.switch_on);
			} else if (char_permission[6] == '0' && char_true[6] == '1') {
				iv_select_xieZuo.setImageResource(R.drawable.switch_wuquanxian);
			}

			// the switches hand their clicks on to the permission item listener
			View.OnClickListener switchListener = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The listener switches on the clicked view's own id; the null adapter view
					// and the other arguments are not read.
					SelectPermissionListener.onItemClick(null, view, 0, view.getId());
				}
			};

			iv_select_see.setOnClickListener(switchListener);
			iv_select_download.setOnClickListener(switchListener);
			iv_select_upload.setOnClickListener(switchListener);
			iv_select_delete.setOnClickListener(switchListener);
			iv_select_bianJi.setOnClickListener(switchListener);
			iv_select_share.setOnClickListener(switchListener);
			iv_select_xieZuo.setOnClickListener(switchListener);
			// Toggles change permission at once; confirming only copies it into tv_permission and
			// closes the dialog, while tapping outside closes it without that copy.
			tv_trueClick.setOnClickListener(CancelSelectPermissionListener);
		}
	};

	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		// The launching intent must carry a bundle "invite" that holds a serializable
		// InviteCollabsReq, because the reads below use it without checks.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_contacts);
		initView();
		setFinishOnTouchOutside(false);
		Intent intent=getIntent();
		Bundle bundle = intent
				.getBundleExtra("invite");
		inviteCollabsReq = (InviteCollabsReq) bundle.getSerializable("inviteCollabsReq");
		current_permission  = TextUtils.isEmpty(inviteCollabsReq.getPermission()) ? "1111111" : inviteCollabsReq.getPermission();
		tv_title.setText("邀请他人进入'"+inviteCollabsReq.getComment()+"'处理工作");
		adapter = new ArrayAdapter<String>(this,
				R.layout.simple_dropdown_item_1line, contacts);
		etmail.setAdapter(adapter);
		ll_loading.setVisibility(View.VISIBLE);
		ll_loading_title.setText("");
		// Both shared lists are emptied before the loaders run, so code that reads them before a
		// loader finishes sees an empty list rather than an earlier screen's data.
		UtilsList.listlocalcontact = new ArrayList<ContactBean>();
		UtilsList.listservicecontact = new ArrayList<ContactBean>();
		ThreadUtil.execute(new Runnable() {

			@Override
			public void run() {
				final List<ContactBean> listlocalcontact = getLocalContacts();
				UtilsList.listlocalcontact = (ArrayList<ContactBean>) listlocalcontact;
			}
		});
		// A failed server load leaves the shared server list null; the error message it posts also
		// hides the loading view, and later readers check for null.
		ThreadUtil.execute(new Runnable() {

			@Override
			public void run() {
				final List<ContactBean> listservicecontact = getServerContacts("0");
				UtilsList.listservicecontact = (ArrayList<ContactBean>) listservicecontact;
				if (listservicecontact == null) {// 加载失败：提示并关闭加载框
					Util.sendMsg(handler, 0, getString(R.string.server_error));
				}
			}
		});
		// A picked suggestion is looked up in map, and the mapped name is what becomes the chip
		// key.
		etmail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				addTestViewByEmail(map
						.get(etmail.getText().toString().trim().replace("，", ",")
								.trim()));
			}
		});
		etmail.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// A trailing space, comma, full-width comma or semicolon ends an entry; any other
				// text only moves the cursor to the end.
				String arrc = etmail.getText().toString();
				char last = 0;
				if (!TextUtils.isEmpty(arrc)) {
					last = arrc.charAt(arrc.length() - 1);
				}
				if (last == ' ' || last == ',' || last == '，' || last == ';') {
					int cut = 1;
					if (last == ' ') {
						String projectCode = etmail.getText().toString().replace(" ", "");
						etmail.setText(projectCode);
						cut = 0;
					}

					// Text that matches a suggestion key becomes a chip for its mapped name. Other
					// text becomes a chip only if it is a valid email, and it is recorded in
					// shuruemail only once.
					if (map.containsKey(etmail.getText().toString()
							.substring(0, etmail.getText().toString().length() - cut))) {
						addTestViewByEmail(map
								.get(etmail.getText()
										.toString()
										.substring(
												0,
												etmail.getText().toString()
														.length() - cut).trim()
										.replace("，", ",").trim()));
					} else {
						String address =etmail
								.getText()
								.toString()
								.substring(0, etmail.getText().toString().length() - cut).trim()
								.replace("，", ",").trim();
						if (Util.isEmailFormat(address)) {
							int ok = 1;
							for (String temTextView : shuruemail) {

								if (temTextView.equals(address)) {
									ok = 0;
								}
							}
							if (ok != 0) {
								shuruemail.add(address);//添加地址
								addTestViewByEmail(address);
							}
							// The field is cleared only for a valid address; invalid text stays,
							// separator included, for the user to fix.
							etmail.setText("");
						}
					}
				} else {
					etmail.setSelection(etmail.getText().length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});


		// Delete on an empty field removes the last chip. Chips sit before breakLayout's final
		// child, so the last chip is at childCount-2 and a count of 1 means there are none. Tags
		// starting with "/" are group chips and clear that group's flag; other tags are email
		// keys, which are dropped from both lists and deselected. Returning true consumes the key.
		View.OnKeyListener keyListener = new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (KeyEvent.KEYCODE_DEL == keyCode
						&& event.getAction() == KeyEvent.ACTION_DOWN
						&& TextUtils.isEmpty(etmail.getText().toString()
								.replace(",", " "))) {
					if (breakLayout.getChildCount() > 1) {
						int i = breakLayout.getChildCount() - 1;
						Object temTextView = breakLayout.getChildAt(breakLayout.getChildCount() - 2).getTag();
						String temname = temTextView.toString();
						breakLayout.removeViewAt(breakLayout.getChildCount() - 2);
						if (temname.startsWith("/")) {
							selectname.remove(temname.substring(1, temname.length()));
							isselectIsgroup(temname.substring(1, temname.length()));
						} else {
							selecteamil.remove(temname);
							shuruemail.remove(temname);
							isselect(temname,false);
						}
						return true;
					}

				}
				return false;
			}
		};
		etmail.setOnKeyListener(keyListener);
	}

	/**
	 * Text still pending in the field counts as one more address. It must be a valid email, and it
	 * is added to shuruemail before the request is built. An empty field is accepted only when at
	 * least one chip exists.
	 */
	private void InviteCollabs() {
		boolean ok = true;
		String ss = etmail.getText().toString();
		
		if (TextUtils.isEmpty(ss)) {
			if (breakLayout.getChildCount()==1) {
				ok = false;
				Toast.makeText(this, getString(R.string.emailNotNull),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			if (Util.isEmailFormat(ss)) {
				shuruemail.add(ss);//添加地址
			} else {
				ok = false;
				Toast.makeText(this, "邮箱输入错误",
						Toast.LENGTH_SHORT).show();
			}
		}
		
		if (ok) {
			InviteCollabsBean inviteCollabs=new InviteCollabsBean();
			ArrayList<InviteCollabsUsers> list = new ArrayList<InviteCollabsUsers>();
			ArrayList<InviteCollabsGroups> groups=new ArrayList<InviteCollabsGroups>();
			// Typed addresses and the addresses of selected local contacts go in as email entries.
			// Selected server users go in by id, and selected server groups by group id.
			for (int i = 0; i < shuruemail.size(); i++) {
				InviteCollabsEmail inviteCollabsEmail=new InviteCollabsEmail();
				inviteCollabsEmail.setEmail(shuruemail.get(i));
				list.add(inviteCollabsEmail);
			}			
			if (UtilsList.listservicecontact != null)
			for(ContactBean name:UtilsList.listservicecontact){
				if (name.isSelect()) {
					if (name.isIsgroup()) {
						InviteCollabsGroups inviteCollabsGroups=new InviteCollabsGroups();
						inviteCollabsGroups.setTo_group_id(name.getId());
						groups.add(inviteCollabsGroups);//添加组id
					}else {
						InviteCollabsUser inviteCollabsUser=new InviteCollabsUser();
						inviteCollabsUser.setTo_user_id(name.getId());
						list.add(inviteCollabsUser);//添加人id
					}
				}
				}
			// Local contacts have no server id, so each of their ";"-joined addresses is sent as
			// its own email entry; "a@x;b@y" gives two entries.
			for(ContactBean name:UtilsList.listlocalcontact){
				if (name.isSelect()) {
					for (String email : name.getEmail().split(";")) {
						InviteCollabsEmail inviteCollabsEmail=new InviteCollabsEmail();
						inviteCollabsEmail.setEmail(email);
						list.add(inviteCollabsEmail);//添加邮箱
					}
				}
				}
						
			inviteCollabs.setGroups(groups);
			inviteCollabs.setUsers(list);

			inviteCollabsReq.setList(inviteCollabs);
			// The permission sent is the user's choice from the dialog, not current_permission.
			inviteCollabsReq.setPermission(permission);
			
			// The request is serialized here on the main thread, so the worker sends this
			// snapshot.
			final String message = JSON.toJSONString(inviteCollabsReq);
			
			ll_loading.setVisibility(View.VISIBLE);
			ll_loading_title.setText("邀请中...");
			ThreadUtil.execute(new Runnable() {

				@Override
				public void run() {
					InviteCollabs(message);
				}
			});
		}
	}
	
	private void initView() {
		etmail=(AutoCompleteTextView)findViewById(R.id.etmail);	
		breakLayout=(LineBreakLayout)findViewById(R.id.breakLayout);
		tv_permission = (TextView) findViewById(R.id.tv_permission);
		tv_title = (TextView)findViewById(R.id.tv_title);
		rl_select_permission = (RelativeLayout) findViewById(R.id.rl_select_permission);
		rl_select_permission.setOnClickListener(SelectPermissionDialogListener);
		ll_loading = (LinearLayout)findViewById(R.id.ll_loading);
		ll_loading_title = (TextView)findViewById(R.id.ll_loading_title);
		
	}
	
		/**
		 * Runs on a worker thread and reports only through handler messages. "transfer" retries
		 * the same body by calling itself again. "jump" opens LoginActivity, clearing the
		 * activities above it, and closes this screen. Status "200" posts success, "501" shows the
		 * server's result text, and other codes and exceptions show a generic or timeout message.
		 */
		protected void InviteCollabs(String message) {
			HttpRequestService service = HttpRequestService.getInstance();
			service.setUrl("https://www.cloud-service.example/api/share/create");
			service.setMessage(message);
			try {
				String result = service.execute(true, 1);
				if (TextUtils.isEmpty(result)) {
					Util.sendMsg(handler, 0, "没有信息");
				} else if ("transfer".equals(result)) {
					InviteCollabs(message);
				} else if ("jump".equals(result)) {
					Intent intent = new Intent(InviteContacts.this,
							LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				} else {
					StatusCode statusCode = JSON.parseObject(result,
							StatusCode.class);
					if ("200".equals(statusCode.getStatusCode())) {

						Util.sendMsg(handler, 2,"邀请成功");
					}else if("501".equals(statusCode.getStatusCode())){
						StatusCodeAndResult deletefileAndFolder=JSON.parseObject(result, StatusCodeAndResult.class);
							Util.sendMsg(handler,0,deletefileAndFolder.getResult());
					}else {
						Util.sendMsg(handler, 0, getString(R.string.server_error));
					}

				}
			} catch (ConnectTimeoutException e) {
				Util.sendMsg(handler, 0, getString(R.string.timeout_request));
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				Util.sendMsg(handler, 0, getString(R.string.timeout_request));
				e.printStackTrace();
			} catch (JSONException e) {
				Util.sendMsg(handler, 0, getString(R.string.jsonerror));
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				Util.sendMsg(handler, 0, getString(R.string.server_error));
			}
		}
		@SuppressLint("NewApi")
		public void addTestViewByEmail(String textViewText) {
			int ok = 1;
			for (String temTextView : selecteamil) {
				if (temTextView.equals(textViewText)) {
					ok = 0;
				}
			}
			if (ok != 0) {
				final TextView ss = new TextView(this);

				ss.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				String aaas = map.containsKey(textViewText) ? map.get(textViewText) : textViewText;
				ss.setText(aaas);
				ss.setTextSize(12);
				ss.setPadding(10, 5, 10, 10);
				ss.setBackground(getResources().getDrawable(
						R.drawable.bg_addcontact));
				ss.setGravity(Gravity.CENTER);
				// Inserting at childCount-1 keeps breakLayout's last child at the end, after every
				// chip.
				breakLayout.addView(ss, breakLayout.getChildCount() - 1);
				ss.setTag(textViewText);
				ss.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Tapping a chip undoes its addition: it removes the view, drops the key
						// from both lists and deselects matching contacts.
						breakLayout.removeView(ss);
						selecteamil.remove(textViewText);
						shuruemail.remove(textViewText);
						isselect(textViewText,false);
					}
				});
				selecteamil.add(textViewText);
				isselect(textViewText,true);
			}
			etmail.setText("");
		}
		@SuppressLint("NewApi")
		public void addTestViewByName(String textViewText) {
			int ok = 1;
			for (String temTextView : selectname) {
				if (temTextView.equals(textViewText)) {
					ok = 0;
				}
			}
			if (ok != 0) {
				final TextView ss = new TextView(this);
				ss.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				ss.setText(textViewText);
				ss.setTextSize(12);
				ss.setPadding(10, 5, 10, 10);
				ss.setBackground(getResources().getDrawable(
						R.drawable.bg_addcontact));
				breakLayout.addView(ss, breakLayout.getChildCount() - 1);
				ss.setTag("/" + textViewText);
				ss.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						breakLayout.removeView(ss);
						selectname.remove(textViewText);
						isselectIsgroup(textViewText);
					}
				});
				selectname.add(textViewText);
			}
			etmail.setText("");
		}
	/**
	 * Reads every phone contact, then queries that contact's email rows ("data1" is the address
	 * column of those rows) and joins the addresses with ";". Contacts with no address are left
	 * out. This runs on a worker thread with one extra query per contact; two rows "a@x" and "b@y"
	 * give "a@x;b@y".
	 */
	final List<ContactBean> getLocalContacts() {
		List<ContactBean> contacts = new ArrayList<ContactBean>();
		ContentResolver localContentResolver = this.getContentResolver();
		Cursor localCursor = localContentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null,
				null, null);
		while (localCursor.moveToNext()) {
			String name = localCursor.getString(
					localCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			String id = localCursor.getString(
					localCursor.getColumnIndex(ContactsContract.Contacts._ID));			
			Cursor	cusor = localContentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + id, null, null);
			String	email ="" ;
			while (cusor.moveToNext()) {
                // The first address is taken as is and later ones get a ";" before them, so the
                // string never starts with a separator.
                email =email+(TextUtils.isEmpty(email)?cusor
                        .getString(cusor
                                .getColumnIndex("data1")):";"+cusor
                        .getString(cusor
                                .getColumnIndex("data1")));
            }
            cusor.close();
            
		if (!TextUtils.isEmpty(email)) {
			ContactBean contact = new ContactBean();
			contact.setName(name);
	           contact.setEmail(email);
	           contact.setInvited(false);
	           contact.setId(id);
	           contacts.add(contact);
		}
		}
		localCursor.close();
		
		return contacts;
	}
	/**
	 * Fetches the server user list for a folder id and returns groups first, in server order, then
	 * users sorted with Util.sortContactsbyKey. It returns null on an empty reply, a login
	 * redirect, a non-200 status or any exception; "transfer" calls again with the same id.
	 */
	final List<ContactBean> getServerContacts(String fileId) {
		List<ContactBean> contacts = new ArrayList<ContactBean>();
		HttpRequestService service = HttpRequestService.getInstance();
		service.setUrl("https://www.cloud-service.example/api/cloud/userList?folder_id="+fileId);
		try {
			String result = service.execute(true, 2);
			if (TextUtils.isEmpty(result)) {
				contacts = null;
			} else if ("transfer".equals(result)) {
				contacts = getServerContacts(fileId);
			} else if ("jump".equals(result)) {
				Intent intent = new Intent(this,LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				contacts = null;
			} else {
				StatusCode statusCode = JSON.parseObject(result,
						StatusCode.class);
				List<ContactBean> contacttong=new ArrayList<ContactBean>();
				if ("200".equals(statusCode.getStatusCode())) {
					CloudContactsResp usercontacts = JSON.parseObject(result,CloudContactsResp.class);					
					for (CloudGroups group:usercontacts.getResult().getList().getGroups()) {
						ContactBean cloudContacts = new ContactBean();
						cloudContacts.setName(group.getGroup_name());
						cloudContacts.setIsgroup(true);
						cloudContacts.setId(group.getGroup_id());
						cloudContacts.setSelect(false);
						cloudContacts.setUsers(group.getUsers());
						cloudContacts.setUser_count(group.getGroup_count());
						contacts.add(cloudContacts);
					}
					for (CloudUserBean user:usercontacts.getResult().getList().getUsers()) {
						ContactBean cloudContacts = new ContactBean();
						// A user whose real_name is empty is shown by user_name.
						if (TextUtils.isEmpty(user.getReal_name())) {
							cloudContacts.setName(user.getUser_name());
						}else {
							cloudContacts.setName(user.getReal_name());
						}
						cloudContacts.setId(user.getUser_id());
						cloudContacts.setEmail(user.getEmail());
						cloudContacts.setSelect(false);
						cloudContacts.setIsgroup(false);
						cloudContacts.setAvatar(user.getAvatar());
						cloudContacts.setInvited(user.isInvited());
						cloudContacts.setUsers(new ArrayList<CloudUserBean>());
						cloudContacts.setUser_count("0");
						contacttong.add(cloudContacts);
					}
					Collections.sort(contacttong,Util.sortContactsbyKey());
					contacts.addAll(contacttong);
					// Success enables the add-contacts button and hides the loading view through
					// message 8.
					flage = true;
					handler.sendEmptyMessage(8);
				} else {
					contacts = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			contacts = null;
		}
		return contacts;
	}

	/**
	 * Sets the flag on every non-group entry in both shared lists whose email equals the argument
	 * exactly. A local contact with several addresses stores them joined, so it matches only the
	 * full joined string, which is what onActivityResult passes.
	 */
	public void isselect(String testemail,boolean isselect){
		int i=0;
		if (UtilsList.listservicecontact != null)
		for(ContactBean name:UtilsList.listservicecontact){
			if (!name.isIsgroup()) {
				if (name.getEmail().equals(testemail)) {
					UtilsList.listservicecontact.get(i).setSelect(isselect);
				}
			}
			i++;
		}
		int j=0;
for(ContactBean name:UtilsList.listlocalcontact){
				if (!name.isIsgroup() && name.getEmail().equals(testemail)) {
					UtilsList.listlocalcontact.get(j).setSelect(isselect);
				}
				j++;
		}
	}
	/**
	 * Clears the flag on selected groups in the server list whose name equals the argument; group
	 * chips are identified by name, not id.
	 */
	public void isselectIsgroup(String testemail){
		for(ContactBean name:UtilsList.listservicecontact){
			if (name.isSelect()) {
				if (name.isIsgroup()) {
					if (name.getName().equals(testemail)) {
						name.setSelect(false);
					}
				}
			}
		}
	}
	/**
	 * Toggles one digit of permission per switch and updates that switch's icon, with the view's
	 * id choosing the digit. Each case reads the current digit, flips it and splices it back;
	 * tapping upload on "0111111" gives "01" + "0" + "1111" = "0101111".
	 */
	AdapterView.OnItemClickListener SelectPermissionListener = new AdapterView.OnItemClickListener() {

		@SuppressLint({ "NewApi", "NewApi" })
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			switch (arg1.getId()) {
			// The view switch changes every digit at once: turning it off replaces all ones with
			// zeros, and turning it on replaces all zeros with ones, so "0111111" becomes
			// "1111111".
			case R.id.iv_select_see:
				char[] items = new char[]{permission.toCharArray()[0]};
				if (items[0] == '1') {// 当前选项是否已被选中
					((ImageView) arg1)
							.setImageResource(R.drawable.switch_off);
					items[0] = '0';
					permission = permission.replace("1", "0");
				} else if (items[0] == '0') {// 当前选项是否取消选中
					((ImageView) arg1).setImageResource(R.drawable.switch_on);
					items[0] = '1';
					permission = permission.replace("0", "1");
				}
				break;
			case R.id.iv_select_download:
				items = new char[]{permission.toCharArray()[1]};
				if (items[0] == '1') {// 当前选项是否已被选中
					((ImageView) arg1)
							.setImageResource(R.drawable.switch_off);
					items[0] = '0';

				} else if (items[0] == '0') {// 当前选项是否取消选中
					((ImageView) arg1).setImageResource(R.drawable.switch_on);
					items[0] = '1';

				}
				permission = permission.substring(0, 1)
						+ items[0]
						+ permission.substring(2, permission.length());
				break;
			case R.id.iv_select_upload:
				items = new char[]{permission.toCharArray()[2]};
				if (items[0] == '1') {// 当前选项是否已被选中
					((ImageView) arg1)
							.setImageResource(R.drawable.switch_off);
					items[0] = '0';

				} else if (items[0] == '0') {// 当前选项是否取消选中
					((ImageView) arg1).setImageResource(R.drawable.switch_on);
					items[0] = '1';

				}
				permission = permission.substring(0, 2)
						+ items[0]
						+ permission.substring(3, permission.length());
				break;
			case R.id.iv_select_delete:
				items = new char[]{permission.toCharArray()[3]};
				if (items[0] == '1') {// 当前选项是否已被选中
					((ImageView) arg1)
							.setImageResource(R.drawable.switch_off);
					items[0] = '0';

				} else if (items[0] == '0') {// 当前选项是否取消选中
					((ImageView) arg1).setImageResource(R.drawable.switch_on);
					items[0] = '1';

				}
				permission = permission.substring(0, 3)
						+ items[0]
						+ permission.substring(4, permission.length());
				break;
			case R.id.iv_select_bianJi:
				items = new char[]{permission.toCharArray()[4]};
				if (items[0] == '1') {// 当前选项是否已被选中
					((ImageView) arg1)
							.setImageResource(R.drawable.switch_off);
					items[0] = '0';

				} else if (items[0] == '0') {// 当前选项是否取消选中
					((ImageView) arg1).setImageResource(R.drawable.switch_on);
					items[0] = '1';
				}
				permission = permission.substring(0, 4)
						+ items[0]
						+ permission.substring(5, permission.length());
				break;
			case R.id.iv_select_share:
				items = new char[]{permission.toCharArray()[5]};
				if (items[0] == '1') {// 当前选项是否已被选中
					((ImageView) arg1)
							.setImageResource(R.drawable.switch_off);
					items[0] = '0';

				} else if (items[0] == '0') {// 当前选项是否取消选中
					((ImageView) arg1).setImageResource(R.drawable.switch_on);
					items[0] = '1';
				}
				permission = permission.substring(0, 5)
						+ items[0]
						+ permission.substring(6, permission.length());
				break;
			case R.id.iv_select_xieZuo:
				items = new char[]{permission.toCharArray()[6]};
				if (items[0] == '1') {// 当前选项是否已被选中
					((ImageView) arg1)
							.setImageResource(R.drawable.switch_off);
					items[0] = '0';

				} else if (items[0] == '0') {// 当前选项是否取消选中
					((ImageView) arg1).setImageResource(R.drawable.switch_on);
					items[0] = '1';
				}
				// The last digit has nothing after it, so only the prefix is kept before it.
				permission = permission.substring(0, 6)
						+ items[0];
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Acts only when the clicked view is the dialog's confirm text; it shows the chosen string in
	 * tv_permission and closes the dialog.
	 */
	View.OnClickListener CancelSelectPermissionListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TextView tv_true = (TextView) dialog_select_permission
					.findViewById(R.id.tv_trueClick);
			if (v == tv_true) {
				tv_permission.setText(permission);
				dialog_select_permission.dismiss();
			}

		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {// 1:选择成员
			if (resultCode == RESULT_CANCELED) {
				for(ContactBean name:UtilsList.listservicecontact){
					if (name.isSelect()) {
						if (name.isIsgroup()) {
							addTestViewByName(name.getName());
						}else {
							addTestViewByEmail(name.getEmail());
						}
					}
					}
				for(ContactBean name:UtilsList.listlocalcontact){
					if (name.isSelect()) {
						if (name.isIsgroup()) {
							addTestViewByName(name.getName());
						}else {
							addTestViewByEmail(name.getEmail());
						}
					}
					}
				etmail.setText("");
			}

		} else {
			return;
		}
	}
	
	/**
	 * Dispatches by view id. The add-contacts button opens ContactsActivity for folder "0" only
	 * after the server list has loaded, first replacing any null shared list with an empty one.
	 * Back returns RESULT_CANCELED with "success" false.
	 */
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.invite_collabs:
				InviteCollabs();
			break;
		case R.id.iv_addcontacts:
			if (flage) {
				if (UtilsList.listservicecontact == null) {
					UtilsList.listservicecontact = new ArrayList<ContactBean>();
				}
				if (UtilsList.listlocalcontact == null) {
					UtilsList.listlocalcontact = new ArrayList<ContactBean>();
				}
				Intent intent = new Intent();
				intent.setClass(this, ContactsActivity.class);
				intent.putExtra("folder_id", "0");
				startActivityForResult(intent, SELECT_CONTACTS);
			}
			break;
		case R.id.back:
			Intent intent = getIntent();
			intent.putExtra("success", false);
			setResult(RESULT_CANCELED, intent);
			finish();
			break;
		}
	}

	/**
	 * The hardware back key finishes with the same result as the back button; other keys do
	 * nothing here, and false is returned for every key.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            	Intent intent = getIntent();
    			intent.putExtra("success", false);
    			setResult(RESULT_CANCELED, intent);
    			finish();
                break;
            default:
                break;
        }

        return false;
    }

}
