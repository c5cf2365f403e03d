/*
 * Final screen of registration: it reads the email passed in and, on a click, opens login with
 * that email and an isregister flag, then closes itself.
 */
package com.talnorio.Login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talnorio.R;

/**
 * 注册完成之后的操作界面
 * 
 * @ClassName: RegisterSuccessActivity
 * 
 */
public class RegisterSuccessActivity extends Activity {

	private String email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registersuccess);
		
		
		email = getIntent().getStringExtra("email");
	}

	/**
	 * If the email extra was missing, getStringExtra gave null and that null is forwarded.
	 */
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		intent.putExtra("email", email);
		intent.putExtra("isregister", true);
		startActivity(intent);
		finish();
	}

}
