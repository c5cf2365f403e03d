/*
 * Turns each observed content change into empty message 33 on the supplied handler.
 */
package com.talnorio.leftnavigation.offline;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

/**
 * 监听正在离线的trans记录，记录变化时通知OfflineFragment(消息33)重新读取
 */
public class OfflineObserver extends ContentObserver {
	private Handler handler;

	public OfflineObserver(Context context, Handler handler) {
		// Passing the handler to super makes onChange run on that handler's thread.
		super(handler);
		this.handler = handler;
	}

	@Override
	public void onChange(boolean selfChange) {
		handler.sendEmptyMessage(33);
	}
}
