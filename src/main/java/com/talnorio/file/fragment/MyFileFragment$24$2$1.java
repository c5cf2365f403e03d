/*
 * Runs a confirmed delete off the UI thread: it passes the fragment's activity and handler, the
 * file and folder ID lists and the selected beans to the shared FileOperation instance.
 */
package com.talnorio.file.fragment;

import com.talnorio.util.FileOperation;

import java.util.List;

/**
 * 删除--确定
 */
class MyFileFragment$24$2$1 implements Runnable {
    /**
     * 父类
     */
    final MyFileFragment$24$2 parent;
    private final List fileIds;
    private final List folderIds;
    private final List beans;

    MyFileFragment$24$2$1(MyFileFragment$24$2 parent, List fileIds, List folderIds, List beans) {
        this.parent = parent;
        this.fileIds = fileIds;
        this.folderIds = folderIds;
        this.beans = beans;
    }

    /**
     * The fragment is reached through two parent links: first the confirm listener, then the
     * listener that built the dialog.
     */
    public void run() {
        FileOperation.getInstance().delete(parent.parent.fragment.getActivity(), parent.parent.fragment.handler, fileIds, folderIds,
                beans);
    }
}
