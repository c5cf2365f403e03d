/*
 * Send handler for the comment popup. It refuses empty input with a toast; otherwise it shows a
 * sending progress dialog and posts the comment on a worker thread through
 * FileOperation.createDiscuss, which gets the activity's handler for reporting back.
 */
package com.talnorio.file;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.talnorio.file.bean.ImageBean;
import com.talnorio.util.FileOperation;
import com.talnorio.util.ThreadUtil;

class PreviewActivity$11
  implements View.OnClickListener
{
  final PreviewActivity this$0;

  PreviewActivity$11(PreviewActivity activity)
  {
    this.this$0 = activity;
  }

  public void onClick(View view)
  {
    // Only zero-length text is refused, so whitespace-only input is sent.
    if (TextUtils.isEmpty(this.this$0.et_content.getText().toString()))
    {
      Toast.makeText(this.this$0, "请输入内容!", Toast.LENGTH_SHORT).show();
      return;
    }
    // A new dialog is created on each send and stored in pd_loading, replacing the reference to
    // any earlier one.
    this.this$0.pd_loading = new ProgressDialog(this.this$0);
    this.this$0.pd_loading.show();
    this.this$0.pd_loading.setMessage("发送中...");
    ThreadUtil.execute(new Runnable()
    {
      public void run()
      {
        // current_item, the text and userIDs are read when the worker runs, not at click time.
        FileOperation.getInstance().createDiscuss(PreviewActivity$11.this.this$0, PreviewActivity$11.this.this$0.handler, ((ImageBean)PreviewActivity$11.this.this$0.beans.get(PreviewActivity$11.this.this$0.current_item)).getFile_id(), "file", PreviewActivity$11.this.this$0.et_content.getText().toString(), PreviewActivity$11.this.this$0.userIDs);
      }
    });
  }
}
