/*
 * Wraps one HTTP request. Callers set the URL, the callback and an optional body, then call
 * execute. It rebuilds params with the cloud ID and access token, sends a POST or a GET, and
 * reports the response string, or null on failure, through CallBack.getResult.
 */
package com.talnorio.util;

import android.text.TextUtils;

import com.a.a.c.c;
import com.a.a.d.b.d;
import com.a.a.d.f;
import com.a.a.d.h;
import com.a.a.e_2;
import com.talnorio.base.MyApplication;

import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.entity.StringEntity;

public class XutilsUtil {

	CallBack callBack;

	public interface CallBack {
		public void getResult(String result);
	}

	private String url;

	private f params;

	private String message;

	private e_2 http;

	/**
	 * 
	 * @param type 1为post   2为get
	 */
	public void execute(boolean isJson, final int type) {
		// Rebuilds params and http on every call, so values from an earlier request never carry
		// over.
		init();

		// Any type other than 1 or 2 sends nothing and never calls back.
		switch (type) {
		case 1:
			// 添加请求参数
			params.b("name", "value");
			params.c("name", "value");
			// 设置请求体
			if(!TextUtils.isEmpty(message)){
				try {
					params.a(new StringEntity(message, "UTF-8"));
				} catch (UnsupportedCharsetException e) {
					// When this exception is thrown, the POST still goes out, just without a body.
					e.printStackTrace();
				}
			}

			http.a(d.POST, url,params, new com.a.a.d.a.d<String>(){

				@Override
				public void onFailure(c error, String msg) {
					callBack.getResult(null);

				}

				@Override
				public void onSuccess(h<String> responseInfo) {
					callBack.getResult(responseInfo.a);
				}

				@Override
				public void onStart() {

				}

			});
			break;
		case 2:

			http.a(d.GET,url, params, new com.a.a.d.a.d<String>() {

				@Override
				public void onFailure(c error, String msg) {
					// Null marks failure, so getResult must handle a null result.
					callBack.getResult(null);
				}

				@Override
				public void onSuccess(h<String> responseInfo) {
					callBack.getResult(responseInfo.a);
				}

				@Override
				public void onStart() {
				}
			});
			break;
		}
	}

	public CallBack getCallBack() {
		return callBack;
	}

	public String getMessage() {
		return message;
	}

	public String getUrl() {
		return url;
	}

	public void init() {
		params = new f();
		params.a("CLOUD_ID",MyApplication.cloud_id);
		params.a("HTTP_X_OAUTH",MyApplication.access_token);
		http = new e_2();
		http.a(1000L);
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
