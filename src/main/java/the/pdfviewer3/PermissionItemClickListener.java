/*
 * Handles a tap in the permission list by passing PermissionApplyTask, with the tapped position
 * and the link, to ThreadUtil.execute.
 */
package the.pdfviewer3;

import android.view.View;
import android.widget.AdapterView;

import com.talnorio.util.ThreadUtil;

class PermissionItemClickListener implements AdapterView.OnItemClickListener {
    final PermissionClickListener activity;
    private final String link;

    PermissionItemClickListener(PermissionClickListener activity, String link) {
        this.activity = activity;
        this.link = link;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only position is used; it selects the permission by the list order built in
        // PermissionClickListener.
        ThreadUtil.execute(new PermissionApplyTask(this, position, link));
    }
}
