/*
 * Background job that saves a file into Util.DOWNLOAD_PATH, adding a millisecond timestamp to the
 * name when a file of that name already exists, then posts a success message and inserts a
 * finished task_type 2 row in trans. Any exception, including a name that resolves outside the
 * folder, posts a failure message instead.
 */
package the.pdfviewer3;

import android.content.ContentValues;

import com.talnorio.base.MyApplication;
import com.talnorio.util.Util;

import java.io.File;
import java.io.IOException;

class SaveDownloadTask implements Runnable {
    final ViewerActivity activity;
    private final String fileName;
    private final File file;
    private final String taskId;
    private final String fileId;

    SaveDownloadTask(ViewerActivity activity, String fileName, File file, String taskId, String fileId) {
        this.activity = activity;
        this.fileName = fileName;
        this.file = file;
        this.taskId = taskId;
        this.fileId = fileId;
    }

    @Override
    public void run() {
        try {
            File afile = new File(Util.DOWNLOAD_PATH + "/" + fileName);
            String aName = fileName;
            if (afile.exists()) {
                //同名文件已存在时在文件名后追加时间戳
                int dotIndex = fileName.lastIndexOf(".");
                // The timestamp goes before the extension: with millis 12345, report.pdf becomes
                // report_12345.pdf, and a name without a dot such as notes becomes notes_12345.
                String oldName = dotIndex >= 0 ? fileName.substring(0, dotIndex) : fileName;
                aName = oldName + "_" + System.currentTimeMillis() + fileName.substring(oldName.length());
            }
            File newFile = new File(Util.DOWNLOAD_PATH + "/" + aName);
            // Same canonical-path check as OfflineCopyTask; a rejected name throws into the catch.
            if (!isInside(new File(Util.DOWNLOAD_PATH + "/"), newFile)) {
                throw new IOException("Invalid file name: " + aName);
            }
            Util.copyFile(file, newFile);
            // The message uses the original fileName, while the row stores aName, the name
            // actually written.
            Util.sendMsg(activity.messageHandler, 0, fileName
                    + "下载成功");
            ContentValues values = new ContentValues();
            values.put("task_id", taskId);
            values.put("file_id", fileId);
            values.put("file_name", aName);
            values.put("file_size", activity.fileSize);
            values.put("current_size", activity.fileSize);
            values.put("finish_time", Util.formatTime(System.currentTimeMillis()));
            values.put("task_type", 2); //传输类型
            values.put("task_state", 70);
            values.put("file_dir", Util.DOWNLOAD_PATH); //本地路径
            values.put("extend1", MyApplication.user_id);
            activity.database.insert("trans", null, values);
        } catch (Exception e) {
            // Failures are printed and reported as a failure. A failure before sendMsg leaves no
            // row.
            e.printStackTrace();
            Util.sendMsg(activity.messageHandler, 0, fileName + "下载失败");
        }
    }

    /**
     * Prefix test on canonical paths; the trailing separator keeps a sibling folder sharing the
     * prefix from passing.
     */
    private static boolean isInside(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return target.getCanonicalPath().startsWith(basePath);
    }
}
