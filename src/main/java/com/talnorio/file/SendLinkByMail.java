/*
 * Loads team groups and users on a background thread, stores them in the static
 * SendLinkContactsList.listservicecontact, then tells the fragment to show them. Pressing send
 * builds one SendLink from the selected contacts, the typed addresses and the link fields passed
 * in the intent. It then disables the button and posts the request from another thread. Replies
 * come back to the handler: what 0 shows an error and enables the button again, 1 confirms and
 * closes, and 2 delivers the contact list.
 */
package com.talnorio.file;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.talnorio.Login.LoginActivity;
import com.talnorio.R;
import com.talnorio.base.StatusCode;
import com.talnorio.base.StatusCodeAndResult;
import com.talnorio.file.bean.CloudContactsResp;
import com.talnorio.file.bean.CloudGroups;
import com.talnorio.file.bean.CloudUserBean;
import com.talnorio.file.bean.ContactBean;
import com.talnorio.file.bean.SendLink;
import com.talnorio.file.bean.SendLinkContactsList;
import com.talnorio.file.bean.SendLinkGroups;
import com.talnorio.file.bean.SendLinkUsers;
import com.talnorio.file.fragment.SendLinkContactsFragment;
import com.talnorio.http.HttpRequestService;
import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;

import java.util.ArrayList;

/**
 * 通过邮件发送外链: 选择团队成员、组，或输入邮箱地址
 */
public class SendLinkByMail extends FragmentActivity implements View.OnClickListener {

	// link;link_id;permission;share_key;obj_type
	String[] link_message;
	String obj_id, obj_name;
	EditText et_emails, et_comment;
	Button btn_send;
	SendLinkContactsFragment fragment;

	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(SendLinkByMail.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
				btn_send.setEnabled(true);
				break;
			case 1:
				Toast.makeText(SendLinkByMail.this, "发送成功", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 2:
				// 团队成员加载完成
				SendLinkContactsList.listservicecontact = (ArrayList<ContactBean>) msg.obj;
				fragment.setServerContacts(btn_send);
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_link_by_mail);
		Intent intent = getIntent();
		// onClick uses parts 0, 3 and 4, so the extra needs at least five ';'-separated fields.
		link_message = intent.getStringExtra("link_message").split(";");
		obj_id = intent.getStringExtra("current_id");
		obj_name = intent.getStringExtra("current_folder_name");
		((TextView) findViewById(R.id.tv_title)).setText("发送  \" " + obj_name + " \" ");
		et_emails = (EditText) findViewById(R.id.et_emails);
		et_comment = (EditText) findViewById(R.id.et_comment);
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_send.setText(getString(R.string.done));
		btn_send.setOnClickListener(this);
		findViewById(R.id.ll_back).setOnClickListener(this);
		// Reset here so the static list starts empty for this screen until the load finishes.
		SendLinkContactsList.listservicecontact = new ArrayList<ContactBean>();
		fragment = new SendLinkContactsFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.fl_contacts, fragment).commit();
		ThreadUtil.execute(new Runnable() {

			@Override
			public void run() {
				getServerContacts();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_back) {
			finish();
			return;
		}
		final SendLink sendLink = new SendLink();
		ArrayList<SendLinkUsers> users = new ArrayList<SendLinkUsers>();
		ArrayList<SendLinkGroups> groups = new ArrayList<SendLinkGroups>();
		// A selected group contributes only its group id and a selected user only its user id;
		// unselected entries are skipped.
		for (ContactBean bean : SendLinkContactsList.listservicecontact) {
			if (bean.isSelect() && bean.isIsgroup()) {
				SendLinkGroups group = new SendLinkGroups();
				group.setGroup_id(bean.getId());
				groups.add(group);
			} else if (bean.isSelect()) {
				SendLinkUsers user = new SendLinkUsers();
				user.setUser_id(bean.getId());
				users.add(user);
			}
		}
		ArrayList<String> emails = new ArrayList<String>();
		for (String email : et_emails.getText().toString().split("[,，;； ]")) {
			if (TextUtils.isEmpty(email)) {
				continue;
			}
			// One bad address stops the whole send before anything is posted.
			if (!Util.isEmailFormat(email)) {
				Toast.makeText(this, "邮箱输入错误", Toast.LENGTH_SHORT).show();
				return;
			}
			emails.add(email);
		}
		// At least one user, group or address is required.
		if (users.isEmpty() && groups.isEmpty() && emails.isEmpty()) {
			Toast.makeText(this, getString(R.string.emailNotNull), Toast.LENGTH_SHORT).show();
			return;
		}
		sendLink.setUsers(users);
		sendLink.setGroups(groups);
		sendLink.setEmails(emails.toArray(new String[emails.size()]));
		// Parts 1 and 2 of the link message are not sent.
		sendLink.setLink(link_message[0]);
		sendLink.setShare_key(link_message[3]);
		sendLink.setObj_type(link_message[4]);
		sendLink.setObj_id(obj_id);
		sendLink.setObj_name(obj_name);
		sendLink.setComment(et_comment.getText().toString());
		// The button stays disabled until the handler either enables it again on failure or closes
		// the screen on success.
		btn_send.setEnabled(false);
		ThreadUtil.execute(new Runnable() {

			@Override
			public void run() {
				sendLink(JSON.toJSONString(sendLink));
			}
		});
	}

	final void sendLink(String message) {
		HttpRequestService service = HttpRequestService.getInstance();
		service.setUrl("http://www.cloudshare.example/api/share/sendLink");
		service.setMessage(message);
		try {
			// "transfer" repeats the same request by recursion, and "jump" opens the login screen
			// without a message to the handler. A 501 reply shows the server's result text; any
			// other reply, an empty one or an exception shows the generic failure text.
			String result = service.execute(true, 1);
			if (TextUtils.isEmpty(result)) {
				Util.sendMsg(handler, 0, getString(R.string.send_failed));
			} else if ("transfer".equals(result)) {
				sendLink(message);
			} else if ("jump".equals(result)) {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else if ("200".equals(JSON.parseObject(result, StatusCode.class).getStatusCode())) {
				Util.sendMsg(handler, 1, "");
			} else if ("501".equals(JSON.parseObject(result, StatusCode.class).getStatusCode())) {
				Util.sendMsg(handler, 0, JSON.parseObject(result, StatusCodeAndResult.class).getResult());
			} else {
				Util.sendMsg(handler, 0, getString(R.string.send_failed));
			}
		} catch (Exception e) {
			e.printStackTrace();
			Util.sendMsg(handler, 0, getString(R.string.send_failed));
		}
	}

	/**
	 * 团队的组和成员, 组在前
	 */
	final void getServerContacts() {
		HttpRequestService service = HttpRequestService.getInstance();
		service.setUrl("https://www.cloud-service.example/api/cloud/userList?folder_id=0");
		try {
			String result = service.execute(true, 2);
			// A "jump", empty or non-200 reply, or an exception, leaves the contact list empty
			// without telling the user.
			if ("transfer".equals(result)) {
				getServerContacts();
			} else if (!TextUtils.isEmpty(result) && !"jump".equals(result)
					&& "200".equals(JSON.parseObject(result, StatusCode.class).getStatusCode())) {
				CloudContactsResp resp = JSON.parseObject(result, CloudContactsResp.class);
				ArrayList<ContactBean> contacts = new ArrayList<ContactBean>();
				// Groups are added before users, and each group carries its member list.
				for (CloudGroups group : resp.getResult().getList().getGroups()) {
					ContactBean bean = new ContactBean();
					bean.setName(group.getGroup_name());
					bean.setId(group.getGroup_id());
					bean.setIsgroup(true);
					bean.setUsers(group.getUsers());
					contacts.add(bean);
				}
				for (CloudUserBean user : resp.getResult().getList().getUsers()) {
					ContactBean bean = new ContactBean();
					// Users get their real name when present and the user name otherwise, and an
					// empty rather than null member list.
					bean.setName(TextUtils.isEmpty(user.getReal_name()) ? user.getUser_name() : user.getReal_name());
					bean.setId(user.getUser_id());
					bean.setEmail(user.getEmail());
					bean.setAvatar(user.getAvatar());
					bean.setUsers(new ArrayList<CloudUserBean>());
					contacts.add(bean);
				}
				Util.sendMsg(handler, 2, contacts);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
