/*
 * Closes the fragment's dialog_view_collabs on click; the null check makes the click do nothing if
 * that dialog was never created.
 */
package com.talnorio.file.fragment;

import android.view.View;

class MyFileFragment$15 implements View.OnClickListener {

    final MyFileFragment fragment;

    MyFileFragment$15(MyFileFragment myFileFragment) {
        fragment = myFileFragment;
    }

    public void onClick(View v) {
        if (fragment.dialog_view_collabs != null)
            fragment.dialog_view_collabs.dismiss();
    }

}
