/*
 * Click handler that shares a link through ShareSDK's one-key share dialog. It initializes the
 * SDK, hides the WeChat favorite, Tencent Weibo and email platforms, and fills the title, text,
 * url and site fields from the link and the activity's current_folder_name.
 */
package com.talnorio.file;

import android.view.View;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.favorite.WechatFavorite;

import com.talnorio.R;
import com.talnorio.util.Util;

class ShareLinkClickListener implements View.OnClickListener
{
	final NoteActivityHandler handler;
	private final String linkUrl;

	ShareLinkClickListener(NoteActivityHandler handler, String linkUrl)
	{
		this.handler = handler;
		this.linkUrl = linkUrl;
	}

	@Override
	public void onClick(View v)
	{
		// 初始化
		ShareSDK.initSDK(this.handler.activity);
		String fileName = this.handler.activity.current_folder_name;
		// When getFileTypeByName returns 3, the last five characters are cut off; for example, a
		// 9-character name keeps only its first 4.
		if (Util.getFileTypeByName(fileName) == 3)
		{
			fileName = fileName.substring(0, fileName.length() - 5);
		}
		OnekeyShare oks = new OnekeyShare();
		oks.setDialogMode();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.addHiddenPlatform(WechatFavorite.NAME);
		oks.addHiddenPlatform(TencentWeibo.NAME);
		oks.addHiddenPlatform(Email.NAME);

		// title标题
		oks.setTitle(fileName);
		oks.setTitleUrl(this.linkUrl);
		// text是分享文本
		oks.setText(fileName + "\n" + this.linkUrl);
		oks.setUrl(this.linkUrl);
		oks.setImageUrl("http://dev.notes.example:8888/web_develop/images/smalllogo.png");
		oks.setComment("分享应用");
		oks.setSite(this.handler.activity.getString(R.string.app_name));
		oks.setSiteUrl(this.linkUrl);
		oks.setSilent(false);
		// 启动分享GUI
		oks.show(this.handler.activity);
	}
}
