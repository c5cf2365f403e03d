/*
 * Marks the selected items for offline use. After a network check it sets the progress flag, sets
 * transState to 0, may clear the stored task IDs and restarts the fragment's one-second timer.
 * Each selected item becomes an OfflineBean with task state 20. Files go straight to offlineFile;
 * folders are saved to the database and then handled on a worker thread. An item with one of the
 * listed permission codes stops the loop with a toast, and items handled before it stay started.
 */
package com.talnorio.file.fragment;

import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import com.talnorio.R;
import com.talnorio.DB.DBHelper;
import com.talnorio.base.MyApplication;
import com.talnorio.file.bean.ServerFileBean;
import com.talnorio.leftnavigation.offline.OfflineBean;
import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;

import java.util.List;
import java.util.Timer;

/**
 * 离线
 */
class MyFileFragment$26 implements View.OnClickListener {
    /**
     * Fragment
     */
    final MyFileFragment fragment;

    MyFileFragment$26(MyFileFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        // pw_file_more is dismissed with no null check, so it must already hold a popup when this
        // listener runs.
        fragment.pw_file_more.dismiss();
        // 检查网络
        if (!Util.isNetworkConnected(fragment.getActivity())) {
            // 吐司
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.no_network), Toast.LENGTH_SHORT)
                    .show();
            // Leaving on a failed network check comes before any state change, so the flags, task
            // IDs and timer stay as they were.
            fragment.resetState();
            return;
        }
        // 改变状态
        MyApplication.isNeedShowProgress = true;
        MyApplication.transState = 0;

        // Only the existence of a row counts: state 10 or 20, has_delete other than 2, current
        // user ID in extend1. The selected columns are never read.
        Cursor c_0 = fragment.db.query("trans", new String[] { "current_size", "file_size" },
                "(task_state = ? or task_state = ? ) and has_delete != ? and extend1 = ?",
                new String[] { "10", "20", "2", MyApplication.user_id }, null, null, null);

        // 清空前一次离线信息
        if (!c_0.moveToFirst()) {
            // taskIDs is cleared only when no such row exists, so IDs stay while any matching
            // transfer row remains.
            MyApplication.taskIDs.clear();
        }
        c_0.close();
        // The old timer is cancelled first, so each fragment has one ticking timer; the new one
        // first runs after 100 ms and then every second.
        if (fragment.timer != null) {
            fragment.timer.cancel();
        }
        fragment.timer = new Timer();
        fragment.timer.schedule(new MyFileFragment$26$1(MyFileFragment$26.this), 100L,
                1000L);

        List<ServerFileBean> files = fragment.adapter.getSelectFiles();
        for (final ServerFileBean bean : files) {
            // 没有权限
            if ("0000001".equals(bean.getPermission()) || "0000100".equals(bean.getPermission())
                    || "0000101".equals(bean.getPermission())) {
                // 吐司
                Toast.makeText(fragment.getActivity(), fragment.getString(R.string.no_offline_permission), Toast.LENGTH_SHORT)
                        .show();
                // A permission failure resets and returns right away: earlier items are already
                // started, later ones are skipped, and the timer set above keeps running.
                fragment.resetState();
                return;
            }
            // 将数据添加到离线中
            OfflineBean ob = new OfflineBean();
            // Each record gets a new unique ID. The owner is stored from the user name, while the
            // queries above match extend1 against the user ID.
            ob.setId(Util.getUniqueID());
            ob.setCreate_uid(bean.getCreate_uid());
            ob.setOwner_uid(MyApplication.user_name);
            ob.setFolder_id(bean.getFolder_id());
            ob.setFolder_name(bean.getFolder_name());
            ob.setUpdate_date(bean.getUpdate_date());
            ob.setFile_id(bean.getFile_id());
            ob.setVersion_id(bean.getVersion_id());
            ob.setFile_name(bean.getFile_name());
            ob.setPermission(bean.getPermission());
            ob.setIsFolder(bean.getIsFolder());
            // Every new record gets parent "0", task state 20 and selected 0.
            ob.setParent_id("0");
            ob.setFormat_date(bean.getFormat_date());
            ob.setFile_size(bean.getFile_size());
            ob.setDiscuss_count(bean.getDiscuss_count());
            ob.setTask_state(20);
            ob.setSelected(0);
            // 文件(保存离线bean、执行离线方法)
            if (bean.getIsFolder() == 0) {
                Toast.makeText(fragment.getActivity(), bean.getFile_name() + fragment.getString(R.string.start_offline),
                        Toast.LENGTH_SHORT).show();
                // In this handler, files are passed straight to offlineFile without a
                // saveOfflineBean call, unlike folders.
                fragment.offlineFile(ob);
            }
            // 文件夹--保存离线bean、offline文件夹--线程--离线文件夹
            else {
                Toast.makeText(fragment.getActivity(), bean.getFolder_name() + fragment.getString(R.string.start_offline),
                        Toast.LENGTH_SHORT).show();
                // The folder record is saved on this thread before the worker that runs
                // offlineFolder is queued.
                DBHelper.saveOfflineBean(ob);
                ThreadUtil.execute(new MyFileFragment$26$2(MyFileFragment$26.this, bean));
            }
        }
        // This point is reached only when no selected item was rejected for permission.
        fragment.resetState();
    }

}
