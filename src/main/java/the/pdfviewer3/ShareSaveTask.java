/*
 * Background task that saves a share of the current file: it builds a SaveShare request with the
 * activity's objId and type "file", serializes it with fastjson, and sends it with the activity's
 * key, pwd and messageHandler.
 */
package the.pdfviewer3;

import com.alibaba.fastjson.JSON;
import com.talnorio.Login.bean.SaveShare;
import com.talnorio.http.HttpSaveShare;

class ShareSaveTask implements Runnable {
	final ViewerActivity activity;
	ShareSaveTask(ViewerActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		SaveShare saveShare = new SaveShare();
		saveShare.setObj_id(activity.objId);
		saveShare.setObj_type("file");
		String requestJson = JSON.toJSONString(saveShare);
		HttpSaveShare.saveShare(activity.key, activity.pwd, requestJson, activity.messageHandler, activity, activity.fileName);

	}


}
