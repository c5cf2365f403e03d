/*
 * Shows the ShareSDK one-key share dialog for the given link, titled with the activity's
 * currentFolderName. The link fills the title URL, page URL and site URL, and the text is the
 * title and link on separate lines.
 */
package the.pdfviewer3;

import com.talnorio.R;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.favorite.WechatFavorite;

/**
 * 一键分享
 */
class ShareOnekeyClickListener implements View.OnClickListener {
    final ViewerMessageHandler activity;
    private final String link;

    ShareOnekeyClickListener(ViewerMessageHandler activity, String link) {
        this.activity = activity;
        this.link = link;
    }

    @Override
    public void onClick(View v) {
        // initSDK runs on every click, before the OnekeyShare is built.
        ShareSDK.initSDK(activity.activity);
        String title = activity.activity.currentFolderName;
        OnekeyShare oks = new OnekeyShare();
        oks.setDialogMode();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // Three platforms are hidden from the share dialog.
        oks.addHiddenPlatform(WechatFavorite.NAME);
        oks.addHiddenPlatform(TencentWeibo.NAME);
        oks.addHiddenPlatform(Email.NAME);
        // title标题
        oks.setTitle(title);
        // titleUrl跳转链接
        oks.setTitleUrl(link);
        // text是分享文本
        oks.setText(title + "\n" + link);
        // url分享链接
        oks.setUrl(link);
        oks.setImageUrl("http://share.example:8888/images/smalllogo.png");
        // comment是对这条分享的评论
        oks.setComment("分享应用");
        // site是分享此内容的网站名称
        oks.setSite(activity.activity.getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(link);
        // 启动分享GUI
        oks.setSilent(false);
        oks.show(activity.activity);
    }
}
