/*
 * Stand-in for the share SDK's ShareSDK (not rebuilt; not served on Maven Central). There are no
 * platforms to start or stop, so both calls do nothing.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}

	public static void stopSDK() {
	}
}
