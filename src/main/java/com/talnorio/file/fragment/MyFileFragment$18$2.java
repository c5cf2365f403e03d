/*
 * Runs when the more popup closes. It calls the fragment's dismissFloat and resets the more tab's
 * icon to its normal image and its label to the half-transparent colour, undoing the highlight set
 * when the popup opened.
 */
package com.talnorio.file.fragment;

import com.talnorio.R;

import android.widget.PopupWindow;

class MyFileFragment$18$2 implements PopupWindow.OnDismissListener {

    final MyFileFragment$18 listener;

    MyFileFragment$18$2(MyFileFragment$18 listener) {
        this.listener = listener;
    }

    public void onDismiss() {
        listener.fragment.dismissFloat();
        listener.fragment.iv_more.setImageResource(R.drawable.tab_more_normal);
        listener.fragment.tv_more.setTextColor(listener.fragment.getActivity().getResources().getColor(R.color.half_transparent));
    }

}
