/*
 * Runnable that asks FileOperation to create a share link for one selected item and passes the
 * fragment's handler to it. When getIsFolder() is 1 it uses the folder id and name with type
 * "folder"; any other value uses the file id and name with type "file". It stores the chosen id in
 * the fragment's obj_id before the call.
 */
package com.talnorio.file.fragment;

import com.talnorio.file.bean.ServerFileBean;
import com.talnorio.util.FileOperation;

class MyFileFragment$16$1 implements Runnable {

    final MyFileFragment$16 listener;
    /**
     * The item captured from the adapter's selection when the click happened.
     */
    private final ServerFileBean file;

    MyFileFragment$16$1(MyFileFragment$16 listener, ServerFileBean serverFileBean) {
        this.listener = listener;
        file = serverFileBean;
    }

    public void run() {
        if (file.getIsFolder() == 1) {
            listener.fragment.obj_id = file.getFolder_id();
            FileOperation.getInstance().createLink(
                    listener.fragment.getActivity(), listener.fragment.handler,
                    file.getFolder_id(), file.getFolder_name(),
                    "folder", file.getLink_id());
        } else {
            listener.fragment.obj_id = file.getFile_id();
            FileOperation.getInstance().createLink(
                    listener.fragment.getActivity(), listener.fragment.handler,
                    file.getFile_id(), file.getFile_name(),
                    "file", file.getLink_id());
        }
    }

}
