/*
 * Stand-in for the share SDK's WXAppExtendObject (not rebuilt; not served on Maven Central): the
 * app's extra info carried by a WeChat message.
 */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
	public String extInfo;
}
