/*
 * Stand-in for the share SDK's WechatFavorite platform (not rebuilt; not served on Maven Central): only its
 * name, which the share panel is told to hide.
 */
package cn.sharesdk.wechat.favorite;

public class WechatFavorite {
	public static final String NAME = "WechatFavorite";
}
