/*
 * Closes the fragment's more popup when its background view is clicked; the null check skips the
 * call if pw_more was never created.
 */
package com.talnorio.file.fragment;

import android.view.View;

class MyFileFragment$18$1 implements View.OnClickListener {

    final MyFileFragment$18 listener;

    MyFileFragment$18$1(MyFileFragment$18 listener) {
        this.listener = listener;
    }

    public void onClick(View view) {
        if (listener.fragment.pw_more != null) {
            listener.fragment.pw_more.dismiss();
        }
    }

}
