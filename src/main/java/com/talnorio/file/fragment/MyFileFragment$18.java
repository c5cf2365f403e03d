/*
 * Opens the more popup from its tab, using the same layout steps as the add and collaborators
 * popups. It highlights the more tab, places the inner panel toward the right half of the screen
 * with its arrow under the tab, and keeps the popup in the fragment's pw_more. Its rows for
 * search, refresh, change team and the two sort orders are wired to listener fields of the
 * fragment. The dismiss listener MyFileFragment$18$2 restores the tab.
 */
package com.talnorio.file.fragment;

import com.talnorio.R;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

class MyFileFragment$18 implements View.OnClickListener {

    final MyFileFragment fragment;

    MyFileFragment$18(MyFileFragment myFileFragment) {
        fragment = myFileFragment;
    }

    public void onClick(View v) {
        View popupView = LayoutInflater.from(fragment.getActivity()).inflate(2130903159, null);
        // A click on the popup's root view, outside its rows, closes pw_more through
        // MyFileFragment$18$1.
        popupView.setOnClickListener(new MyFileFragment$18$1(this));
        fragment.iv_more.setImageResource(R.drawable.tab_more_active);
        fragment.tv_more.setTextColor(fragment.getActivity().getResources().getColor(R.color.blue_28359B));
        // 里面的layout
        RelativeLayout inside = (RelativeLayout) popupView.findViewById(
                R.id.rl_content_more);

        RelativeLayout.LayoutParams insideParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // The panel starts 50 pixels left of the screen's middle and keeps a fixed 16-pixel right
        // margin; with window_width 1080 it spans x 490 to x 1064.
        insideParams.leftMargin = fragment.window_width / 2 - 50;
        insideParams.rightMargin = 16;
        insideParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
                RelativeLayout.TRUE);
        insideParams.bottomMargin = 0;

        // 小三角形
        ImageView jtx = (ImageView) popupView
                .findViewById(R.id.iv_arrow);

        RelativeLayout.LayoutParams jtxParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The arrow's left edge is window_width*9/10, less the panel's left margin, less
        // window_width/16/2; for 1080 this is 972 - 490 - 33 = 449. The same panel-margin
        // expression is repeated here, so changing one means changing the other.
        jtxParams.setMargins(
                (fragment.window_width / 10 * 9 - (fragment.window_width / 2 - 50) - fragment.window_width / 16 / 2),
                0, 0, 0);
        jtxParams.addRule(RelativeLayout.BELOW,
                R.id.ll_content_more);
        // Keeps the left margin just set and applies the small negative top offset,
        // -window_height/200, to overlap the arrow with the panel.
        jtxParams.setMargins(jtxParams.leftMargin, -fragment.window_height / 200,
                jtxParams.rightMargin, jtxParams.bottomMargin);
        jtx.setLayoutParams(jtxParams);

        // The popup built next is full width and window_height minus rl_add's height tall, and
        // focusable because of the last constructor argument.
        inside.setLayoutParams(insideParams);

        // 设置PopupWindow
        fragment.pw_more = new PopupWindow(popupView,
                RelativeLayout.LayoutParams.FILL_PARENT, fragment.window_height
                - fragment.rl_add.getHeight(), true);


        LinearLayout ll_search = (LinearLayout) popupView.findViewById(R.id.ll_search);
        LinearLayout ll_refresh = (LinearLayout) popupView.findViewById(R.id.ll_refresh);
        LinearLayout ll_changeteam = (LinearLayout) popupView.findViewById(R.id.ll_change_team);
        LinearLayout ll_sortbytype = (LinearLayout) popupView.findViewById(R.id.ll_sort_by_type);
        LinearLayout ll_sortbymodify = (LinearLayout) popupView.findViewById(R.id.ll_sort_by_modify);

        // Each row gets a listener field of the fragment, so the same handlers serve the popup and
        // the rest of the fragment.
        ll_search.setOnClickListener(fragment.SearchPopupWindowListener);
        ll_refresh.setOnClickListener(fragment.RefreshListener);
        ll_changeteam.setOnClickListener(fragment.changeTeam);
        ll_sortbytype.setOnClickListener(fragment.SortByTypeListener);
        ll_sortbymodify.setOnClickListener(fragment.SortByModifyListener);

        fragment.pw_more.setBackgroundDrawable(new BitmapDrawable());
        // This popup is anchored to rl_add instead of the decor view, and is still raised by
        // ll_bottom_menu's height.
        fragment.pw_more.showAtLocation(fragment.rl_add,
                Gravity.BOTTOM, 0, fragment.ll_bottom_menu.getHeight());

        // The style is set while the popup is already showing, so it takes effect through the
        // update() call below.
        fragment.pw_more.setAnimationStyle(R.style.popup_more_anim);

        fragment.pw_more.update();

        fragment.popupFloat();
        fragment.pw_more.setOnDismissListener(new MyFileFragment$18$2(this));
    }

}
