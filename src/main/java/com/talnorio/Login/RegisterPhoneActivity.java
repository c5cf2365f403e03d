/*
 * Registers a user by phone in two steps: the entered number is checked and sent to the server to
 * request an SMS code, then the typed code is checked by the server together with the id that the
 * first call returned. Network calls run off the main thread through ThreadUtil and report back
 * only through handler messages: 0 shows a toast, 1 reveals the code row and 2 moves on to the
 * password screen. The phone and phoneid fields carry state between the two steps, so a code
 * request must succeed before verification can pass.
 */
package com.talnorio.Login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.talnorio.R;
import com.talnorio.base.StatusCode;
import com.talnorio.http.HttpRequestService;
import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 手机注册
 * 
 * @ClassName: RegisterPhoneActivity
 * 
 */
public class RegisterPhoneActivity extends Activity implements View.OnClickListener {

	private LinearLayout ll_back;
	private TextView tv1;
	private EditText et_phone, et_code;
	Button btn_register, btn_code;
	LinearLayout ll_code;
	String phone;
	ProgressDialog pd_loading;
	private TextView tv_email_register;
	/**
	 * Server result of a successful code request, sent back with the typed code during
	 * verification.
	 */
	private String phoneid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phoneregister);
		initView();
		initLogic();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		tv1 = (TextView) findViewById(R.id.tv1);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		btn_register = (Button) findViewById(R.id.btn_register);
		btn_code = (Button) findViewById(R.id.btn_code);
		ll_code = (LinearLayout) findViewById(R.id.ll_code);
		tv_email_register = (TextView) findViewById(R.id.tv_email_register);
	}

	/**
	 * 初始化逻辑
	 */
	private void initLogic() {
		String str = String.format(getString(R.string.service_protocal),
				getString(R.string.login_quan_yi));
		tv1.setText(str);
		ll_back.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		btn_code.setOnClickListener(this);
		tv_email_register.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.btn_code:
			phone = et_phone.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				Util.sendMsg(handler, 0, "请输入电话号码");
				return;
			}
			if (!Util.isMobileNO(phone)) {
				Util.sendMsg(handler, 0, "请输入正确的手机格式");
				return;
			}
			// The countdown starts on the click, before the server answers; its finish listener
			// relabels the button so a new code can be requested.
			CountDownButtonHelper helper = new CountDownButtonHelper(btn_code,
					"发送验证码", 60, 1);
			helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {

				@Override
				public void finish() {
					btn_code.setText("重新获取");
				}
			});
			helper.start();
			// The request runs on a worker thread, and its outcome reaches the UI only as a
			// handler message.
			ThreadUtil.execute(new Runnable() {
				@Override
				public void run() {
					registerForCode(phone);
				}
			});
			break;
		case R.id.btn_register:
			// The number is read again here, so the value at this click is the one later forwarded
			// to the password screen.
			phone = et_phone.getText().toString().trim();
			final String verifyCode = et_code.getText().toString().trim();

			if (TextUtils.isEmpty(phone)) {
				Util.sendMsg(handler, 0, "请输入电话号码");
				return;
			}
			if (!Util.isMobileNO(phone)) {
				Util.sendMsg(handler, 0, "请输入正确的手机格式");
				return;
			}
			// While the code row is hidden, the register button acts as a code request; once
			// message 1 has shown the row, the button verifies the typed code instead.
			if (ll_code.getVisibility() == View.GONE) {
				ThreadUtil.execute(new Runnable() {
					@Override
					public void run() {
						registerForCode(phone);
					}
				});
			} else {
				if (TextUtils.isEmpty(verifyCode)) {
					Util.sendMsg(handler, 0, "请输入验证码");
					return;
				}
				ThreadUtil.execute(new Runnable() {
					@Override
					public void run() {
						registerForPhoneCode(verifyCode);
					}
				});

			}
			break;
		// Switches to email registration with an empty registerName and closes this screen.
		case R.id.tv_email_register:
			Intent intent = new Intent(this, RegisterEmailActivity.class);
			intent.putExtra("registerName", "");
			startActivity(intent);
			finish();
			break;
		}
	}

	/**
	 * 注册获取验证码
	 */
	protected void registerForCode(String phone) {

		HttpRequestService client = HttpRequestService.getInstance();
		client.setUrl("http://www.service.example/api/user/sendSMSNoVerification?mobile=" + phone);
		try {
			String result = client.execute(false, 2);
			Log.i("123", "result=" + result);
			if (TextUtils.isEmpty(result)) {
				Util.sendMsg(handler, 0, "发生错误，请重试!");
			} else {
				StatusCode status = JSON
						.parseObject(result, StatusCode.class);
				// Putting the literal first means a null status code falls through to the else
				// branch instead of throwing.
				if ("200".equals(status.getStatusCode())) {
					// Kept for registerForPhoneCode, which sends it back as the phoneid parameter.
					phoneid = status.getResult();
					Log.i("123", "phoneid=" + phoneid);
					Util.sendMsg(handler, 1, "");
				} else if ("501".equals(status.getStatusCode())) {
					Util.sendMsg(handler, 0, "手机已被注册");
				} else {
					Util.sendMsg(handler, 0, "检查手机是否输入正确");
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

	/**
	 * 校验验证码
	 */
	protected void registerForPhoneCode(String phoneCode) {
		HttpRequestService client = HttpRequestService.getInstance();
		client.setUrl("http://www.service.example/api/user/verificationPhoneCode?phonecode=" + phoneCode
				+ "&phoneid=" + phoneid);
		try {
			String result = client.execute(false, 2);
			Log.i("123", "result=" + result);
			if (TextUtils.isEmpty(result)) {
				Util.sendMsg(handler, 0, "发生错误，请重试!");
			} else {
				StatusCode status = JSON
						.parseObject(result, StatusCode.class);
				if ("200".equals(status.getStatusCode())) {
					// Code accepted, so message 2 opens the password screen.
					Util.sendMsg(handler, 2, "");
				} else {
					Util.sendMsg(handler, 0, "验证码错误");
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

	/**
	 * Built when the activity is constructed on the main thread, so messages sent from worker
	 * threads are handled on the UI thread.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Any loading dialog is dismissed first, so every outcome closes it.
			if (pd_loading != null) {
				pd_loading.dismiss();
				pd_loading = null;
			}

			switch (msg.what) {
			case 0:
				String obj = (String) msg.obj;
				Toast.makeText(RegisterPhoneActivity.this, obj, Toast.LENGTH_SHORT)
						.show();
				break;
			case 1:
				// Only the first successful request shows the code row, renames the register
				// button and starts a countdown; later successes leave the screen unchanged.
				if(ll_code.getVisibility() == View.GONE){
					ll_code.setVisibility(View.VISIBLE);
					btn_register.setText("下一步");
					CountDownButtonHelper helper = new CountDownButtonHelper(btn_code,
							"发送验证码", 60, 1);
					helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {

						@Override
						public void finish() {
							btn_code.setText("重新获取");
						}
					});
					helper.start();
				}
				
				break;
			case 2: 
				Intent intent = new Intent(RegisterPhoneActivity.this, RegisterPasswordActivity.class);
				intent.putExtra("phone", phone);
				startActivity(intent);
				finish();
				break;
			default:
				break;
			}
			// Returning false lets Handler's own handleMessage run as well, and that method is not
			// overridden here.
			return false;
		}
	});
}
