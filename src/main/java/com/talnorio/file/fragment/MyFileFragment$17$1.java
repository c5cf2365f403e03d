/*
 * Runnable that asks FileOperation to create a link for the folder currently open, using the
 * fragment's current_id, current_folder_name, the type "folder", current_link_id and its handler,
 * all read when the runnable runs.
 */
package com.talnorio.file.fragment;

import com.talnorio.util.FileOperation;

class MyFileFragment$17$1 implements Runnable {

    final MyFileFragment$17 listener;

    MyFileFragment$17$1(MyFileFragment$17 listener) {
        this.listener = listener;
    }

    public void run() {
        FileOperation.getInstance().createLink(listener.fragment.getActivity(),
                listener.fragment.handler, listener.fragment.current_id,
                listener.fragment.current_folder_name, "folder",
                listener.fragment.current_link_id);
    }

}
