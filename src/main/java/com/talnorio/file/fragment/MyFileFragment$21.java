/*
 * Handles a move request for the current selection: sorts the adapter's selected items into folder
 * IDs and file IDs and opens MoveActivity with both lists and a "tag" extra of 1.
 */
package com.talnorio.file.fragment;

import android.content.Intent;
import android.view.View;

import com.talnorio.file.MoveActivity;
import com.talnorio.file.bean.ServerFileBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件管理--移动(移动选中的文件)
 */
class MyFileFragment$21 implements View.OnClickListener {
    /**
     * Fragment
     */
    private final MyFileFragment fragment;

    MyFileFragment$21(MyFileFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        List<ServerFileBean> files = fragment.adapter.getSelectFiles();
        List<String> fileIds = new ArrayList<String>();
        List<String> folderIds = new ArrayList<String>();
        for (ServerFileBean bean : files) {
            // An isFolder value of exactly 1 sends the item's folder ID; any other value sends its
            // file ID, so each selected item lands in exactly one list.
            if (bean.getIsFolder() == 1) {
                folderIds.add(bean.getFolder_id());
            } else {
                fileIds.add(bean.getFile_id());
            }
        }
        Intent moveIntent = new Intent();
        moveIntent.setClass(fragment.getActivity(), MoveActivity.class);
        moveIntent.putStringArrayListExtra("file_ids", (ArrayList<String>) fileIds);
        moveIntent.putStringArrayListExtra("folder_ids", (ArrayList<String>) folderIds);
        moveIntent.putExtra("tag", 1);
        fragment.getActivity().startActivity(moveIntent);
    }
}
