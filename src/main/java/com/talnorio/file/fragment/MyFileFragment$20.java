/*
 * Refresh action: it sets isRefresh, closes the more popup, shows ll_loading and queues a
 * MyFileFragment$20$1 to reload the current folder through getFile.
 */
package com.talnorio.file.fragment;

import android.view.View;

import com.talnorio.util.ThreadUtil;

class MyFileFragment$20 implements View.OnClickListener {

    final MyFileFragment fragment;

    MyFileFragment$20(MyFileFragment myFileFragment) {
        fragment = myFileFragment;
    }

    public void onClick(View v) {
        fragment.isRefresh = true;
        // pw_more is dismissed without a null check, so this handler relies on the more popup
        // having been opened first.
        fragment.pw_more.dismiss();
        fragment.ll_loading.setVisibility(View.VISIBLE);
        ThreadUtil.execute(new MyFileFragment$20$1(this));
    }

}
