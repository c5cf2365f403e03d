/*
 * Background task that fetches the update-check response with HttpUtils.httpGet, parses it with
 * fastjson into UpdateReq, stores the server's version code in MyApplication.APP_SERVICE_CODE and
 * sends message 44.
 */
package com.talnorio.file.fragment;

import com.alibaba.fastjson.JSON;
import com.talnorio.base.MyApplication;
import com.talnorio.file.bean.UpdateReq;
import com.talnorio.util.HttpUtils;
import com.talnorio.util.Util;

// 获取APP最新版本
class MyFileFragment$55 implements Runnable {
	final MyFileFragment fragment;

	MyFileFragment$55(MyFileFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		UpdateReq updateReq = JSON.parseObject(
				HttpUtils.httpGet(this.fragment.handler, "http://www.cloudfiles.example/api/app/updateCheck?type=app_android", fragment.getActivity()),
				UpdateReq.class);
		// A null parse result skips both the store and the message; the version code must be a
		// decimal string for parseInt.
		if (updateReq != null) {
			MyApplication.APP_SERVICE_CODE = Integer.parseInt(updateReq
					.getResult().getVersion_code());
			Util.sendMsg(this.fragment.handler, 44, "");
		}
	}
}
