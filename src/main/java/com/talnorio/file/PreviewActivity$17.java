/*
 * Worker that copies a source file into Util.Camera_PATH, choosing a new name when one is already
 * taken. It then reports success to the activity's handler, records a finished transfer row in the
 * trans table and calls refurbishPhoto with the stored name. The bean at current_item is captured
 * in the constructor. Failures are only printed, and no message or row is produced for them.
 */
package com.talnorio.file;

import android.content.ContentValues;

import com.talnorio.base.MyApplication;
import com.talnorio.file.bean.ImageBean;
import com.talnorio.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

class PreviewActivity$17
  implements Runnable
{
  final PreviewActivity this$0;
  private final String fileName;
  private final File sourceFile;
  private final String taskId;
  private final String fileId;
  private final ImageBean bean;

  PreviewActivity$17(PreviewActivity activity, String fileName, File sourceFile, String taskId, String fileId)
  {
    this.this$0 = activity;
    this.bean = (ImageBean)activity.beans.get(activity.current_item);
    this.fileName = fileName;
    this.sourceFile = sourceFile;
    this.taskId = taskId;
    this.fileId = fileId;
  }

  public void run()
  {
    InputStream inputStream = null;
    OutputStream outputStream = null;
    try
    {
      File existingFile = new File(Util.Camera_PATH + "/" + this.fileName);
      String targetName = this.fileName;
      // Append a timestamp to the base name when a file with that name already exists
      if (existingFile.exists())
      {
        // The extension is kept: "a.jpg" becomes "a_<millis>.jpg". A name with no dot, such as
        // "notes", becomes "notes_<millis>" because the remaining suffix is empty.
        int dot = this.fileName.lastIndexOf(".");
        String baseName = dot < 0 ? this.fileName : this.fileName.substring(0, dot);
        targetName = baseName + "_" + System.currentTimeMillis() + this.fileName.substring(baseName.length());
      }
      inputStream = new FileInputStream(this.sourceFile);
      File targetFile = new File(Util.Camera_PATH + "/" + targetName);
      if (!targetFile.exists())
        targetFile.createNewFile();
      outputStream = new FileOutputStream(targetFile);
      // Copies in 10240-byte chunks, flushing after each write.
      byte[] buffer = new byte[10240];
      while (true)
      {
        int read = inputStream.read(buffer);
        if (read == -1)
        {
          // The streams are closed here before the success work; the finally block closes them
          // again, which has no further effect on these file streams.
          outputStream.close();
          inputStream.close();
          // The message carries the requested name, not targetName, so a renamed copy is reported
          // under its original name.
          Util.sendMsg(this.this$0.handler, 0, this.fileName + "下载成功");
          ContentValues values = new ContentValues();
          values.put("task_id", this.taskId);
          values.put("file_id", this.fileId);
          values.put("file_name", targetName);
          // Both sizes come from the bean at current_item when this task was created, not from the
          // copied file.
          values.put("file_size", this.bean.getFile_size());
          values.put("current_size", this.bean.getFile_size());
          values.put("finish_time", Util.formatTime(System.currentTimeMillis()));
          values.put("task_type", Integer.valueOf(2));
          values.put("task_state", Integer.valueOf(70));
          values.put("file_dir", Util.Camera_PATH);
          values.put("extend1", MyApplication.user_id);
          this.this$0.db.insert("trans", null, values);
          // Uses the name that was actually written.
          Util.refurbishPhoto(targetName, this.this$0);
          return;
        }
        outputStream.write(buffer, 0, read);
        outputStream.flush();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      try { if (outputStream != null) outputStream.close(); } catch (Exception ignored) {}
      try { if (inputStream != null) inputStream.close(); } catch (Exception ignored) {}
    }
  }
}
