/*
 * Opens the add popup from its tab unless the current permission is refused. It highlights the add
 * tab, places the inner panel toward the left of the screen with its arrow under the tab, and
 * keeps the popup in the fragment's pw_add. It wires the create-folder, create-note,
 * photo-or-video and select-local-file rows to listener fields of the fragment. MyFileFragment$2$2
 * restores the tab when the popup closes.
 */
package com.talnorio.file.fragment;

import com.talnorio.R;

import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

class MyFileFragment$2 implements View.OnClickListener {

    final MyFileFragment fragment;

    MyFileFragment$2(MyFileFragment myFileFragment) {
        this.fragment = myFileFragment;
    }

    public void onClick(View view) {
        // Exact matches on these two permission strings stop here with a toast and no popup; a
        // null or any other value opens the popup.
        if ("0001110".equals(fragment.current_permission)
                || "0000100".equals(fragment.current_permission)) {
            Toast.makeText(fragment.getActivity(),
                    fragment.getString(R.string.no_operation_permission), Toast.LENGTH_SHORT).show();
            return;
        }
        View popupView = LayoutInflater.from(fragment.getActivity()).inflate(2130903123, null);
        // A click outside the rows closes pw_add through MyFileFragment$2$1.
        popupView.setOnClickListener(new MyFileFragment$2$1(this));
        fragment.iv_add.setImageResource(R.drawable.tab_add_active);
        fragment.tv_add.setTextColor(fragment.getActivity().getResources().getColor(R.color.blue_28359B));

        // 里面的layout
        RelativeLayout inside = (RelativeLayout) popupView.findViewById(
                R.id.rl_content);

        RelativeLayout.LayoutParams insideParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // The panel has a fixed 16-pixel left margin and a right margin of window_width/5*2; with
        // 1080 this leaves it between x 16 and x 648.
        insideParams.leftMargin = 16;
        insideParams.rightMargin = fragment.window_width / 5 * 2;
        insideParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
                RelativeLayout.TRUE);
        insideParams.bottomMargin = 0;

        // 小三角形
        ImageView jtx = (ImageView) popupView
                .findViewById(R.id.iv_arrow);

        RelativeLayout.LayoutParams jtxParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The arrow's left edge is window_width/10, less the panel's 16-pixel left margin, less
        // window_width/16/2; for 1080 this is 108 - 16 - 33 = 59, which puts it under the first
        // tab.
        jtxParams
                .setMargins(
                        (fragment.window_width / 10 - 16 - fragment.window_width
                                / 16 / 2), 0, 0, 0);
        jtxParams.addRule(RelativeLayout.BELOW,
                R.id.ll_content);
        // Keeps the computed left margin and sets the top margin to -window_height/200 so the
        // arrow overlaps the panel slightly.
        jtxParams.setMargins(jtxParams.leftMargin, -fragment.window_height / 200,
                jtxParams.rightMargin, jtxParams.bottomMargin);
        jtx.setLayoutParams(jtxParams);

        // The popup built next is full width, window_height minus rl_add's height tall, and
        // focusable.
        inside.setLayoutParams(insideParams);

        // 设置PopupWindow
        fragment.pw_add = new PopupWindow(popupView,
                RelativeLayout.LayoutParams.FILL_PARENT, fragment.window_height
                - fragment.rl_add.getHeight(), true);


        LinearLayout ll_newfolder = (LinearLayout) popupView.findViewById(
                R.id.create_folder);
        RelativeLayout ll_newnote = (RelativeLayout) popupView.findViewById(
                R.id.create_note);
        LinearLayout ll_newphotoorvideo = (LinearLayout) popupView.findViewById(
                R.id.photo_or_video);
        LinearLayout ll_uploadphotoorvideo = (LinearLayout) popupView.findViewById(
                R.id.select_local_file);

        ll_newfolder.setOnClickListener(fragment.CreateFolderDialogListener);
        ll_newnote.setOnClickListener(fragment.CreateNoteListener);
        ll_newphotoorvideo
                .setOnClickListener(fragment.NewPhotoOrVideoDialogListener);
        ll_uploadphotoorvideo.setOnClickListener(fragment.DialogSelectListener);

        // On API levels below 14 the create-note row is hidden, so only the other three actions
        // are offered there.
        if (Build.VERSION.SDK_INT < 14) {
            // less than Android 4.0
            ll_newnote.setVisibility(View.GONE);
        }

        fragment.pw_add.setBackgroundDrawable(new BitmapDrawable());
        // The popup is raised by rl_add's measured height, while the other popups use
        // ll_bottom_menu's height; rl_add must have been measured for this offset to be non-zero.
        fragment.pw_add.showAtLocation(fragment.rl_add,
                Gravity.BOTTOM, 0, fragment.rl_add.getMeasuredHeight());

        // Setting the style while the popup is showing takes effect through the update() call
        // below.
        fragment.pw_add.setAnimationStyle(R.style.popup_add_anim);

        fragment.pw_add.update();

        fragment.popupFloat();
        fragment.pw_add.setOnDismissListener(new MyFileFragment$2$2(this));
    }

}
