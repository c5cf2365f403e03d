/*
 * Opens the collaborators popup above the fragment's bottom menu when its tab is clicked. The
 * handler inflates the popup layout and highlights the collaborators tab icon and label. It sizes
 * the inner panel and its arrow from the fragment's window_width and window_height, then keeps the
 * new PopupWindow in the fragment's pw_invite so other listeners can close it. Which rows appear
 * depends on the fragment's current_is_shared and current_permission. The dismiss listener is
 * attached last and is a MyFileFragment$12$2.
 */
package com.talnorio.file.fragment;

import com.talnorio.R;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

class MyFileFragment$12 implements View.OnClickListener {

    /**
     * Owning fragment; this listener reads its sizes and state and writes its pw_invite field.
     */
    final MyFileFragment fragment;

    MyFileFragment$12(MyFileFragment myFileFragment) {
        fragment = myFileFragment;
    }

    public void onClick(View view) {
        View popupView = LayoutInflater.from(fragment.getActivity()).inflate(2130903183, null);
        // Clicks on the popup's root view, outside the rows, go to MyFileFragment$12$1.
        popupView.setOnClickListener(new MyFileFragment$12$1(this));
        fragment.iv_collabs.setImageResource(R.drawable.tab_collabs_active);
        fragment.tv_collabs.setTextColor(fragment.getActivity().getResources().getColor(R.color.blue_28359B));

        // 里面的layout
        RelativeLayout inside = (RelativeLayout) popupView.findViewById(
                R.id.rl_content_collabs);

        RelativeLayout.LayoutParams insideParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Integer division happens before multiplying, so with window_width 1080 the left margin
        // is 135 and the right margin is 1080/8*2 = 270, leaving the panel between x 135 and x
        // 810.
        insideParams.leftMargin = (fragment.window_width / 8);
        insideParams.rightMargin = fragment.window_width / 8 * 2;
        insideParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
                RelativeLayout.TRUE);
        insideParams.bottomMargin = 0;

        // 小三角形
        ImageView jtx = (ImageView) popupView
                .findViewById(R.id.iv_arrow);

        RelativeLayout.LayoutParams jtxParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The arrow's left edge is window_width*3/10, less the panel's left margin (the same
        // window_width/8 term), less window_width/16/2; for 1080 this is 324 - 135 - 33 = 156.
        jtxParams
                .setMargins(
                        (fragment.window_width / 10 * 3 - fragment.window_width / 8
                                - fragment.window_width / 16 / 2), 0, 0, 0);
        jtxParams.addRule(RelativeLayout.BELOW,
                R.id.ll_content_collabs);
        // This second setMargins keeps the left margin from the first call and changes only the
        // top margin to -window_height/200 (-9 for 1920), pulling the arrow a few pixels up into
        // the panel above it.
        jtxParams.setMargins(jtxParams.leftMargin, -fragment.window_height / 200,
                jtxParams.rightMargin, jtxParams.bottomMargin);
        jtx.setLayoutParams(jtxParams);

        // The popup built next is full width, window_height minus rl_add's current height tall,
        // and focusable because of the last constructor argument.
        inside.setLayoutParams(insideParams);

        // 设置PopupWindow
        fragment.pw_invite = new PopupWindow(popupView,
                RelativeLayout.LayoutParams.FILL_PARENT, fragment.window_height
                - fragment.rl_add.getHeight(), true);

        LinearLayout ll_invite = (LinearLayout) popupView
                .findViewById(R.id.ll_invite_collabs);
        LinearLayout ll_viewcollabs = (LinearLayout) popupView
                .findViewById(R.id.ll_view_collabs);
        ImageView iv_wire = (ImageView) popupView
                .findViewById(R.id.iv_divider);
        // The view-collaborators row and its divider are hidden when current_is_shared is 0 and
        // shown for any other value.
        ll_viewcollabs
                .setVisibility(fragment.current_is_shared == 0 ? View.GONE
                        : View.VISIBLE);
        iv_wire.setVisibility(fragment.current_is_shared == 0 ? View.GONE
                : View.VISIBLE);
        // The invite row shows only for these two exact permission strings or for an empty
        // permission; TextUtils.isEmpty also returns true for null, so a null permission shows it
        // too.
        if ("1111111".equals(fragment.current_permission)
                || "0111111".equals(fragment.current_permission)
                || TextUtils.isEmpty(fragment.current_permission)) {
            ll_invite.setVisibility(View.VISIBLE);
        } else {
            ll_invite.setVisibility(View.GONE);
        }

        // The row handlers are listener fields held by the fragment, so the popup shares them with
        // the rest of the fragment.
        ll_invite.setOnClickListener(fragment.InviteCollabsDialogListener);
        ll_viewcollabs.setOnClickListener(fragment.ViewCollabsDialogListener);
        // A background drawable is set so that on older platform versions the popup can be closed
        // by an outside touch or the back key.
        fragment.pw_invite.setBackgroundDrawable(new BitmapDrawable());
        // The popup is anchored to the activity's decor view at the bottom and raised by
        // ll_bottom_menu's height, so it sits above that menu.
        fragment.pw_invite.showAtLocation(fragment.getActivity().getWindow().getDecorView(),
                Gravity.BOTTOM, 0, fragment.ll_bottom_menu.getHeight());

        // The popup is already showing, so the animation style applies only after the update()
        // call that follows.
        fragment.pw_invite.setAnimationStyle(R.style.popup_collabs_anim);
        fragment.pw_invite.update();
        fragment.popupFloat();
        fragment.pw_invite.setOnDismissListener(new MyFileFragment$12$2(this));


    }

}
