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

  PreviewActivity$17(PreviewActivity activity, String fileName, File sourceFile, String taskId, String fileId)
  {
    this.this$0 = activity;
    this.fileName = fileName;
    this.sourceFile = sourceFile;
    this.taskId = taskId;
    this.fileId = fileId;
  }

  /**
   * Copies sourceFile into Util.Camera_PATH and records the copy as a finished task in "trans".
   */
  public void run()
  {
    try
    {
      File existingFile = new File(Util.Camera_PATH + "/" + this.fileName);
      String targetName = this.fileName;
      // Append a timestamp to the base name when a file with that name already exists
      if (existingFile.exists())
      {
        // For "a.jpg", the copy becomes "a_<millis>.jpg" so the existing file is kept.
        String baseName = this.fileName.substring(0, this.fileName.lastIndexOf("."));
        targetName = this.fileName.replace(baseName, baseName + "_" + System.currentTimeMillis());
      }
      InputStream inputStream = new FileInputStream(this.sourceFile);
      File targetFile = new File(Util.Camera_PATH + "/" + targetName);
      if (!targetFile.exists())
        targetFile.createNewFile();
      OutputStream outputStream = new FileOutputStream(targetFile);
      byte[] buffer = new byte[10240];
      while (true)
      {
        int read = inputStream.read(buffer);
        if (read == -1)
        {
          outputStream.close();
          inputStream.close();
          // The message names the original fileName, while the row stores targetName.
          Util.sendMsg(this.this$0.handler, 0, this.fileName + "下载成功");
          ContentValues values = new ContentValues();
          values.put("task_id", this.taskId);
          values.put("file_id", this.fileId);
          values.put("file_name", targetName);
          // Both sizes come from the bean at current_item when the copy finishes, not from the
          // copied file.
          values.put("file_size", ((ImageBean)this.this$0.beans.get(this.this$0.current_item)).getFile_size());
          values.put("current_size", ((ImageBean)this.this$0.beans.get(this.this$0.current_item)).getFile_size());
          values.put("finish_time", Util.formatTime(System.currentTimeMillis()));
          values.put("task_type", Integer.valueOf(2));
          values.put("task_state", Integer.valueOf(70));
          values.put("file_dir", Util.Camera_PATH);
          values.put("extend1", MyApplication.user_id);
          this.this$0.db.insert("trans", null, values);
          // Runs only after the row is inserted, and only on a complete copy.
          Util.refurbishPhoto(targetName, this.this$0);
          return;
        }
        outputStream.write(buffer, 0, read);
        outputStream.flush();
      }
    }
    catch (Exception e)
    {
      // Any failure is only printed: no message is sent and no row is inserted.
      e.printStackTrace();
    }
  }
}
