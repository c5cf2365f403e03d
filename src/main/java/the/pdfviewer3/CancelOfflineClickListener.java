/*
 * Removes the current user's offline copy of the open file. After dismissing the popup and
 * checking the network, it finds the trans row with task_type 3 for this fileId and user,
 * interrupts that task through the shared registry, and deletes the local file. It then updates or
 * deletes the row depending on task_state and has_delete.
 */
package the.pdfviewer3;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import com.talnorio.base.MyApplication;
import com.talnorio.util.Util;

import java.io.File;

class CancelOfflineClickListener implements View.OnClickListener {
    final ViewerActivity activity;

    CancelOfflineClickListener(ViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so the popup closes even when the network check fails.
        activity.popup.dismiss();
        if (!Util.isNetworkConnected(activity)) {
            Toast.makeText(activity, "无网络,请检查网络连接!", Toast.LENGTH_SHORT).show();
        } else {
            SQLiteDatabase db = activity.dbHelper.getReadableDatabase();
            Cursor cursor = db.query("trans",
                    new String[]{
                            "task_id", "file_dir", "file_name", "has_delete", "task_state"
                    },
                    "task_type = ? and file_id = ? and extend1 = ?",
                    new String[]{
                            "3", activity.fileId, MyApplication.user_id
                    }, null, null, null);
            // No matching row means nothing is recorded offline for this file and user, so the
            // method returns without a toast.
            if (!cursor.moveToFirst()) {
                cursor.close();
                return;
            }
            String taskId = cursor.getString(cursor.getColumnIndex("task_id"));
            String hasDelete = cursor.getString(cursor.getColumnIndex("has_delete"));
            int taskState = cursor.getInt(cursor.getColumnIndex("task_state"));
            //取消传输任务
            MyApplication.registry.interrupt(taskId);
            // The path is rebuilt from the row's own file_dir and file_name, so the file deleted
            // is the one the row recorded.
            File file = new File(
                    cursor.getString(cursor.getColumnIndex("file_dir")) + "/"
                            + cursor.getString(cursor.getColumnIndex("file_name")));
            if (file.exists()) {
                file.delete();
            }
            // For task_state 70, has_delete "1" becomes "3" and the row stays, "2" deletes the
            // row, and "3" or any other value leaves it untouched; every other state deletes the
            // row outright.
            if (taskState == 70) { //只有下载完成的删除操作
                if ("1".equals(hasDelete)) {
                    ContentValues values = new ContentValues();
                    values.put("has_delete", "3");
                    db.update("trans", values,
                            "task_id = ?", new String[]{
                                    taskId
                            });
                } else if ("2".equals(hasDelete)) {
                    db.delete("trans", "task_id = ?",
                            new String[]{
                                    taskId
                            });
                } else if ("3".equals(hasDelete)) {
                    // 已标记删除，无需处理
                }
            } else {
                db.delete("trans", "task_id = ?", new String[]{
                        taskId
                });
            }
            // Only the first matching row is acted on, even if the query returns several.
            cursor.close();
            Toast.makeText(activity.getApplicationContext(), "取消离线成功", Toast.LENGTH_SHORT).show();
        }
    }
}
