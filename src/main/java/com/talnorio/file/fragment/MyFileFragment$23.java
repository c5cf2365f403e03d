/*
 * Downloads the selected items, but only after a connectivity check and a check of the stored
 * Wi-Fi-only preference. Every branch ends with the fragment's resetState, whether the download
 * started or a toast explained why it did not.
 */
package com.talnorio.file.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.talnorio.R;
import com.talnorio.file.bean.ServerFileBean;
import com.talnorio.util.Util;

import java.util.List;

/**
 * 多选--下载
 */
class MyFileFragment$23 implements View.OnClickListener {
    /**
     * Fragment
     */
    private final MyFileFragment fragment;

    MyFileFragment$23(MyFileFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        // With no connection at all, the preference is never read; the user gets the no-network
        // toast and the state is reset.
        if (!Util.isNetworkConnected(fragment.getActivity())) {
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.no_network), Toast.LENGTH_SHORT)
                    .show();
            fragment.resetState();
        } else {
            SharedPreferences setting = fragment.getActivity().getSharedPreferences("info",
                    Context.MODE_APPEND);
            // The flag is false when the key is missing, so downloads go ahead on any network
            // until the setting has been stored as true.
            Boolean isDownloadOnlyWifi = setting.getBoolean("isDownloadOnlyWifi", false);
            if (isDownloadOnlyWifi) {
                if (!Util.isWifiConnected(fragment.getActivity())) {
                    fragment.resetState();
                    Toast.makeText(fragment.getActivity(), fragment.getString(R.string.download_only_wifi), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // The selection is read and passed to download before resetState runs; both
                    // download branches keep this order.
                    List<ServerFileBean> files = fragment.adapter.getSelectFiles();
                    fragment.download(fragment.getActivity(), files, fragment);
                    fragment.resetState();
                }
            } else {
                List<ServerFileBean> files = fragment.adapter.getSelectFiles();
                fragment.download(fragment.getActivity(), files, fragment);
                fragment.resetState();
            }
        }
    }
}
