/*
 * A worker task, queued through ThreadUtil, that calls the fragment's offlineFolder twice with the
 * chosen folder ID, first with true and then with false.
 */
package com.talnorio.file.fragment;

import com.talnorio.file.bean.ServerFileBean;

/**
 * 离线--离线
 */
class MyFileFragment$26$2 implements Runnable {
    /**
     * 父类
     */
    final MyFileFragment$26 parent;

    private final ServerFileBean bean;

    MyFileFragment$26$2(MyFileFragment$26 parent, ServerFileBean bean) {
        this.parent = parent;
        this.bean = bean;
    }


    public void run() {
        parent.fragment.offlineFolder(bean.getFolder_id(), true);

        parent.fragment.offlineFolder(bean.getFolder_id(), false);
    }
}
