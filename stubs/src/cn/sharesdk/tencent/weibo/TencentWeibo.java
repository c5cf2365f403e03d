/*
 * Stand-in for the share SDK's TencentWeibo platform (not rebuilt; not served on Maven Central): only its
 * name, which the share panel is told to hide.
 */
package cn.sharesdk.tencent.weibo;

public class TencentWeibo {
	public static final String NAME = "TencentWeibo";
}
