/*
 * Collects an email and password, validates them on the UI thread, then sends a registration
 * request on a worker thread and reports the outcome back through a Handler. onCreate binds views
 * in initView before initLogic wires listeners to those fields. The register button stores the
 * trimmed email in a field, shows a modal progress dialog and hands the request to ThreadUtil.
 * register posts code 0 with a message or code 1 on success, and the handler shows a toast or
 * opens the success screen with the stored email.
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
import com.talnorio.util.L;
import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;

import org.apache.http.conn.ConnectTimeoutException;

public class RegisterEmailActivity extends Activity implements View.OnClickListener{
	
	private TextView tv1,tv2,tv3;
	private LinearLayout ll_back;
	private TextView tv_service,tv_privacy;
	private TextView tv_phone_register;
	private EditText et_email;
	private ShowPasswordEditText et_password;
	private Button btn_register;
	ProgressDialog pd_loading;
	/**
	 * Fills the app name into the two formatted texts and makes this activity the click listener;
	 * it must run after initView or every field is still null.
	 */
	private void initLogic(){
		String text1=String.format(getString(R.string.register_text1), getString(R.string.app_name));
		tv1.setText(text1);
		String text3=String.format(getString(R.string.register_text3), getString(R.string.app_name));
		tv3.setText(text3);
		ll_back.setOnClickListener(this);
		tv_service.setOnClickListener(this);
		tv_privacy.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		tv_phone_register.setOnClickListener(this);
	}
	
	private void initView(){
		tv1=(TextView)findViewById(R.id.tv1);
		tv2=(TextView)findViewById(R.id.tv2);
		tv3=(TextView)findViewById(R.id.tv3);
		ll_back=(LinearLayout)findViewById(R.id.ll_back);
		tv_service=(TextView)findViewById(R.id.tv_service);
		tv_privacy=(TextView)findViewById(R.id.tv_privacy);
		et_email=(EditText)findViewById(R.id.et_email);
		et_password=(ShowPasswordEditText)findViewById(R.id.et_password);
		btn_register=(Button)findViewById(R.id.btn_register);
		tv_phone_register=(TextView)findViewById(R.id.tv_phone_register);
	}
	
	@Override
	public void onClick(View v) {
		Intent i;
		switch(v.getId()){
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_service:
			i=new Intent();
			i.setClass(RegisterEmailActivity.this, PrivacyAndServiceActivity.class);
			// Both links open the same activity and differ only in the type extra: 2 here, 1 for
			// the privacy link.
			i.putExtra("type", 2);
			startActivity(i);
			break;
		case R.id.tv_privacy:
			i=new Intent();
			i.setClass(RegisterEmailActivity.this, PrivacyAndServiceActivity.class);
			i.putExtra("type", 1);
			startActivity(i);
			break;
		case R.id.btn_register:
			// Kept in a field, not a local, so the handler can still read it after the worker
			// thread finishes; the Runnable below also reads this field when it runs.
			email=et_email.getText().toString().trim();
			final String password=et_password.getText().toString().trim();
			// Each failed check posts code 0 and breaks before any dialog is created, so the
			// handler finds pd_loading null on this path.
			if (TextUtils.isEmpty(email)) {
				Util.sendMsg(handler, 0, "请输入邮箱");
				break;
			}
			if (!Util.isEmailFormat(email)) {
				Util.sendMsg(handler, 0, "请输入正确的邮箱格式");
				break;
			}
			if (TextUtils.isEmpty(password)) {
				Util.sendMsg(handler, 0, "请输入密码");
				break;
			}
			// Checked after trimming with inclusive bounds: 5 characters fail, 6 and 16 pass, 17
			// fail.
			if(password.length()<6||password.length()>16){
				Util.sendMsg(handler, 0, "密码只支持6到16位");
				break;
			}
			// Not cancelable, so it stays up until the handler dismisses it when register posts a
			// result.
			pd_loading=new ProgressDialog(this);
			pd_loading.show();
			pd_loading.setMessage("正在创建账号，请稍候...");
			pd_loading.setCancelable(false);
			pd_loading.setCanceledOnTouchOutside(false);
			ThreadUtil.execute(new Runnable() {	
				@Override
				public void run() {
					register(email,password);
				}
			});
			break;
		case R.id.tv_phone_register:
			i=new Intent();
			// Finishes this screen after switching so that going back skips it.
			i.setClass(this, RegisterPhoneActivity.class);
			startActivity(i);
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_email);
		initView();
		initLogic();
	}
	
	String email;
	/**
	 * 注册
	 */
	protected void register(String email, String password) {
		HttpRequestService httpRequestService = HttpRequestService.getInstance();
		httpRequestService.setUrl("https://www.register-service.example/api/cloud/regist");
		RegisterReq req=new RegisterReq();
		req.setEmail(email);
		req.setPassword(password);
		req.setType("0");		
		httpRequestService.setMessage(JSON.toJSONString(req));
		String result;
		try {
			result = httpRequestService.execute(false, 1);
			L.i("result="+result);
			if(TextUtils.isEmpty(result)){
				Util.sendMsg(handler, 0, "发生错误，请重试!");
			}else{
				StatusCode statusCode=JSON.parseObject(result, StatusCode.class);
				if("200".equals(statusCode.getStatusCode())){
					Util.sendMsg(handler, 1, "");
				}else if ("501".equals(statusCode.getStatusCode())) {
					// Only the 501 reply is parsed a second time, into the type that also carries
					// a result text.
					StatusCodeAndResult statusCodeAndResult=JSON.parseObject(result, StatusCodeAndResult.class);
					Util.sendMsg(handler, 0, statusCodeAndResult.getResult());
				}else{
					Util.sendMsg(handler, 0, "注册失败，请重试!");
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
	 * Built during field initialization on the UI thread, so it uses the main looper and messages
	 * sent from the worker thread are handled there.
	 */
	private Handler handler = new Handler(new Handler.Callback() {			
		@Override
		public boolean handleMessage(Message msg) {
			if(pd_loading!=null){
				pd_loading.dismiss();
				pd_loading=null;
			}
			switch (msg.what) {			
			case 0://proMessage			
				String message=(String) msg.obj;
				Toast.makeText(RegisterEmailActivity.this, message, Toast.LENGTH_SHORT).show();
				break;
			case 1://注册成功
				Intent i=new Intent(RegisterEmailActivity.this, RegisterSuccessActivity.class);
				i.putExtra("email", email);
				startActivity(i);
				RegisterEmailActivity.this.finish();
				break;			
			default:
				break;
			}
			return false;
		}
	});
	
}
