package com.talnorio.file.fragment;

import android.view.View;

class MyFileFragment$12$1 implements View.OnClickListener {

    final MyFileFragment$12 listener;

    MyFileFragment$12$1(MyFileFragment$12 listener) {
        this.listener = listener;
    }

    public void onClick(View view) {
        // Clicking the popup's root view closes the popup. pw_invite may be null.
        if (listener.fragment.pw_invite != null) {
            listener.fragment.pw_invite.dismiss();
        }
    }

}
