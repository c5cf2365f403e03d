/*
 * Downloads an update package to a fixed file and mirrors its progress in one status-bar
 * notification built from MyApplication's shared builder. The anonymous callback rewrites that
 * builder and reposts notification 4 on each event, so every state replaces the previous one. On
 * success the installer opens at once, and the notification gets the same intent for a later tap.
 */
package com.talnorio.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.a.a.d.h;
import com.a.a.e_2;
import com.talnorio.R;
import com.talnorio.base.MyApplication;

import java.io.File;

public class UpdateSoftware {
	private static e_2 http;

	public static void update(final Context context) {
		http = new e_2();
		final File file = new File("/sdcard/talnoRio.apk");
		if (file.exists()) {
			// Clears a copy from an earlier run before the new download reuses the same path.
			file.delete();
		}
		final String filename = "/sdcard/talnoRio.apk";
		final String target = "http://www.appvendor.example/api/app/download?type=app_android";
		http.a(target, filename, true, false, new com.a.a.d.a.d<File>() {

			@Override
			public void onFailure(com.a.a.c.c error, String msg) {
				MyApplication.builder.setContentTitle("下载更新");
				MyApplication.builder.setSmallIcon(R.drawable.ic_launcher);
				MyApplication.builder.setProgress(0, 0, false);
				MyApplication.builder.setContentText("下载失败");
				MyApplication.builder.setAutoCancel(true);
				MyApplication.nm.notify(4, MyApplication.builder.build());
			}

			@Override
			public void onLoading(long total, long current,
								  boolean isUploading) {
				MyApplication.builder.setContentTitle("下载更新");

				// Long division truncates: 512 of 2048 bytes gives 51200 / 2048 = 25, shown as
				// 25%.
				MyApplication.builder.setContentText(100 * current / total + "%");
				MyApplication.builder.setSmallIcon(R.drawable.ic_launcher);
				MyApplication.builder.setProgress((int) total, (int) current, false);
				MyApplication.nm.notify(4, MyApplication.builder.build());// 发出通知
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(h<File> responseInfo) {

				// A zero maximum and zero progress remove the bar, leaving only the text.
				MyApplication.builder.setProgress(0, 0, false);
				MyApplication.builder.setContentText("下载完成");
				MyApplication.builder.setAutoCancel(true);
				// 设定启动的内容
				Intent intent = new Intent("android.intent.action.VIEW");
				// Required because context need not be an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.fromFile(new File(responseInfo.a.toString())),
						"application/vnd.android.package-archive");
				PendingIntent pendingIntent = PendingIntent.getActivity(context,
						1000, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				// 指定内容意图（当点击通知时需要跳转的页面）
				MyApplication.builder.setContentIntent(pendingIntent);
				// 发送通知
				MyApplication.nm.notify(4, MyApplication.builder.build());
				context.startActivity(intent);
			}
		});
	}
}
