/*
 * Second registration step for the phone number passed in the "phone" intent extra: the user adds
 * a name and password, and the account is created by a worker-thread request whose result returns
 * to the UI thread through a Handler. initLogic reads and shows that extra, so it must run after
 * initView has bound the views. The register button validates only the password, shows a modal
 * progress dialog and starts register through ThreadUtil. The handler dismisses the dialog, then
 * either toasts an error or opens the success screen.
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
import com.talnorio.Login.bean.RegisterReq;
import com.talnorio.base.ShowPasswordEditText;
import com.talnorio.base.StatusCode;
import com.talnorio.http.HttpRequestService;
import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;

import org.apache.http.conn.ConnectTimeoutException;

public class RegisterPasswordActivity extends Activity implements View.OnClickListener{
	
	private TextView tv1,tv2,tv3;
	private TextView tv_phone;
	private LinearLayout ll_back;
	private TextView tv_service,tv_privacy;
	private EditText et_name;
	private ShowPasswordEditText et_password;
	private Button btn_register;
	ProgressDialog pd_loading;
	String phone;
	private void initLogic(){
		// Stays null if the activity was started without the extra, and the request is then built
		// with a null phone.
		phone=getIntent().getStringExtra("phone");
		tv_phone.setText(phone);
		String text1=String.format(getString(R.string.register_text1), getString(R.string.app_name));
		tv1.setText(text1);
		String text3=String.format(getString(R.string.register_text3), getString(R.string.app_name));
		tv3.setText(text3);
		ll_back.setOnClickListener(this);
		tv_service.setOnClickListener(this);
		tv_privacy.setOnClickListener(this);
		btn_register.setOnClickListener(this);
	}
	
	private void initView(){
		tv1=(TextView)findViewById(R.id.tv1);
		tv2=(TextView)findViewById(R.id.tv2);
		tv3=(TextView)findViewById(R.id.tv3);
		ll_back=(LinearLayout)findViewById(R.id.ll_back);
		tv_service=(TextView)findViewById(R.id.tv_service);
		tv_privacy=(TextView)findViewById(R.id.tv_privacy);
		et_name=(EditText)findViewById(R.id.et_name);
		et_password=(ShowPasswordEditText)findViewById(R.id.et_password);
		btn_register=(Button)findViewById(R.id.btn_register);
		tv_phone=(TextView)findViewById(R.id.tv_phone);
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
			i.setClass(RegisterPasswordActivity.this, PrivacyAndServiceActivity.class);
			i.putExtra("type", 2);
			startActivity(i);
			break;
		case R.id.tv_privacy:
			i=new Intent();
			i.setClass(RegisterPasswordActivity.this, PrivacyAndServiceActivity.class);
			i.putExtra("type", 1);
			startActivity(i);
			break;
		case R.id.btn_register:
			// The name is not validated here; register reads the field again when it builds the
			// request.
			String name=et_name.getText().toString().trim();
			final String password=et_password.getText().toString().trim();
			// Only the password is checked; a failure posts code 0 before any dialog exists, which
			// is why the handler tests pd_loading for null.
			if (TextUtils.isEmpty(password)) {
				Util.sendMsg(handler, 0, "请输入密码");
				break;
			}
			// Bounds are inclusive and apply to the trimmed text: 6 to 16 characters pass, 5 or 17
			// fail.
			if(password.length()<6||password.length()>16){
				Util.sendMsg(handler, 0, "密码只支持6到16位");
				break;
			}
			// Not cancelable, so it blocks input until the handler dismisses it after register
			// posts its result.
			pd_loading=new ProgressDialog(this);
			pd_loading.show();
			pd_loading.setMessage("正在创建账号，请稍候...");
			pd_loading.setCancelable(false);
			pd_loading.setCanceledOnTouchOutside(false);
			ThreadUtil.execute(new Runnable() {	
				@Override
				public void run() {
					// Uses the phone field set in initLogic, not anything typed on this screen.
					register(phone, password);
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
		setContentView(R.layout.activity_register_password);
		initView();
		initLogic();
	}
	
	/**
	 * 注册
	 */
	protected void register(String phone, String password) {
		HttpRequestService httpRequestService = HttpRequestService.getInstance();
		httpRequestService.setUrl("https://www.register-service.example/api/cloud/regist");
		RegisterReq req=new RegisterReq();
		req.setPhone(phone);
		req.setPassword(password);
		req.setReal_name(et_name.getText().toString().trim());
		req.setPackage_id("0");		
		String message=JSON.toJSONString(req);
		httpRequestService.setMessage(message);
		String result;
		try {
			result = httpRequestService.execute(false, 1);
			Log.i("123", "result="+result);
			if(TextUtils.isEmpty(result)){
				Util.sendMsg(handler, 0, "发生错误，请重试!");
			}else{
				StatusCode statusCode=JSON.parseObject(result, StatusCode.class);
				if("200".equals(statusCode.getStatusCode())){
					Util.sendMsg(handler, 1, "");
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
	 * Created on the UI thread during field initialization, so messages posted from the worker
	 * thread are handled on the main looper.
	 */
	private Handler handler = new Handler(new Handler.Callback() {			
		@Override
		public boolean handleMessage(Message msg) {
			// Runs for every message, closing the dialog on success and on every error.
			if(pd_loading!=null){
				pd_loading.dismiss();
				pd_loading=null;
			}
			switch (msg.what) {			
			case 0://proMessage			
				String message=(String) msg.obj;
				Toast.makeText(RegisterPasswordActivity.this, message, Toast.LENGTH_SHORT).show();
				break;
			case 1://注册成功
				Intent i=new Intent(RegisterPasswordActivity.this, RegisterSuccessActivity.class);
				// The phone number is sent under the "email" key, the same key the email screen
				// uses.
				i.putExtra("email", phone);
				startActivity(i);
				RegisterPasswordActivity.this.finish();
				break;			
			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage also run, which does nothing
			// here.
			return false;
		}
	});
	
}
