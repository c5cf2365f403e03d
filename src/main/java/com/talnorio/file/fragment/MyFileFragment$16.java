/*
 * Shares the item selected in the fragment's adapter. Only a selection of exactly one item goes
 * ahead: share is called with the folder or file name and a MyFileFragment$16$1 is queued to
 * create the link. An empty selection or one with several items shows a long toast instead.
 */
package com.talnorio.file.fragment;

import android.view.View;
import android.widget.Toast;

import com.talnorio.file.bean.ServerFileBean;
import com.talnorio.util.ThreadUtil;

class MyFileFragment$16 implements View.OnClickListener {

    final MyFileFragment fragment;

    MyFileFragment$16(MyFileFragment myFileFragment) {
        fragment = myFileFragment;
    }

    public void onClick(View v) {
        if (fragment.adapter.getSelectFiles().size() == 1) {
            ServerFileBean file = fragment.adapter.getSelectFiles()
                    .get(0);
            // The same getIsFolder() == 1 test as in MyFileFragment$16$1 picks the name here, so
            // the name shown and the link created refer to the same kind of item.
            if (file.getIsFolder() == 1) {
                fragment.share(file.getFolder_name());
            } else {
                fragment.share(file.getFile_name());
            }
            ThreadUtil.execute(new MyFileFragment$16$1(this, file));
        } else {
            Toast.makeText(fragment.getActivity(), "只能分享单个文件",
                    Toast.LENGTH_LONG).show();
        }
    }

}
