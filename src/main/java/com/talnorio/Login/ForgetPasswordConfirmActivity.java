/*
 * The confirmation screen shown after a reset request, displaying the email passed in the "email"
 * extra with a resend link and a back link. A resend repeats the same request on a background
 * thread through ThreadUtil. Every result, success included, comes back as a what 0 handler
 * message and appears as a toast. onCreate must call initView before initLogic, because initLogic
 * uses the views that initView looks up.
 */
package com.talnorio.Login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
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

public class ForgetPasswordConfirmActivity extends Activity implements OnClickListener {

	private TextView tv_back_login;
	private TextView tv_resend;
	private TextView tv_email;
	/**
	 * Set once from the intent in onCreate and used for both the display and the resend request.
	 */
	String email;
	ProgressDialog pd_loading;
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Any message closes the progress dialog opened by a resend, so both success and
			// failure unblock the screen.
			if (pd_loading != null) {
				pd_loading.dismiss();
				pd_loading = null;
			}
			String resultString;
			switch (msg.what) {
			case 0:
				resultString = (String) msg.obj;
				Toast.makeText(ForgetPasswordConfirmActivity.this, resultString, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			return false;
		}
	});

	private void initLogic() {
		// 设置附加字符串信息
		tv_email.setText(email);
		// setFlags replaces the paint's flags with the underline flag, so the link is drawn
		// underlined.
		tv_resend.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_resend.setText("再次发送");
		tv_back_login.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// The label is built from the app name string resource.
		tv_back_login.setText("返回" + getString(R.string.app_name));

		// 添加监听
		tv_resend.setOnClickListener(this);
		tv_back_login.setOnClickListener(this);
	}

	private void initView() {
		tv_email = (TextView) findViewById(R.id.tv_email);
		tv_resend = (TextView) findViewById(R.id.tv_resend);
		tv_back_login = (TextView) findViewById(R.id.tv_back_login);
	}

	/**
	 * Runs on a worker thread and mirrors the request in ForgetPasswordActivity, but a "200"
	 * status only shows a success toast instead of navigating.
	 */
	final void resend(String email) {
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
				// A "501" status parses the body again as StatusCodeAndResult so the server's
				// message is shown; other statuses get a generic failure text.
				if ("200".equals(status.getStatusCode())) {
					Util.sendMsg(handler, 0, "发送成功，请查收!");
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
		case R.id.tv_resend:
			pd_loading = new ProgressDialog(this);
			pd_loading.show();
			pd_loading.setMessage("正在发送，请稍候...");
			pd_loading.setCancelable(false);
			pd_loading.setCanceledOnTouchOutside(false);
			// The request runs off the UI thread; the dialog above cannot be cancelled, so it
			// stays until the handler receives a message.
			ThreadUtil.execute(new Runnable() {
				@Override
				public void run() {
					// If the intent had no "email" extra, this is null and is passed into the
					// request unchanged.
					resend(email);
				}
			});
			break;
		case R.id.tv_back_login:
			// The previous reset screen already finished itself, so this returns to whatever was
			// before it.
			finish();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_find_confirm);
		email = getIntent().getStringExtra("email");
		initView();
		initLogic();
	}
}
