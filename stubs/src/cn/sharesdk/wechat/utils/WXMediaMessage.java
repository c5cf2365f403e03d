/*
 * Stand-in for the share SDK's WXMediaMessage (not rebuilt; not served on Maven Central).
 */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
	public Object mediaObject;
}
