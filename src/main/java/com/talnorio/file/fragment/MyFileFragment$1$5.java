/*
 * Click handler that opens the OnekeyShare panel for the share link. The share is titled with the
 * single selected item's name, or the current folder name otherwise, and three platforms are
 * hidden. The link is used as title URL, page URL and site URL, the text is the name, a newline
 * and the link, and the link dialog is closed afterwards.
 */
package com.talnorio.file.fragment;

import android.view.View;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.favorite.WechatFavorite;

import com.talnorio.R;
import com.talnorio.file.bean.ServerFileBean;
import com.talnorio.util.Util;

import java.util.List;

class MyFileFragment$1$5 implements View.OnClickListener {
    final MyFileFragment$1 outer;
    private final String link_url;

    MyFileFragment$1$5(MyFileFragment$1 myFileFragment$1, String link_url) {
	super();
	outer = myFileFragment$1;
	this.link_url = link_url;
    }

    @Override
    public void onClick(View v) {
	String file_name = outer.fragment.current_folder_name;
	if (outer.fragment.adapter != null) {
	    List<ServerFileBean> list = outer.fragment.adapter.getSelectFiles();
	    if (list.size() == 1) {
		ServerFileBean bean = list.get(0);
		file_name = (bean.getIsFolder() == 1) ? bean
			.getFolder_name() : bean.getFile_name();
	    }
	}

	// 文件类型为3时去掉名称末尾5个字符
	if (Util.getFileTypeByName(file_name) == 3) {
	    // For example, a 12-character name of type 3 keeps its first 7 characters; a type-3 name
	    // shorter than five characters would make substring throw.
	    file_name = file_name.substring(0, file_name.length() - 5);

	}

	// 分享面板
	OnekeyShare os = new OnekeyShare();
	os.setDialogMode();
	os.disableSSOWhenAuthorize();
	// 隐藏以下平台
	os.addHiddenPlatform(WechatFavorite.NAME);

	os.addHiddenPlatform(TencentWeibo.NAME);

	os.addHiddenPlatform(Email.NAME);

	// 分享标题
	os.setTitle(file_name);

	// 标题的超链接
	os.setTitleUrl(link_url);

	// 分享的内容
	os.setText(file_name + "\n" + link_url);

	// url
	os.setUrl(link_url);

	os.setImageUrl("http://dev.sharehost.example:8888/yxz/web_develop/images/smalllogo.png");

	os.setComment("分享应用");

	os.setSite(outer.fragment.getString(R.string.app_name));

	os.setSiteUrl(link_url);

	os.setSilent(false);

	os.show(outer.fragment.getActivity());
	if (outer.fragment.dialog_link != null) {
	    outer.fragment.dialog_link.dismiss();
	}
    }
}
