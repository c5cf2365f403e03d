/*
 * Starts a download of the open file after three gates: a network connection, a permission that is
 * not one of three refused codes, and, when the isDownloadOnlyWifi preference is set, a Wi-Fi
 * connection. Both allowed paths call activity.startDownload with the activity's fileId and
 * fileName.
 */
package the.pdfviewer3;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.talnorio.util.Util;

class DownloadClickListener implements View.OnClickListener {
    final ViewerActivity activity;

    DownloadClickListener(ViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!Util.isNetworkConnected(activity)) {
            Toast.makeText(activity, "无网络,请检查网络连接!", Toast.LENGTH_SHORT).show();
        } else if ("0000101".equals(activity.permission) || "0000001".equals(activity.permission) || "0000100".equals(activity.permission)) {
            // The comparisons are exact string equality, so any permission matching none of the
            // three, including null, goes on to the download branch.
            Toast.makeText(activity, "无权限下载!", Toast.LENGTH_SHORT).show();
        } else {
            //读取设置
            SharedPreferences settings = activity.getSharedPreferences("info",
                    Context.MODE_APPEND);
            // 是否只能为Wifi下载
            boolean isDownloadOnlyWifi = settings.getBoolean("isDownloadOnlyWifi", false);
            // The preference defaults to false, so with no stored value the download starts on any
            // connection.
            if (isDownloadOnlyWifi) {
                if (Util.isWifiConnected(activity)) {
                    activity.startDownload(activity, activity.fileId, activity.fileName);
                } else {
                    Toast.makeText(activity, "非Wifi状态，无法下载，请修改设置!", Toast.LENGTH_SHORT).show();
                }
            } else {
                activity.startDownload(activity, activity.fileId, activity.fileName);
            }
        }
    }
}
