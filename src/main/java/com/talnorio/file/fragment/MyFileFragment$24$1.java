/*
 * Cancel button of the delete confirmation: it only dismisses the dialog it was given, and the
 * selection and files stay as they were.
 */
package com.talnorio.file.fragment;

import android.app.Dialog;
import android.view.View;

/**
 * 删除--取消
 */
class MyFileFragment$24$1 implements View.OnClickListener {
    /**
     * 父类
     */
    final MyFileFragment$24 parent;
    /**
     * Dialog
     */
    private final Dialog dialog;

    MyFileFragment$24$1(MyFileFragment$24 parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
