/*
 * Runnable that reloads the open folder through getFile, passing the fragment's current id, folder
 * name, owner id, shared flag, permission and link id as they are when it runs, not when it is
 * queued.
 */
package com.talnorio.file.fragment;

class MyFileFragment$20$1 implements Runnable {

    final MyFileFragment$20 listener;

    MyFileFragment$20$1(MyFileFragment$20 listener) {
        this.listener = listener;
    }

    public void run() {
        listener.fragment.getFile(listener.fragment.current_id,
                listener.fragment.current_folder_name,
                listener.fragment.current_ownid, listener.fragment.current_is_shared,
                listener.fragment.current_permission, listener.fragment.current_link_id);
    }

}
