/*
 * Runs when the More popup closes. It calls the fragment's dismissFloat, which pairs with the
 * popupFloat call made on opening, and puts the More icon and label back to the default drawable
 * and dark gray.
 */
package com.talnorio.file.fragment;

import com.talnorio.R;

import android.widget.PopupWindow;

/**
 * 更多弹窗关闭时恢复状态
 */
class MyFileFragment$25$2 implements PopupWindow.OnDismissListener {
    /**
     * 父类
     */
    final MyFileFragment$25 parent;

    MyFileFragment$25$2(MyFileFragment$25 myFileFragment$25) {
        this.parent = myFileFragment$25;
    }

    public void onDismiss() {
        // 隐藏
        parent.fragment.dismissFloat();
        parent.fragment.iv_file_more.setImageResource(R.drawable.bottom_more_enable);
        parent.fragment.tv_file_more.setTextColor(parent.fragment.getActivity().getResources().getColor(R.color.DarkGray));
    }
}
