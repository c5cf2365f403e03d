/*
 * Cancels offline storage for the selected items. For a file it deletes the local copy named after
 * it under the offline path, every trans row with its file ID and its offline record. For a folder
 * it collects the folder's offline beans, deletes the folder's own record and passes the collected
 * list to the fragment's cancelOffline. A success toast is shown for each item.
 */
package com.talnorio.file.fragment;

import android.view.View;
import android.widget.Toast;

import com.talnorio.R;
import com.talnorio.DB.DBHelper;
import com.talnorio.file.bean.ServerFileBean;
import com.talnorio.leftnavigation.offline.OfflineBean;
import com.talnorio.util.Util;

import java.io.File;
import java.util.List;

/**
 * 取消离线文件夹
 */
class MyFileFragment$27 implements View.OnClickListener {
    /**
     * Fragment
     */
    private final MyFileFragment fragment;

    MyFileFragment$27(MyFileFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.pw_file_more.dismiss();
        if (!Util.isNetworkConnected(fragment.getActivity())) {
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.no_network), Toast.LENGTH_SHORT)
                    .show();
            // With no network this returns after the toast and does not call resetState.
            return;
        }

        List<ServerFileBean> serverFileBeans = fragment.adapter.getSelectFiles();
        for (ServerFileBean serverFileBean : serverFileBeans) {
            if (serverFileBean.getIsFolder() == 0) {// 取消离线文件
                // The local copy is found by file name alone, so two offline files with the same
                // name share this path.
                File file = new File(Util.OFFLINE_PATH + "/" + serverFileBean.getFile_name());
                if (file.exists()) {
                    file.delete();
                }
                // 删除数据库
                fragment.db.delete("trans", "file_id = ?", new String[] { serverFileBean.getFile_id() });
                OfflineBean offlineBean = DBHelper.getOfflineBeanByFileId(serverFileBean.getFile_id());
                if (offlineBean != null && !offlineBean.equals(null)) {
                    DBHelper.deleteOfflineBean(offlineBean);
                }
            } else {
                // The folder's bean list is fetched before its own record is deleted, and is then
                // handed to cancelOffline.
                List<OfflineBean> offlineBeanList = DBHelper.getAllDbListOfflineBean(serverFileBean.getFolder_id());
                OfflineBean offlineBean = DBHelper.getOfflineBeanByFolder_id(serverFileBean.getFolder_id());
                if (offlineBean != null && !offlineBean.equals(null)) {
                    DBHelper.deleteOfflineBean(offlineBean);
                }
                fragment.cancelOffline(offlineBeanList);
            }
            Toast.makeText(fragment.getActivity().getApplicationContext(), fragment.getString(R.string.cancel_offline_success),
                    Toast.LENGTH_SHORT).show();
        }
        // resetState runs once, after every selected item has been processed.
        fragment.resetState();
    }
}
