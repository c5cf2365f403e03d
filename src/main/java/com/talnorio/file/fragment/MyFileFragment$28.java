package com.talnorio.file.fragment;

import android.content.Intent;
import android.view.View;

import com.talnorio.file.DiscussDetailActivity;
import com.talnorio.file.bean.ServerFileBean;

import java.util.List;

/**
 * 多选--查看讨论
 */
class MyFileFragment$28 implements View.OnClickListener {
    /**
     * Fragment
     */
    private final MyFileFragment fragment;

    MyFileFragment$28(MyFileFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Opens one discussion screen per selected item, in selection order. The more menu shows this
     * only for a single plain file.
     */
    public void onClick(View v) {
        List<ServerFileBean> files = fragment.adapter.getSelectFiles();
        for (ServerFileBean bean : files) {
            Intent discussIntent = new Intent();
            discussIntent.setClass(fragment.getActivity(), DiscussDetailActivity.class);
            discussIntent.putExtra("file_id", bean.getFile_id());
            discussIntent.putExtra("file_name", bean.getFile_name());
            // parseInt throws NumberFormatException if file_size is not an integer string. In that
            // case the file_size extra is left unset.
            try {
                discussIntent.putExtra("file_size", Integer.parseInt(bean.getFile_size()));
            } catch (NumberFormatException e) {
                // file_size is not an int value; the discussion screen uses its own default.
            }
            discussIntent.putExtra("file_type", "file");
            discussIntent.putExtra("permission", bean.getPermission());
            discussIntent.putExtra("folder_id", bean.getFolder_id());
            discussIntent.putExtra("link_id", bean.getLink_id());
            fragment.startActivity(discussIntent);
        }
        fragment.pw_file_more.dismiss();

    }
}
