/*
 * Closes the search popup when its background is clicked; the null and isShowing checks skip a
 * missing or already closed popup.
 */
package com.talnorio.file.fragment;

import android.view.View;

class MyFileFragment$19$1 implements View.OnClickListener {

    final MyFileFragment$19 listener;

    MyFileFragment$19$1(MyFileFragment$19 listener) {
        this.listener = listener;
    }

    public void onClick(View v) {
        if (listener.fragment.pw_search != null && listener.fragment.pw_search.isShowing()) {
            listener.fragment.pw_search.dismiss();
        }
    }

}
