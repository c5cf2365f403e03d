/*
 * Registration screen: validates the team name, user name, email and password on the UI thread,
 * then shows a blocking progress dialog and runs register on a ThreadUtil worker, which sends a
 * JSON request. Every outcome, including each validation failure, goes back to the UI thread as a
 * handler message. Message 0 carries error text to toast, and message 1 opens LoginActivity. The
 * handler also dismisses pd_loading, so the dialog and the handler are the state shared between
 * the two threads.
 */
package com.talnorio.Login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.talnorio.R;
import com.talnorio.Login.bean.RegisterReq;
import com.talnorio.base.ShowPasswordEditText;
import com.talnorio.base.StatusCode;
import com.talnorio.base.StatusCodeAndResult;
import com.talnorio.http.HttpRequestService;
import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;

import org.apache.http.conn.ConnectTimeoutException;

public class RegisterActivity extends Activity implements View.OnClickListener {
	private LinearLayout ll_back;// 返回
	private EditText et_team_name, et_user_name;// 团队名称,姓名
	EditText et_phone, et_email;
	private ShowPasswordEditText et_password;// 密码
	private Button btn_register;// 注册
	private TextView tv1, tv3;
	private TextView tv_service, tv_privacy;

	/**
	 * Created for each register attempt and set back to null by the handler, so it is null
	 * whenever no request is pending.
	 */
	ProgressDialog pd_loading;

	/**
	 * Must run after initView, because it uses the views that method finds. Both titles substitute
	 * the app name into a format string.
	 */
	private void initLogic() {
		String str_1 = getString(R.string.reg_title_1);
		String part_1 = getString(R.string.app_name);
		tv1.setText(String.format(str_1, part_1));

		String str_3 = getString(R.string.reg_title_2);
		String part_3 = getString(R.string.app_name);
		tv3.setText(String.format(str_3, part_3));
		ll_back.setOnClickListener(this);
		tv_service.setOnClickListener(this);
		tv_privacy.setOnClickListener(this);
		btn_register.setOnClickListener(this);
	}

	private void initView() {
		tv1 = (TextView) findViewById(R.id.tv1_title);
		tv3 = (TextView) findViewById(R.id.textview_join_fixed_one);

		ll_back = (LinearLayout) findViewById(R.id.ll_back);

		tv_service = (TextView) findViewById(R.id.tv_service);
		tv_privacy = (TextView) findViewById(R.id.tv_privacy);

		et_team_name = (EditText) findViewById(R.id.et_team_name);
		et_user_name = (EditText) findViewById(R.id.et_user_name);
		et_email = (EditText) findViewById(R.id.et_email);

		et_password = (ShowPasswordEditText) findViewById(R.id.et_password);

		et_phone = (EditText) findViewById(R.id.et_phone);

		btn_register = (Button) findViewById(R.id.btn_register);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_service:// 服务条款
			Intent intent = new Intent();
			intent.setClass(RegisterActivity.this,
					PrivacyAndServiceActivity.class);
			// The "type" extra tells PrivacyAndServiceActivity which link was tapped: 2 for the
			// service terms here, 1 for privacy below.
			intent.putExtra("type", 2);
			startActivity(intent);
			break;
		case R.id.tv_privacy:// 隐私策略
			Intent intent_1 = new Intent();
			intent_1.setClass(RegisterActivity.this,
					PrivacyAndServiceActivity.class);
			intent_1.putExtra("type", 1);
			startActivity(intent_1);
			break;
		case R.id.btn_register:// 注册

			final String cloudName = et_team_name.getText().toString().trim();

			final String user_name = et_user_name.getText().toString().trim();

			final String email = et_email.getText().toString().trim();

			final String password = et_password.getText().toString().trim();

			// Each failed check sends message 0 and breaks out of the switch, so only the first
			// failing rule is shown. The email format is checked last, so an address like "a@"
			// with a 3-character password reports the password error.
			if (TextUtils.isEmpty(cloudName)) {// 公司
				Util.sendMsg(handler, 0, "请输入公司或团队名称");
				break;
			}

			if (cloudName.length() > 50) {
				Util.sendMsg(handler, 0, "公司或团队名称不能超过50个字符");
				break;
			}

			if (TextUtils.isEmpty(user_name)) {// 姓名
				Util.sendMsg(handler, 0, "请输入姓名");
				break;
			}
			if (user_name.length() > 30) {
				Util.sendMsg(handler, 0, "姓名不能超过30个字符");
				break;
			}

			if (TextUtils.isEmpty(email)) {// 邮箱
				Util.sendMsg(handler, 0, "请输入邮箱");
				break;
			}

			if (TextUtils.isEmpty(password)) {// 密码
				Util.sendMsg(handler, 0, "请输入密码");
				break;
			}

			// Length is counted after trim, so "12345" (5) is rejected and a 16-character password
			// is accepted.
			if (password.length() < 6 || password.length() > 16) {
				Util.sendMsg(handler, 0, "密码只支持6到16位");
				break;
			}

			if (!Util.isEmailFormat(email)) {// 输入邮箱的格式
				Util.sendMsg(handler, 0, "请输入正确的邮箱格式");
				break;
			}

			// The dialog is shown before the worker starts and cannot be cancelled, so the user
			// cannot act again until the handler dismisses it.
			pd_loading = new ProgressDialog(this);
			pd_loading.show();
			pd_loading.setMessage("正在创建账号，请稍候...");
			pd_loading.setCancelable(false);
			pd_loading.setCanceledOnTouchOutside(false);
			ThreadUtil.execute(new Runnable() {

				@Override
				public void run() {
					// The phone number is optional: it is never validated and is passed trimmed,
					// possibly as an empty string.
					register(cloudName, user_name, email, password, et_phone
							.getText().toString().trim());

				}
			});
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because findViewById searches the inflated
		// content.
		setContentView(R.layout.activity_register);
		initView();
		initLogic();
	}

	/**
	 * Runs on the worker thread. It fills a RegisterReq, serializes it with fastjson, posts it
	 * through the shared HttpRequestService, and then sends exactly one message per branch to the
	 * handler.
	 */
	protected void register(String cloudName, String user_name, String email,
			String password, String phone) {
		String result = "";

		HttpRequestService http = HttpRequestService.getInstance();

		// The service is a singleton, so the URL and message set here must be in place before
		// execute.
		http.setUrl("https://www.filecloud.example/api/cloud/regist");

		RegisterReq req = new RegisterReq();
		req.setEmail(email);

		req.setCloud_name(cloudName);
		req.setReal_name(user_name);
		req.setPassword(password);
		req.setPhone(phone);
		req.setType("0");

		String message = JSON.toJSONString(req);

		http.setMessage(message);

		try {
			result = http.execute(false, 1);
			// An empty response is treated like a generic error.
			if (TextUtils.isEmpty(result)) {
				Util.sendMsg(handler, 0, "发生错误，请重试!");
			} else {
				// The body is first read only for its status code. "200" sends message 1. "501"
				// parses the same body again as StatusCodeAndResult and toasts the server's result
				// text. Any other code gives a generic failure.
				StatusCode statusCode = JSON.parseObject(result,
						StatusCode.class);
				if ("200".equals(statusCode
						.getStatusCode())) {
					// 注册成功,进入登入界面
					Util.sendMsg(handler, 1, "");
				} else if ("501".equals(statusCode
						.getStatusCode())) {

					StatusCodeAndResult statusCodeAndResult = JSON
							.parseObject(result, StatusCodeAndResult.class);

					Util.sendMsg(handler, 0, statusCodeAndResult.getResult());
				} else {
					Util.sendMsg(handler, 0, "注册失败，请重试!");
				}

			}

		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			// A connect timeout gets its own message. The Exception catch below handles everything
			// else, including a parse failure or a null statusCode.
			Util.sendMsg(handler, 0, "连接超时，请检查网络情况!");
		} catch (Exception e) {
			e.printStackTrace();
			Util.sendMsg(handler, 0, "发生错误，请重试!");
		}

	}

	// 更新ui
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			// The dialog is dismissed before looking at msg.what, so success and error both close
			// it. The null check covers validation errors, which arrive before any dialog exists.
			if (pd_loading != null) {
				pd_loading.dismiss();
				pd_loading = null;
			}

			switch (msg.what) {
			case 0:
				String error = (String) msg.obj;
				Toast.makeText(RegisterActivity.this, error,
						Toast.LENGTH_SHORT).show();
				break;

			case 1:
				Intent intent = new Intent();
				intent.setClass(RegisterActivity.this, LoginActivity.class);
				// The email is read again from the field and passed with isregister=true. finish
				// then removes this screen from the back stack.
				intent.putExtra("email", et_email.getText().toString().trim());
				intent.putExtra("isregister", true);
				startActivity(intent);
				finish();
				break;

			default:
				break;
			}
			return false;
		}
	});
}
