/*
 * Asks the user to confirm a delete of the selection. It first closes the More popup if one is
 * held, then inflates a confirmation layout into a themed Dialog. It wires the cancel and commit
 * buttons to listeners that share this dialog. Nothing is deleted here; that waits for the commit
 * button.
 */
package com.talnorio.file.fragment;

import com.talnorio.R;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 多选--删除
 */
class MyFileFragment$24 implements View.OnClickListener {
    /**
     * Fragment
     */
    final MyFileFragment fragment;

    MyFileFragment$24(MyFileFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        if (fragment.pw_file_more != null) {
            fragment.pw_file_more.dismiss();
        }
        final LayoutInflater inflater1 = LayoutInflater.from(fragment.getActivity());
        // The layout is inflated by its numeric resource ID. It must contain tv_content, cancel
        // and commit, or the lookups below return null and the calls on them fail.
        final View v_logout = inflater1.inflate(2130903090, null);
        TextView msg = (TextView) v_logout.findViewById(R.id.tv_content);
        msg.setText(fragment.getString(R.string.delete_confirm));

        // 显示确认删除页面
        final Dialog dialog_logout = new Dialog(fragment.getActivity(), R.style.dialog_theme);
        dialog_logout.show();
        // The content view is set after show(); the buttons are found on the inflated view, not
        // through the dialog.
        dialog_logout.setContentView(v_logout);
        Button btn_cancel = (Button) v_logout.findViewById(R.id.cancel);
        Button btn_ok = (Button) v_logout.findViewById(R.id.commit);

        // 取消
        btn_cancel.setOnClickListener(new MyFileFragment$24$1(this, dialog_logout));
        // 确定
        btn_ok.setOnClickListener(new MyFileFragment$24$2(this, dialog_logout));
    }
}
