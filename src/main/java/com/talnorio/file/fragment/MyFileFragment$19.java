/*
 * Replaces the more popup with a full-screen search popup. It closes pw_more, blanks the action
 * bar title and inflates the search layout into a focusable full-screen PopupWindow kept in
 * pw_search. It keeps the text field in the fragment's et_key and attaches background-click,
 * Enter-key and dismiss listeners. It ends by sending message 3 to the fragment's handler 500 ms
 * later.
 */
package com.talnorio.file.fragment;

import com.talnorio.R;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

class MyFileFragment$19 implements View.OnClickListener {

    final MyFileFragment fragment;

    MyFileFragment$19(MyFileFragment myFileFragment) {
        fragment = myFileFragment;
    }

    public void onClick(View v) {
        // pw_more is dismissed without a null check, so this handler relies on the more popup
        // having been created.
        fragment.pw_more.dismiss();
        // The title is cleared here and restored by MyFileFragment$19$3 only for folder "0".
        fragment.actionBar.setTitle("");
        View view = LayoutInflater.from(fragment.getActivity()).inflate(2130903203, null);
        fragment.pw_search = new PopupWindow(view,
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT, true);
        view.setOnClickListener(new MyFileFragment$19$1(this));
        // et_key is stored on the fragment so that MyFileFragment$19$2 and the handler can read
        // the same field.
        fragment.et_key = (EditText) view.findViewById(R.id.key);
        fragment.et_key.setOnKeyListener(new MyFileFragment$19$2(this));

        fragment.pw_search.setBackgroundDrawable(new BitmapDrawable());
        fragment.pw_search.showAtLocation(
                fragment.getActivity().getWindow().getDecorView(), Gravity.TOP,
                0, 0);
        // Set after showing, the animation style applies only through the following update() call.
        fragment.pw_search
                .setAnimationStyle(R.anim.search_popup_enter);
        fragment.pw_search.update();
        fragment.pw_search.setOnDismissListener(new MyFileFragment$19$3(this));

        fragment.handler.sendEmptyMessageDelayed(3, 500);
    }

}
