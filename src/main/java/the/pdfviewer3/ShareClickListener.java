/*
 * Opens the share dialog for the open file and starts link creation through ShareLinkTask. The
 * dialog's buttons and list container are stored in the activity fields topButton, actionButton,
 * shareButton and listContainer, and a spinning loading view fills the list until other code
 * replaces it.
 */
package the.pdfviewer3;

import com.talnorio.R;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;

/**
 * 分享点击事件监听器
 */
class ShareClickListener implements View.OnClickListener {
    final ViewerActivity activity;

    ShareClickListener(ViewerActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the share dialog; the link is created off the UI thread by ShareLinkTask. Checks run
     * in order: offline files (type 2), then connectivity, then the three refused permission
     * codes.
     */
    @Override
    public void onClick(View v) {
        if (activity.type == 2) {
            Toast.makeText(activity, "离线文件无法分享", Toast.LENGTH_SHORT).show();
        } else if (!Util.isNetworkConnected(activity)) {
            Toast.makeText(activity, "无网络,请检查网络连接!", Toast.LENGTH_SHORT).show();
        } else if ("0000101".equals(activity.permission) || "0000100".equals(activity.permission) || "0000001".equals(activity.permission)) {
            Toast.makeText(activity, "无权限进行此操作!", Toast.LENGTH_SHORT).show();
        } else {
            //打开分享对话框，后台创建链接
            LayoutInflater li = LayoutInflater.from(activity);
            View shareView = li.inflate(R.layout.dialog_share, null);
            activity.confirmDialog = new Dialog(activity, R.style.dialog_style);
            activity.confirmDialog.show();
            activity.confirmDialog.setContentView(shareView);
            activity.topButton = (Button) shareView.findViewById(R.id.top_btn);
            activity.actionButton = (Button) shareView.findViewById(R.id.share_all_file);
            activity.shareButton = (Button) shareView.findViewById(R.id.share_one_file);
            TextView titleView = (TextView) shareView.findViewById(R.id.title);
            // For fileName a.pdf the title shows a.pdf between spaced quotation marks after the
            // share label.
            titleView.setText("分享  \" " + activity.fileName + " \" ");
            activity.listContainer = (LinearLayout) shareView.findViewById(R.id.share_list_layout);
            View loadingView = LayoutInflater.from(activity).inflate(
                    R.layout.search_loading, null);
            Animation animation = AnimationUtils.loadAnimation(activity,
                    R.anim.rotate_load_loop);
            ImageView loadView = (ImageView) loadingView.findViewById(R.id.loading);
            // The rotate_load_loop animation is attached to the loading image before loadingView
            // is added to the container.
            loadView.setAnimation(animation);
            activity.listContainer.addView(loadingView);
            // Started last, after the dialog fields above are assigned; the task reads fileId,
            // fileName, linkId and messageHandler from the activity when it runs.
            ThreadUtil.execute(new ShareLinkTask(this));
        }
    }
}
