/*
 * Handles a move from multi-select: splits the adapter's selected items into file and folder IDs
 * by their isFolder flag and starts MoveActivity with both lists. Unlike the other move handler,
 * it puts no "tag" extra on the intent.
 */
package com.talnorio.file.fragment;

import android.content.Intent;
import android.view.View;

import com.talnorio.file.MoveActivity;
import com.talnorio.file.bean.ServerFileBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选--移动
 */
class MyFileFragment$22 implements View.OnClickListener {
    private final MyFileFragment fragment;

    MyFileFragment$22(MyFileFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        List<ServerFileBean> files = fragment.adapter.getSelectFiles();
        List<String> fileIds = new ArrayList<String>();
        List<String> folderIds = new ArrayList<String>();
        for (ServerFileBean bean : files) {
            if (bean.getIsFolder() == 1) {
                folderIds.add(bean.getFolder_id());
            } else {
                fileIds.add(bean.getFile_id());
            }
        }
        Intent i_move = new Intent();
        i_move.setClass(fragment.getActivity(), MoveActivity.class);
        // These casts hold because both lists were built as ArrayList in this method; empty lists
        // are still sent when nothing of that kind is selected.
        i_move.putStringArrayListExtra("file_ids", (ArrayList<String>) fileIds);
        i_move.putStringArrayListExtra("folder_ids", (ArrayList<String>) folderIds);
        fragment.getActivity().startActivity(i_move);
    }
}
