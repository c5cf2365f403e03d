/*
 * Handles "download". It refuses the same three permission codes as the offline action, then
 * applies the "isDownloadOnlyWifi" preference from the "info" SharedPreferences before calling
 * activity.download with the current file's id and name. Unlike the other menu handlers, it does
 * not dismiss pw_more.
 */
package com.talnorio.file;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.talnorio.util.Util;

class PreviewActivity$7 implements View.OnClickListener {
	final PreviewActivity activity;

	PreviewActivity$7(PreviewActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (Util.isNetworkConnected(activity)) {

			if ("0000101".equals(activity.beans.get(activity.current_item).getPermission())
					|| "0000001".equals(activity.beans.get(activity.current_item).getPermission())
					|| "0000100".equals(activity.beans.get(activity.current_item).getPermission())) {
				Toast.makeText(activity, "无权限下载!", Toast.LENGTH_SHORT).show();
			} else {
				final SharedPreferences info = activity.getSharedPreferences("info", Context.MODE_APPEND);
				// The preference defaults to false, so a download on a non-Wifi connection goes
				// ahead unless the setting was saved as true. Both allowed branches make the
				// identical download call.
				if (info.getBoolean("isDownloadOnlyWifi", false)) {
					if (Util.isWifiConnected(activity)) {
						activity.download(activity, activity.beans.get(activity.current_item).getFile_id(),
								activity.beans.get(activity.current_item).getFile_name());
					} else {
						Toast.makeText(activity, "非Wifi状态，无法下载，请修改设置!", Toast.LENGTH_SHORT).show();

					}
				} else {
					activity.download(activity, activity.beans.get(activity.current_item).getFile_id(),
							activity.beans.get(activity.current_item).getFile_name());
				}
			}
		} else {
			Toast.makeText(activity, "无网络,请检查网络连接!", Toast.LENGTH_SHORT).show();
		}
	}

}
