/*
 * Closes the add popup when its background view is clicked; it does nothing if pw_add was never
 * created.
 */
package com.talnorio.file.fragment;

import android.view.View;

class MyFileFragment$2$1 implements View.OnClickListener {

    final MyFileFragment$2 listener;

    MyFileFragment$2$1(MyFileFragment$2 listener) {
        this.listener = listener;
    }

    public void onClick(View view) {
        if (listener.fragment.pw_add != null) {
            listener.fragment.pw_add.dismiss();
        }
    }

}
