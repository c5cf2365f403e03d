/*
 * Shares the folder currently open in the fragment. Three exact permission strings are refused
 * with a no-permission toast. Any other value calls share with the folder name, stores current_id
 * in obj_id and queues a MyFileFragment$17$1 to create the link.
 */
package com.talnorio.file.fragment;

import android.view.View;
import android.widget.Toast;

import com.talnorio.R;
import com.talnorio.util.ThreadUtil;

class MyFileFragment$17 implements View.OnClickListener {

    final MyFileFragment fragment;

    MyFileFragment$17(MyFileFragment myFileFragment) {
        fragment = myFileFragment;
    }

    public void onClick(View v) {
        // The comparisons are exact, and equals on a constant string returns false for null, so a
        // null or empty current_permission matches none of them and sharing goes ahead.
        if ("0000101".equals(fragment.current_permission) || "0000100".equals(fragment.current_permission)
                || "0000001".equals(fragment.current_permission)) {
            Toast.makeText(fragment.getActivity(),
                    fragment.getString(R.string.no_operation_permission), Toast.LENGTH_SHORT).show();
            return;
        }
        fragment.share(fragment.current_folder_name);
        fragment.obj_id = fragment.current_id;
        ThreadUtil.execute(new MyFileFragment$17$1(this));

    }

}
