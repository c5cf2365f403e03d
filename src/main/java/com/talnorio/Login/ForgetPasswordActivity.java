/*
 * A screen where the user enters an email to request a password reset. onClick checks the input on
 * the UI thread, shows a modal progress dialog and runs findPassword on a background thread
 * through ThreadUtil. findPassword reports back only through the handler: what 0 shows the text in
 * msg.obj as a toast, and what 1 opens the confirm screen with the email and closes this one.
 * onCreate also posts what 3 after 500 ms to toggle the soft keyboard.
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
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.talnorio.R;
import com.talnorio.Login.bean.ForgetPasswordReq;
import com.talnorio.base.StatusCode;
import com.talnorio.base.StatusCodeAndResult;
import com.talnorio.http.HttpRequestService;
import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;

import org.apache.http.conn.ConnectTimeoutException;

public class ForgetPasswordActivity extends Activity implements OnClickListener {

	private Button btn_find_password;
	TextView et_email;
	private LinearLayout ll_back;
	ProgressDialog pd_loading;
	/**
	 * The handler is created while the activity is being constructed on the main thread, so its
	 * callback runs on the UI thread even when findPassword posts from a worker.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Every message dismisses the dialog first, so a failure toast also unblocks the
			// screen; setting the field to null makes later messages skip it.
			if (pd_loading != null) {
				pd_loading.dismiss();
				pd_loading = null;
			}
			String resultString;
			switch (msg.what) {
			case 0:
				resultString = (String) msg.obj;
				Toast.makeText(ForgetPasswordActivity.this, resultString, Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Intent it = new Intent();
				it.setClass(ForgetPasswordActivity.this, ForgetPasswordConfirmActivity.class);
				// The email is read again from the field rather than taken from the request that
				// was sent.
				it.putExtra("email", et_email.getText().toString().trim());
				startActivity(it);
				// Finishing here means that leaving the confirm screen skips back past this one.
				finish();
				break;
			case 3:
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				break;
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * Blocks on the network call, so it must run off the UI thread; every outcome, including
	 * exceptions, ends in exactly one handler message.
	 */
	final void findPassword(String email) {
		HttpRequestService httpRequestService = HttpRequestService.getInstance();
		httpRequestService.setUrl("http://www.service.example/api/user/findpassword");
		ForgetPasswordReq req = new ForgetPasswordReq();
		req.setEmail(email);
		httpRequestService.setMessage(JSON.toJSONString(req));
		try {
			String result = httpRequestService.execute(false, 1);
			if (TextUtils.isEmpty(result)) {
				Util.sendMsg(handler, 0, "发生错误，请重试!");
			} else {
				StatusCode status = JSON.parseObject(result, StatusCode.class);
				// Status "200" moves to the confirm screen. Status "501" parses the body a second
				// time to show the server's result text. Any other status shows a generic failure
				// toast.
				if ("200".equals(status.getStatusCode())) {
					Util.sendMsg(handler, 1, "");
				} else if ("501".equals(status.getStatusCode())) {

					StatusCodeAndResult statusCodeAndResult = JSON.parseObject(result, StatusCodeAndResult.class);
					Util.sendMsg(handler, 0, statusCodeAndResult.getResult());
				} else {
					Util.sendMsg(handler, 0, "请求失败，请重试!");
				}
			}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			Util.sendMsg(handler, 0, "连接超时，请检查网络情况!");
		} catch (Exception e) {
			e.printStackTrace();
			Util.sendMsg(handler, 0, "发生错误，请重试!");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.btn_find_password:
			// Declared final so the background Runnable can capture it.
			final String email = et_email.getText().toString().trim();
			// Validation errors go through the same handler toast path, and no dialog has been
			// opened for them yet.
			if (TextUtils.isEmpty(email)) {
				Util.sendMsg(handler, 0, "请输入邮箱");
			} else if (!Util.isEmailFormat(email)) {
				Util.sendMsg(handler, 0, "请输入正确的邮箱格式");
			} else {
				pd_loading = new ProgressDialog(this);
				pd_loading.show();
				pd_loading.setMessage("处理中，请稍候...");
				// The dialog cannot be dismissed by the user, so it only closes when the handler
				// receives a result.
				pd_loading.setCancelable(false);
				pd_loading.setCanceledOnTouchOutside(false);
				ThreadUtil.execute(new Runnable() {
					@Override
					public void run() {
						findPassword(email);
					}
				});
			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_find);
		et_email = (TextView) findViewById(R.id.et_email);
		// Sent after 500 ms so the keyboard toggle happens once the layout has been shown.
		handler.sendEmptyMessageDelayed(3, 500);
		btn_find_password = (Button) findViewById(R.id.btn_find_password);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		btn_find_password.setOnClickListener(this);
		ll_back.setOnClickListener(this);
	}

}
