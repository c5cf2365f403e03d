/*
 * Background job that makes an offline copy from a file already complete in the cache. It copies
 * the file into Util.OFFLINE_PATH under the activity's fileName, posts a success message to the
 * activity's handler, then inserts a finished task_type 3 row into trans, reading the file's
 * details from the activity through the listener. Any exception, including a rejected name, posts
 * a failure message instead.
 */
package the.pdfviewer3;

import android.content.ContentValues;

import com.talnorio.base.MyApplication;
import com.talnorio.util.Util;

import java.io.File;
import java.io.IOException;

class OfflineCopyTask implements Runnable {
    final OfflineDownloadClickListener listener;
    private final File file;

    OfflineCopyTask(OfflineDownloadClickListener listener, final File file) {
        this.listener = listener;
        this.file = file;
    }

    @Override
    public void run() {
        try {
            File newFile = new File(Util.OFFLINE_PATH + "/"
                    + listener.activity.fileName);
            // Rejects a fileName that resolves outside OFFLINE_PATH, for example one containing
            // "../". The IOException lands in the catch below.
            if (!isInside(new File(Util.OFFLINE_PATH + "/"), newFile)) {
                throw new IOException("Invalid file name: " + listener.activity.fileName);
            }
            // The copy runs before the message and the insert, so both only follow a completed
            // copy.
            Util.copyFile(file, newFile);
            Util.sendMsg(listener.activity.messageHandler, 0, listener.activity.fileName
                    + "离线成功");
            ContentValues values = new ContentValues();
            values.put("task_id", Util.getUniqueID()); //任务ID
            values.put("file_id", listener.activity.fileId); //文件ID
            values.put("file_name", listener.activity.fileName); //文件名
            values.put("file_size", listener.activity.fileSize); //文件大小
            values.put("file_permission", listener.activity.permission); //文件权限
            values.put("discuss_count", listener.activity.discussCount);
            values.put("format_date", listener.activity.formatDate);
            values.put("current_size", listener.activity.fileSize); //当前大小
            values.put("finish_time", Util.formatTime(System.currentTimeMillis()));
            values.put("task_type", 3); //传输类型
            // State 70 with current_size equal to file_size records the task as already complete,
            // since the data was copied rather than downloaded.
            values.put("task_state", 70);
            values.put("file_dir", Util.OFFLINE_PATH); //本地路径
            values.put("extend1", MyApplication.user_id); //用户账号
            values.put("extend2", listener.activity.versionId);
            listener.activity.database.insert("trans", null, values);
        } catch (Exception e) {
            // Failures are printed and reported as a failure. A failure before sendMsg leaves no
            // row.
            e.printStackTrace();
            Util.sendMsg(listener.activity.messageHandler, 0, listener.activity.fileName
                    + "离线失败");
        }
    }

    /**
     * Compares canonical paths, which resolve "..", and ends the base with a separator so a
     * sibling folder sharing the prefix does not match. Example: base /data/offline and target
     * /data/offline/../x.pdf resolves to /data/x.pdf, which fails the prefix test.
     */
    private static boolean isInside(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return target.getCanonicalPath().startsWith(basePath);
    }
}
