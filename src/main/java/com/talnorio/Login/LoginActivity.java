/*
 * Login screen that can also sign in by itself at start-up. onCreate fills the account field from
 * shared preferences. Unless the screen was opened after registration, it starts a background
 * refresh-token login when auto-login is on, the user did not log out and an account is saved. The
 * login button checks the input, shows a blocking progress dialog and runs login on a worker
 * thread. login fetches an OAuth2 token and then the user info, stores both in MyApplication's
 * static fields and the preferences, and reports to handler, which shows a toast for what 0 or
 * opens the file screen and finishes for what 1.
 */
package com.talnorio.Login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.talnorio.R;
import com.talnorio.Login.bean.UserInfo;
import com.talnorio.base.MyApplication;
import com.talnorio.base.Result;
import com.talnorio.base.StatusCode;
import com.talnorio.base.StatusCodeAndResult;
import com.talnorio.base.Token;
import com.talnorio.file.MyFileMainActivity;
import com.talnorio.http.HttpRequestService;
import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;

import java.net.URLEncoder;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 登录界面，也是启动界面。保存了账号且开启自动登录、未主动退出时，直接用保存的账号登录进入主界面。
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	private EditText et_email, et_password;// 账号(邮箱或手机),密码
	private Button btn_login;
	private TextView tv_forget_password, tv_register, tv_phone_register;
	/**
	 * Created only for a button login; auto-login runs without it, which is why handler checks it
	 * for null before dismissing.
	 */
	ProgressDialog pd_loading;
	/**
	 * Preferences file "info" holding the account, both tokens and the isAutoLogin and
	 * isClickLogout flags read at start-up.
	 */
	SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
		sp = getSharedPreferences("info", Context.MODE_APPEND);
		// The default is empty, which leaves the field blank and also blocks auto-login below.
		final String account = sp.getString("account", "");
		et_email.setText(account);
		// Coming back from registration wins: the registered email replaces the saved account and
		// no auto-login runs.
		if (getIntent().getBooleanExtra("isregister", false)) {// 注册后返回,填入注册的账号
			et_email.setText(getIntent().getStringExtra("email"));
		} else if (sp.getBoolean("isAutoLogin", true) && !sp.getBoolean("isClickLogout", false)
				&& !TextUtils.isEmpty(account)) {// 自动登录
			// isAutoLogin defaults to true, so auto-login is off only when false was stored. The
			// null password makes login use the refresh-token grant.
			ThreadUtil.execute(new Runnable() {
				@Override
				public void run() {
					login(account, null);
				}
			});
		}
	}

	private void initView() {
		et_email = (EditText) findViewById(R.id.email);
		et_password = (EditText) findViewById(R.id.et_password);
		btn_login = (Button) findViewById(R.id.btn_login);
		tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);
		tv_register = (TextView) findViewById(R.id.tv_register);
		btn_login.setOnClickListener(this);
		tv_forget_password.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		tv_phone_register = (TextView) findViewById(R.id.tv_phone_register);
		tv_phone_register.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_forget_password:// 忘记密码
			startActivity(new Intent(this, ForgetPasswordActivity.class));
			break;
		case R.id.tv_register:// 注册
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.tv_phone_register:// 手机注册(与邮箱注册互相切换)
			startActivity(new Intent(this, RegisterPhoneActivity.class));
			break;
		case R.id.btn_login:
			final String account = et_email.getText().toString().trim();
			final String password = et_password.getText().toString().trim();
			// Validation messages go through handler with what 0, so they are shown the same way
			// as server errors.
			if (TextUtils.isEmpty(account)) {
				Util.sendMsg(handler, 0, "请输入邮箱或手机号");
				break;
			}
			if (TextUtils.isEmpty(password)) {
				Util.sendMsg(handler, 0, "请输入密码");
				break;
			}
			// The dialog cannot be cancelled by the user, so it stays until handler gets the
			// worker's result message.
			pd_loading = new ProgressDialog(this);
			pd_loading.show();
			pd_loading.setMessage("正在登录，请稍候...");
			pd_loading.setCancelable(false);
			pd_loading.setCanceledOnTouchOutside(false);
			ThreadUtil.execute(new Runnable() {
				@Override
				public void run() {
					login(account, password);
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * 登录：先取 token，再用新 token 取用户信息(默认团队)。在工作线程中调用，结果经 handler 返回。
	 * password 为 null 时是自动登录，用保存的 refresh_token 换取 token(密码不保存)。
	 */
	protected void login(String account, String password) {
		try {
			HttpRequestService http = HttpRequestService.getInstance();
			// Every query value is URL-encoded as UTF-8. With a null password the stored
			// refresh_token is sent (empty if none was saved) instead of the username and
			// password.
			http.setUrl("http://www.cloudshare.example/api/oauth2/token?" + (password == null
					? "grant_type=refresh_token&refresh_token=" + URLEncoder.encode(sp.getString("refresh_token", ""), "UTF-8")
					: "grant_type=password&username=" + URLEncoder.encode(account, "UTF-8") + "&password="
							+ URLEncoder.encode(password, "UTF-8"))
					+ "&client_id=" + "YOUR_CLIENT_ID" + "&client_secret=" + "YOUR_CLIENT_SECRET");
			String result = http.execute(false, 2);
			// TextUtils.isEmpty also covers a null response, which ends in the generic error text.
			if (TextUtils.isEmpty(result)) {
				Util.sendMsg(handler, 0, "发生错误，请重试!");
				return;
			}
			StatusCode statusCode = JSON.parseObject(result, StatusCode.class);
			// Status 501 carries a readable message in result, shown as is; any other status
			// except 200 gets a fixed failure text.
			if ("501".equals(statusCode.getStatusCode())) {
				Util.sendMsg(handler, 0, JSON.parseObject(result, StatusCodeAndResult.class).getResult());
				return;
			} else if (!"200".equals(statusCode.getStatusCode())) {
				Util.sendMsg(handler, 0, "登录失败，请重试!");
				return;
			}
			// On 200 the same JSON is parsed again as Token to reach the result object that holds
			// both tokens.
			Result token = JSON.parseObject(result, Token.class).getResult();
			// Both tokens are set here before the user-info step; if that step fails they stay set
			// in MyApplication but are not written to preferences.
			MyApplication.access_token = token.getAccess_token();
			MyApplication.refresh_token = token.getRefresh_token();

			http = HttpRequestService.getInstance();
			http.setUrl("http://www.cloudshare.example/api/user/info");
			result = http.execute(true, 2);
			// A missing body or any status other than 200 ends the login here.
			if (TextUtils.isEmpty(result)
					|| !"200".equals(JSON.parseObject(result, StatusCode.class).getStatusCode())) {
				Util.sendMsg(handler, 0, "获取用户信息失败，请重试!");
				return;
			}
			// Only the result object is mapped to UserInfo; the status code was already checked.
			UserInfo user = JSON.parseObject(result).getObject("result", UserInfo.class);
			MyApplication.user_id = user.getUser_id();
			MyApplication.user_name = user.getUser_name();
			MyApplication.real_name = user.getReal_name();
			// The current team and the default team start equal, both taken from the user's own
			// team.
			MyApplication.cloud_id = MyApplication.cloud_id_default = user.getCloud_id();
			MyApplication.cloud_name = MyApplication.cloud_name_default = user.getCloud_name();
			MyApplication.meal_type = user.getPackage_id();
			MyApplication.isRoot = true;
			// The password is removed from preferences rather than stored, and isClickLogout is
			// cleared so the next start can log in by itself. commit writes synchronously on this
			// worker thread.
			sp.edit().putString("account", account).remove("password")
					.putString("access_token", MyApplication.access_token)
					.putString("refresh_token", MyApplication.refresh_token)
					.putBoolean("isClickLogout", false).commit();
			// what 1 tells handler to open the main screen; the text is not used.
			Util.sendMsg(handler, 1, "");
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			Util.sendMsg(handler, 0, "连接超时，请检查网络情况!");
		} catch (Exception e) {
			e.printStackTrace();
			Util.sendMsg(handler, 0, "发生错误，请重试!");
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so toasts and navigation
	 * requested from worker threads run there.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (pd_loading != null) {
				pd_loading.dismiss();
				pd_loading = null;
			}
			switch (msg.what) {
			case 0:
				Toast.makeText(LoginActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case 1:// 登录成功,进入主界面
				startActivity(new Intent(LoginActivity.this, MyFileMainActivity.class));
				finish();
				break;
			default:
				break;
			}
			// Returning false also lets Handler's own handleMessage run, which does nothing here.
			return false;
		}
	});
}
