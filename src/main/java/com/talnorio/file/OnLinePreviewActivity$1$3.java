/*
 * Click handler that opens the ShareSDK one-key share dialog for the captured link, titled with
 * the activity's current_folder_name and with three platforms hidden.
 */
package com.talnorio.file;

import com.talnorio.R;

import android.view.View;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.favorite.WechatFavorite;

class OnLinePreviewActivity$1$3 implements View.OnClickListener {
	final OnLinePreviewActivity$1 this$1;
	private final String val$linkUrl;

	OnLinePreviewActivity$1$3(OnLinePreviewActivity$1 callback, String linkUrl) {
		this.this$1 = callback;
		this.val$linkUrl = linkUrl;
	}

	public void onClick(View v) {
		// The SDK is initialised again on each click, before OnekeyShare is built.
		ShareSDK.initSDK(this.this$1.this$0);
		String linkTitle = this.this$1.this$0.current_folder_name;
		String url = this.val$linkUrl;

		OnekeyShare oks = new OnekeyShare();
		oks.setDialogMode();
		// Authorisation goes through the web page instead of a platform client's single sign-on.
		oks.disableSSOWhenAuthorize();
		oks.addHiddenPlatform(WechatFavorite.NAME);
		oks.addHiddenPlatform(TencentWeibo.NAME);
		oks.addHiddenPlatform(Email.NAME);
		oks.setTitle(linkTitle);
		oks.setTitleUrl(url);

		// The text is the title and URL on two lines; a folder named Reports gives "Reports", a
		// newline, then the URL.
		oks.setText(linkTitle + "\n" + url);
		oks.setUrl(url);
		oks.setImageUrl("http://cdn.example:8888/web_develop/images/smalllogo.png");

		oks.setComment("分享应用");

		// The site name comes from the app_name string resource, and the site URL reuses the link.
		oks.setSite(this.this$1.this$0.getString(R.string.app_name));
		oks.setSiteUrl(url);

		oks.setSilent(false);

		oks.show(this.this$1.this$0);
	}
}
