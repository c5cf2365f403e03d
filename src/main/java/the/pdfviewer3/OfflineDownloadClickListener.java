/*
 * Handles the offline action: after network and permission checks it either copies a complete
 * cached file or queues a download into Util.OFFLINE_PATH. The queued path writes a task_type 3
 * row to trans first and starts DownloadFileThread only when no row is in task_state 20; otherwise
 * the new row waits in state 30. A started download reports to the activity as observer and is
 * registered under its task id, the id CancelOfflineClickListener interrupts.
 */
package the.pdfviewer3;

import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import com.talnorio.base.MyApplication;
import com.talnorio.base.NDRequest;
import com.talnorio.trans.DownloadFileThread;
import com.talnorio.trans.bean.DownloadFileReq;
import com.talnorio.util.FileCache;
import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;

import java.io.File;
import java.util.Arrays;

class OfflineDownloadClickListener implements View.OnClickListener {
    final ViewerActivity activity;

    OfflineDownloadClickListener(ViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so the popup closes even when a later check fails.
        activity.popup.dismiss();
        if (!Util.isNetworkConnected(activity)) {
            Toast.makeText(activity, "无网络,请检查网络连接!", Toast.LENGTH_SHORT).show();
        } else if ("0000001".equals(activity.permission) || "0000100".equals(activity.permission) || "0000101".equals(activity.permission)) {
            Toast.makeText(activity, "无权限离线文件", Toast.LENGTH_SHORT).show();
        } else {
            MyApplication.isNeedShowProgress = true;
            Toast.makeText(activity, activity.fileName + "开始离线", Toast.LENGTH_SHORT).show();
            File temp = new FileCache(activity).getFile(activity.fileId
                    + activity.fileName);
            // The cache key is fileId followed by fileName, and the cached copy is used only if
            // its length equals fileSize exactly; a partial file, say 4096 bytes of 10000, falls
            // through to a fresh download. fileSize must parse as an int or parseInt throws
            // NumberFormatException.
            if (temp.exists() && temp.length() == Integer.parseInt(activity.fileSize)) { //缓存中已有完整文件，直接复制并添加离线记录
                ThreadUtil.execute(new OfflineCopyTask(this, temp));
            } else {
                String taskId = Util.getUniqueID();
                // Counts rows of every type and user in task_state 20; a single such row makes
                // this task wait in state 30.
                Cursor cursor = activity.database.query("trans", new String[]{"task_id"},
                        "task_state = ?", new String[]{"20"}, null, null, null);
                int transCount = cursor.getCount();
                cursor.close();
                final ContentValues values = new ContentValues();
                values.put("task_id", taskId); //任务ID
                values.put("file_id", activity.fileId); //文件ID
                values.put("file_name", activity.fileName); //文件名
                values.put("file_size", activity.fileSize); //文件大小
                values.put("current_size", "0"); //当前大小
                values.put("file_permission", activity.permission); //文件权限
                values.put("discuss_count", activity.discussCount);
                values.put("format_date", activity.formatDate);
                values.put("create_time", Util.formatTime(System.currentTimeMillis()));
                values.put("finish_time", "1970/07/01");
                values.put("task_type", 3); //传输类型
                if (transCount < 1) { //当前无进行中的传输
                    values.put("task_state", 20);
                } else {
                    values.put("task_state", 30);
                }
                values.put("file_dir", Util.OFFLINE_PATH); //本地路径
                values.put("extend1", MyApplication.user_id); //备用字段1（用户账号）
                values.put("extend2", activity.versionId); //备用字段2
                // Inserted in both cases, so a waiting task in state 30 is recorded even though no
                // thread is started for it here.
                activity.database.insert("trans", null, values);
                if (transCount < 1) {
                    DownloadFileReq request = new DownloadFileReq();
                    request.setContext(activity);
                    request.setFile_name(activity.fileName);
                    request.setSize(Integer.parseInt(activity.fileSize));
                    request.setType(5);
                    // The server path is fileId followed by fileName, the same key FileCache is
                    // looked up with.
                    request.setServer_store_path(activity.fileId + activity.fileName);
                    request.setFile_id(activity.fileId);
                    request.setTask_id(taskId);
                    request.setLocal_dir(Util.OFFLINE_PATH);
                    NDRequest ndRequest = new NDRequest<>(request);
                    // The activity, not this listener, observes the request's events.
                    ndRequest.addObserver(activity);
                    // Registering taskId before starting the thread means the id is already known
                    // to the registry when the download begins.
                    MyApplication.registry.register(Arrays.asList(new String[]{taskId}));
                    ThreadUtil.execute(new DownloadFileThread(request, ndRequest));
                }
            }
        }
    }
}
