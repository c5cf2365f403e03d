/*
 * Tapping anywhere on the More popup's root view dismisses the popup if the fragment holds one,
 * and that fires the popup's dismiss listener.
 */
package com.talnorio.file.fragment;

import android.view.View;

/**
 * 点击浮层--关闭更多弹窗
 */
class MyFileFragment$25$1 implements View.OnClickListener {
    /**
     * 父类
     */
    final MyFileFragment$25 parent;

    MyFileFragment$25$1(MyFileFragment$25 myFileFragment$25) {
        this.parent = myFileFragment$25;
    }

    public void onClick(View v) {
        if (parent.fragment.pw_file_more != null) {
            parent.fragment.pw_file_more.dismiss();
        }
    }
}
