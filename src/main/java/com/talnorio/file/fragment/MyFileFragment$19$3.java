/*
 * Runs when the search popup closes. It puts the app name back into the action bar title only when
 * current_id is "0"; for other folders this listener leaves the title unchanged.
 */
package com.talnorio.file.fragment;

import com.talnorio.R;

import android.widget.PopupWindow;

class MyFileFragment$19$3 implements PopupWindow.OnDismissListener {

    final MyFileFragment$19 listener;

    MyFileFragment$19$3(MyFileFragment$19 listener) {
        this.listener = listener;
    }

    public void onDismiss() {
        if ("0".equals(listener.fragment.current_id)) {
            listener.fragment.actionBar.setTitle(listener.fragment.getString(R.string.app_name));
        }
    }

}
