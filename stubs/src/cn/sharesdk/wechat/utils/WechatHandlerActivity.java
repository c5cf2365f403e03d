/*
 * Stand-in for the share SDK's WechatHandlerActivity (not rebuilt; not served on Maven Central).
 * WeChat's request comes as plain extras: EXTRA_COMMAND is COMMAND_GET (WeChat asks the app for a
 * message) or COMMAND_SHOW (WeChat hands the app a message to show), and EXTRA_EXT_INFO, when
 * present, becomes the message's WXAppExtendObject. The activity then finishes.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {
	public static final String EXTRA_COMMAND = "_wxapi_command_type";
	public static final String EXTRA_EXT_INFO = "_wxappextendobject_extInfo";
	public static final int COMMAND_GET = 3;
	public static final int COMMAND_SHOW = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		WXMediaMessage msg = new WXMediaMessage();
		if (intent.hasExtra(EXTRA_EXT_INFO)) {
			WXAppExtendObject obj = new WXAppExtendObject();
			obj.extInfo = intent.getStringExtra(EXTRA_EXT_INFO);
			msg.mediaObject = obj;
		}
		int command = intent.getIntExtra(EXTRA_COMMAND, 0);
		if (command == COMMAND_GET) {
			onGetMessageFromWXReq(msg);
		} else if (command == COMMAND_SHOW) {
			onShowMessageFromWXReq(msg);
		}
		finish();
	}

	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}
