/*
 * Runs when the add popup closes. It calls the fragment's dismissFloat and resets the add tab icon
 * to its normal image and its label to the half-transparent colour.
 */
package com.talnorio.file.fragment;

import com.talnorio.R;

import android.widget.PopupWindow;

class MyFileFragment$2$2 implements PopupWindow.OnDismissListener {

    final MyFileFragment$2 listener;

    MyFileFragment$2$2(MyFileFragment$2 listener) {
        this.listener = listener;
    }

    public void onDismiss() {
        listener.fragment.dismissFloat();
        listener.fragment.iv_add.setImageResource(R.drawable.tab_add_normal);
        listener.fragment.tv_add.setTextColor(listener.fragment.getActivity().getResources().getColor(R.color.half_transparent));
    }

}
