/*
 * Builds and shows the "more" popup for the open file. It inflates popup_view, has
 * FileOperation.popupMore create the window, wires three buttons to listeners the activity already
 * holds, and picks which of two buttons to show from whether the file has an offline record not
 * marked has_delete "3". The overlay is shown with the popup, and MoreMenuDismissListener hides it
 * again on every dismissal, keeping the two in step.
 */
package the.pdfviewer3;

import com.talnorio.R;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talnorio.util.FileOperation;

/**
 * Opens the "more" popup. It is not available for offline files (type 2).
 */
class MoreMenuClickListener implements View.OnClickListener {
    final ViewerActivity activity;

    MoreMenuClickListener(ViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.type == 2) {
            Toast.makeText(activity, "离线文件无更多操作", Toast.LENGTH_SHORT).show();
        } else {
            //下拉更多选项
            LayoutInflater inflater = LayoutInflater.from(activity);
            View layout = inflater.inflate(R.layout.popup_view, null);
            // popupMore receives the previous popup, and its result replaces it.
            activity.popup = FileOperation.getInstance().popupMore(activity, activity.popup, activity.screenWidth, activity.screenHeight, activity.downloadLayout, layout);
            //添加点击监听，隐藏PopupWindow
            layout.setOnClickListener(new MoreMenuCloseListener(this));
            //查询该文件是否已有离线记录
            SQLiteDatabase db = activity.dbHelper.getReadableDatabase();
            // Matches task_type 3 rows for this fileId whose has_delete is not "3"; unlike the
            // cancel action, this query does not filter by user.
            Cursor cursor = db.query("trans", new String[]{"task_id"},
                    "task_type = ? and file_id = ? and has_delete != ?",
                    new String[]{"3", activity.fileId, "3"}, null, null, null);
            LinearLayout btnSearchView = (LinearLayout) layout.findViewById(R.id.btn_search);
            LinearLayout btnRefreshView = (LinearLayout) layout.findViewById(R.id.btn_refresh);
            LinearLayout btnSave_ToserverView = (LinearLayout) layout.findViewById(R.id.btn_save_to_server);
            btnSearchView.setOnClickListener(activity.searchClickListener);
            btnRefreshView.setOnClickListener(activity.closeClickListener);
            btnSave_ToserverView.setOnClickListener(activity.fullscreenClickListener);
            // Exactly one of btn_refresh and btn_save_to_server is visible: a matching record
            // shows btn_save_to_server, no record shows btn_refresh.
            if (cursor.moveToFirst()) { //文件有对应数据库记录
                btnRefreshView.setVisibility(View.GONE);
                btnSave_ToserverView.setVisibility(View.VISIBLE);
            } else {
                btnRefreshView.setVisibility(View.VISIBLE);
                btnSave_ToserverView.setVisibility(View.GONE);
            }
            cursor.close();
            activity.showOverlay();
            // Set on the popup returned by popupMore, so each dismissal hides the overlay that
            // showOverlay just displayed.
            activity.popup.setOnDismissListener(new MoreMenuDismissListener(this));
        }
    }
}
