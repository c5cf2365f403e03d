/*
 * Shows one of two static texts from string resources: the privacy policy when the intent's type
 * extra is 1 or missing, the terms of service for any other value.
 */
package com.talnorio.Login;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.talnorio.R;

/**
 * 隐私策略(type 1)和服务条款(type 2)
 */
public class PrivacyAndServiceActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_service);
		boolean privacy = getIntent().getIntExtra("type", 1) == 1;
		((TextView) findViewById(R.id.tv_title)).setText(privacy ? R.string.privacy_title : R.string.service_title);
		((TextView) findViewById(R.id.tv_content)).setText(privacy ? R.string.privacy_text : R.string.service_text);
	}
}
