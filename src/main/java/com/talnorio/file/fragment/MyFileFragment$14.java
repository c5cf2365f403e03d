/*
 * Shows a loading ProgressDialog, kept in the fragment's pd_loading, then passes a
 * MyFileFragment$14$1 to ThreadUtil.execute so that the fragment's getShareCollabs runs.
 */
package com.talnorio.file.fragment;

import android.app.ProgressDialog;
import android.view.View;

import com.talnorio.R;
import com.talnorio.util.ThreadUtil;

class MyFileFragment$14 implements View.OnClickListener {

    final MyFileFragment fragment;

    MyFileFragment$14(MyFileFragment myFileFragment) {
        fragment = myFileFragment;
    }

    public void onClick(View v) {
        fragment.pd_loading = new ProgressDialog(fragment.getActivity());
        fragment.pd_loading.show();
        // The message is set after show(), so the dialog appears first and then updates its text.
        fragment.pd_loading.setMessage(fragment.getString(R.string.loading));
        ThreadUtil.execute(new MyFileFragment$14$1(this));
    }

}
