/*
 * Stand-in for the share SDK's one-key share panel (not rebuilt; not served on Maven Central). It
 * keeps what it was handed; show() only records this panel in `last`, so the share content the
 * app built can be seen, and shows nothing.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class OnekeyShare {
	/** The panel most recently shown. */
	public static OnekeyShare last;

	public boolean dialogMode;
	public boolean ssoDisabled;
	public boolean silent;
	public final List<String> hiddenPlatforms = new ArrayList<String>();
	public String title, titleUrl, text, url, imageUrl, comment, site, siteUrl;

	public void setDialogMode() {
		dialogMode = true;
	}

	public void disableSSOWhenAuthorize() {
		ssoDisabled = true;
	}

	public void addHiddenPlatform(String platform) {
		hiddenPlatforms.add(platform);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void show(Context context) {
		last = this;
	}
}
