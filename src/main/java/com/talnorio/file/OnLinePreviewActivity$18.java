/*
 * Background task that copies an already-local file into downloadPath and reports success to the
 * handler. It then records the copy as a finished transfer row in the "trans" table and calls
 * Util.refurbishPhoto with the saved name. A name clash gets a timestamp suffix, so an existing
 * file is never overwritten. Any exception is printed and ends the task.
 */
package com.talnorio.file;

import android.content.ContentValues;

import com.talnorio.base.MyApplication;
import com.talnorio.util.Util;

import java.io.File;

class OnLinePreviewActivity$18 implements Runnable {
  final OnLinePreviewActivity activity;

  private final String fileName;

  private final File file;

  private final String id;

  private final String fileId;

  OnLinePreviewActivity$18(OnLinePreviewActivity activity, String fileName, File file, String id, String fileId) {
    this.activity = activity;
    this.fileName = fileName;
    this.file = file;
    this.id = id;
    this.fileId = fileId;
  }
  @Override
  public void run() {
    try {
      String name = fileName;
      File repeat = new File(activity.downloadPath + "/" + name);
      // "report.pdf" has its dot at index 6, giving "report_<millis>.pdf". A name without a dot,
      // such as "README", becomes "README_<millis>" with nothing after it.
      if (repeat.exists()) {
        // 文件已存在时在扩展名前追加时间戳
        int dot = fileName.lastIndexOf(".");
        String suffix = dot == -1 ? fileName : fileName.substring(0, dot);
        name = suffix + "_" + System.currentTimeMillis() + fileName.substring(suffix.length());
      }
      Util.copyFile(file, new File(activity.downloadPath + "/" + name));
      // The message shows the requested fileName, even when the file was saved under a renamed
      // name.
      Util.sendMsg(activity.handler, 0, fileName + "下载成功");
      // 保存至已完成列表
      ContentValues cv = new ContentValues();
      cv.put("task_id", id);
      cv.put("file_id", fileId);
      // The stored name is the one actually written, so the row matches the file on disk.
      cv.put("file_name", name);
      cv.put("file_size", activity.file_size);
      cv.put("current_size", activity.file_size);
      cv.put("finish_time", Util.formatTime(System.currentTimeMillis()));
      cv.put("task_type", 2);
      cv.put("task_state", 70);
      cv.put("file_dir", activity.downloadPath);
      cv.put("extend1", MyApplication.user_id);
      activity.db.insert("trans", null, cv);

      Util.refurbishPhoto(name, activity);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
