/*
 * Worker task that serializes a SaveShare for the activity's obj_id with type "file" to JSON and
 * submits it through HttpSaveShare, together with the activity's key, pwd, handler and file name.
 */
package com.talnorio.file;

import com.alibaba.fastjson.JSON;
import com.talnorio.Login.bean.SaveShare;
import com.talnorio.http.HttpSaveShare;

class SaveShareTask implements Runnable
{
	final NoteActivity activity;

	SaveShareTask(NoteActivity noteActivity)
	{
		this.activity = noteActivity;
	}

	@Override
	public void run()
	{
		SaveShare saveShare = new SaveShare();
		saveShare.setObj_id(this.activity.obj_id);
		saveShare.setObj_type("file");
		String json = JSON.toJSONString(saveShare);
		HttpSaveShare.saveShare(this.activity.key, this.activity.pwd, json, this.activity.handler, this.activity, this.activity.file_name);
	}
}
