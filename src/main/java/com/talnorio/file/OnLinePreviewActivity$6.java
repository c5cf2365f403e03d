/*
 * Download button. After the network and permission checks, it reads isDownloadOnlyWifi from the
 * "info" preferences, defaulting to false. It then calls the activity's download with the file id
 * and name, unless that setting is on and Wi-Fi is not connected.
 */
package com.talnorio.file;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.talnorio.util.Util;

// 点击下载
class OnLinePreviewActivity$6 implements View.OnClickListener {
	final OnLinePreviewActivity activity;

	OnLinePreviewActivity$6(OnLinePreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// 判断是否有网络
		if (!Util.isNetworkConnected(activity)) {
			Toast.makeText(activity, "无网络,请检查网络连接!",
					Toast.LENGTH_SHORT).show();
		} else if ("0000101".equals(activity.permission) || "0000001".equals(activity.permission)
				|| "0000100".equals(activity.permission)) {
			// The same three permission strings that block sharing also block downloads.
			Toast.makeText(activity, "无权限下载!",
					Toast.LENGTH_SHORT).show();
		} else {
			SharedPreferences sp = activity.getSharedPreferences("info",
					Context.MODE_APPEND);
			boolean isDownloadOnlyWifi = sp.getBoolean("isDownloadOnlyWifi",
					false);
			// 如果有网络，判断所有网络状况是否支持文件的下载
			if (isDownloadOnlyWifi) {
				// With the Wi-Fi-only setting on, any non-Wi-Fi connection shows a toast asking
				// the user to change the setting, and nothing is downloaded.
				if (Util.isWifiConnected(activity)) {
					activity.download(activity, activity.file_id, activity.file_name);
				} else {
					Toast.makeText(activity,
							"非Wifi状态，无法下载，请修改设置!", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				activity.download(activity, activity.file_id, activity.file_name);
			}
		}
	}
}
