/*
 * Worker task that builds a SaveShare holding the activity's obj_id and the type "file". It
 * serializes the object to JSON with fastjson and sends it with key, pwd, handler and file name
 * through HttpSaveShare.saveShare.
 */
package com.talnorio.file;

import com.alibaba.fastjson.JSON;
import com.talnorio.Login.bean.SaveShare;
import com.talnorio.http.HttpSaveShare;

class OnLinePreviewActivity$19 implements Runnable {
	final OnLinePreviewActivity activity;

	OnLinePreviewActivity$19(OnLinePreviewActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		SaveShare saveShare = new SaveShare();
		saveShare.setObj_id(activity.obj_id);
		saveShare.setObj_type("file");
		String body = JSON.toJSONString(saveShare);
		HttpSaveShare.saveShare(activity.key, activity.pwd, body, activity.handler, activity, activity.file_name);
	}
}
