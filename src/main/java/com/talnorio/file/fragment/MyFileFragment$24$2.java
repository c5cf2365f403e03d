/*
 * Confirm button of the delete dialog: it closes the dialog, shows a progress dialog that cannot
 * be cancelled, splits the selection into file and folder IDs and queues the delete on ThreadUtil.
 */
package com.talnorio.file.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;

import com.talnorio.R;
import com.talnorio.file.bean.ServerFileBean;
import com.talnorio.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除--确定
 */
class MyFileFragment$24$2 implements View.OnClickListener {
    final MyFileFragment$24 parent;
    private final Dialog dialog;

    MyFileFragment$24$2(MyFileFragment$24 parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
        List<ServerFileBean> files = parent.fragment.adapter.getSelectFiles();
        // The progress dialog is stored in the fragment's pd_loading field, not in a local
        // variable. The two setters below stop the user from closing it with back or with a tap
        // outside.
        parent.fragment.pd_loading = new ProgressDialog(parent.fragment.getActivity());
        parent.fragment.pd_loading.show();
        parent.fragment.pd_loading.setMessage(parent.fragment.getString(R.string.deleting));
        parent.fragment.pd_loading.setCancelable(false);
        parent.fragment.pd_loading.setCanceledOnTouchOutside(false);

        List fileIds = new ArrayList();
        List folderIds = new ArrayList();
        for (ServerFileBean bean : files) {
            if (bean.getIsFolder() == 1) {
                folderIds.add(bean.getFolder_id());
            } else {
                fileIds.add(bean.getFile_id());
            }
        }

        // The original bean list goes along with the two ID lists, so the delete call gets both
        // the IDs and the selected items.
        ThreadUtil.execute(new MyFileFragment$24$2$1(this, fileIds, folderIds, files));
    }
}
