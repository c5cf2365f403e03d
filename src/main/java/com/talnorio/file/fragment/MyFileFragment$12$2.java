package com.talnorio.file.fragment;

import com.talnorio.R;

import android.widget.PopupWindow;

class MyFileFragment$12$2 implements PopupWindow.OnDismissListener {

    final MyFileFragment$12 listener;

    MyFileFragment$12$2(MyFileFragment$12 listener) {
        this.listener = listener;
    }

    /**
     * Undoes what MyFileFragment$12 set on opening: the float and the tab's highlighted icon and
     * text colour.
     */
    public void onDismiss() {
        listener.fragment.dismissFloat();
        listener.fragment.iv_collabs.setImageResource(2130837624);
        listener.fragment.tv_collabs.setTextColor(listener.fragment.getActivity().getResources().getColor(R.color.half_transparent));
    }

}
