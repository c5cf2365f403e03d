/*
 * Opens the More popup for the current selection. It inflates the menu, marks the More button
 * active and places the panel and its arrow using the fragment's window size. It then shows only
 * the rows that fit the selection: how many items are selected, whether a single item is a folder,
 * a .note file or another file, and whether stored offline state exists. The popup is kept in
 * pw_file_more, where other listeners in the fragment dismiss it, and its dismiss listener undoes
 * the button highlight.
 */
package com.talnorio.file.fragment;

import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.talnorio.R;
import com.talnorio.DB.DBHelper;
import com.talnorio.base.MyApplication;
import com.talnorio.file.bean.ServerFileBean;
import com.talnorio.leftnavigation.offline.OfflineBean;

import java.util.List;

/**
 * 更多
 */
class MyFileFragment$25 implements View.OnClickListener {
    /**
     * 父Fragment
     */
    final MyFileFragment fragment;

    MyFileFragment$25(MyFileFragment myFileFragment) {
        this.fragment = myFileFragment;
    }

    public void onClick(View v) {
        // 初始化控件
        final LayoutInflater inflater_makefolder = LayoutInflater.from(fragment.getActivity());
        // The menu is inflated by its numeric layout ID. The view must contain every ID looked up
        // below.
        final View v_setting_operation = inflater_makefolder.inflate(2130903128, null);
        fragment.iv_file_more.setImageResource(R.drawable.bottom_more_active);
        fragment.tv_file_more.setTextColor(fragment.getActivity().getResources().getColor(R.color.blue_28359B));

        // 设置子控件的位置
        RelativeLayout rl = (RelativeLayout) v_setting_operation.findViewById(R.id.rl_content_file_more);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The panel starts at half the window width, ends 16 px from the right and is pinned to
        // the bottom; for a window 1080 px wide the left margin is 540.
        lp.leftMargin = fragment.window_width/2;
        lp.rightMargin = 16;
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        lp.bottomMargin = 0;

        ImageView iv_arrow = (ImageView) v_setting_operation.findViewById(R.id.iv_arrow);
        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The arrow's offset is measured from the panel's left edge: nine tenths of the width,
        // minus the panel's half-width start, minus a 1/32 step. With width 1080 and integer
        // division: 972 - 540 - 33 = 399.
        lp3.leftMargin = (fragment.window_width / 10) * 9 - fragment.window_width/2-fragment.window_width/32;
        lp3.addRule(RelativeLayout.BELOW, R.id.ll_content_file_more);
        // A negative top margin pulls the arrow up by 1/200 of the window height; for a window
        // 1920 px high that is -9 px.
        lp3.topMargin = -fragment.window_height/200;
        iv_arrow.setLayoutParams(lp3);

        rl.setLayoutParams(lp);

        // The popup's height leaves out rl_move's height, and the last argument makes the popup
        // focusable.
        fragment.pw_file_more = new PopupWindow(v_setting_operation, RelativeLayout.LayoutParams.FILL_PARENT,
                fragment.window_height - fragment.rl_move.getHeight(), true);
        // 点击事件
        v_setting_operation.setOnClickListener(new MyFileFragment$25$1(this));

        RelativeLayout rl_rename = (RelativeLayout) v_setting_operation.findViewById(R.id.rl_rename);
        RelativeLayout rl_selectall = (RelativeLayout) v_setting_operation.findViewById(R.id.rl_select_all);
        RelativeLayout rl_selectnone = (RelativeLayout) v_setting_operation.findViewById(R.id.rl_select_none);
        RelativeLayout rl_offline = (RelativeLayout) v_setting_operation.findViewById(R.id.rl_offline);
        RelativeLayout rl_canceloffline = (RelativeLayout) v_setting_operation
                .findViewById(R.id.rl_cancel_offline);
        RelativeLayout rl_discuss = (RelativeLayout) v_setting_operation.findViewById(R.id.rl_comment);
        RelativeLayout rl_delete = (RelativeLayout) v_setting_operation.findViewById(R.id.rl_delete);
        // With more than one item selected, rename, comments and both offline rows are hidden.
        // Delete, select all and select none keep the visibility the layout gives them.
        if (fragment.adapter.getSelectFiles().size() > 1) {
            // 重命名
            rl_rename.setVisibility(View.GONE);
            // 查看讨论
            rl_discuss.setVisibility(View.GONE);
            // 标记为离线文件夹
            rl_offline.setVisibility(View.GONE);
            // 取消离线文件
            rl_canceloffline.setVisibility(View.GONE);
        } else if (fragment.adapter.getSelectFiles().size() == 1) {
            // With exactly one item, its kind decides the rows: folders and plain files check
            // stored offline state, .note files hide both offline rows, and rename stays as the
            // layout sets it except for plain files.
            List<ServerFileBean> files = fragment.adapter.getSelectFiles();
            // 该文件是文件夹
            if (files.get(0).getIsFolder() == 1) {
                // 查看讨论
                rl_discuss.setVisibility(View.GONE);
                // 判断文件是否是离线文件夹
                OfflineBean ob = DBHelper.getOfflineBeanByFolder_id(files.get(0).getFolder_id());
                // No offline record for this folder ID offers the mark-offline row; a found record
                // offers cancel instead.
                if (ob == null || ob.equals(null)) {
                    rl_offline.setVisibility(View.VISIBLE);
                    rl_canceloffline.setVisibility(View.GONE);
                } else {
                    rl_offline.setVisibility(View.GONE);
                    rl_canceloffline.setVisibility(View.VISIBLE);
                }
            }
            // 该文件是便签
            else if (files.get(0).getFile_name().endsWith(".note")) {
                // 标记离线文件
                rl_offline.setVisibility(View.GONE);
                // 取消离线文件
                rl_canceloffline.setVisibility(View.GONE);
            }
            // 该文件是普通文件
            else {
                // 判断离线
                Cursor c = fragment.db.query("trans", new String[] { "task_id" },
                        "task_type = ? and file_id = ? and has_delete != ? and extend1 = ?",
                        new String[] { "3", files.get(0).getFile_id(), "3", MyApplication.user_id }, null, null, null);

                // 重命名
                rl_rename.setVisibility(View.VISIBLE);
                // 查看讨论
                rl_discuss.setVisibility(View.VISIBLE);
                // The trans query only has to show that one row exists with task_type 3, this file
                // ID, has_delete other than 3 and the current user ID in extend1. If one does,
                // cancel-offline shows; if none does, mark-offline shows.
                if (c.moveToFirst()) {
                    // 标记离线文件
                    rl_offline.setVisibility(View.GONE);
                    // 取消离线文件
                    rl_canceloffline.setVisibility(View.VISIBLE);
                } else {
                    // 标记离线文件
                    rl_offline.setVisibility(View.VISIBLE);
                    // 取消离线文件
                    rl_canceloffline.setVisibility(View.GONE);
                }
                // Only this branch opens a cursor, so it is the only one that closes one.
                c.close();
            }
        } else {
            // 重命名
            rl_rename.setVisibility(View.GONE);
            // 查看讨论
            rl_discuss.setVisibility(View.GONE);
            // 标记为离线文件夹
            rl_offline.setVisibility(View.GONE);
            // 取消离线文件
            rl_canceloffline.setVisibility(View.GONE);
        }
        // Listeners are attached even to hidden rows. Each one is read from its fragment field at
        // this moment, so the popup uses whatever listener the field holds now.
        rl_delete.setOnClickListener(fragment.DeleteListener);
        rl_rename.setOnClickListener(fragment.RenameDialogListener);
        rl_selectall.setOnClickListener(fragment.SelectAllListener);
        rl_selectnone.setOnClickListener(fragment.SelectNoneListener);
        rl_offline.setOnClickListener(fragment.OffLineListener);
        rl_canceloffline.setOnClickListener(fragment.CancelOffLineListener);
        rl_discuss.setOnClickListener(fragment.DiscussListener);

        // 显示popupWindow
        fragment.pw_file_more.setBackgroundDrawable(new BitmapDrawable());
        // The popup is anchored to rl_move with bottom gravity and lifted by rl_move's measured
        // height.
        fragment.pw_file_more.showAtLocation(fragment.rl_move, Gravity.BOTTOM, 0, fragment.rl_move.getMeasuredHeight());
        // The animation style is set after the popup is shown, so update() is called to apply the
        // changed settings to the visible popup.
        fragment.pw_file_more.setAnimationStyle(R.style.popup_more_anim);
        fragment.pw_file_more.update();

        // 设置popupWindow的浮层
        fragment.popupFloat();

        // 关闭时恢复状态
        fragment.pw_file_more.setOnDismissListener(new MyFileFragment$25$2(this));
    }
}
