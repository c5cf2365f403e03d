/*
 * Handles the "more" button. Offline files (type 2) are refused; otherwise the more-actions popup
 * is built through FileOperation.popupMore, and its delete, offline and cancel-offline rows are
 * wired to PreviewActivity$6, $4 and $5. Whether the trans table already holds an offline task for
 * the current file decides which of the offline rows is visible. popupFloat is called when the
 * popup opens and dismissFloat when it closes.
 */
package com.talnorio.file;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.talnorio.R;
import com.talnorio.file.bean.ImageBean;
import com.talnorio.util.FileOperation;

class PreviewActivity$2
  implements View.OnClickListener
{
  final PreviewActivity this$0;

  PreviewActivity$2(PreviewActivity activity)
  {
    this.this$0 = activity;
  }

  public void onClick(View view)
  {
    if (this.this$0.type == 2)
    {
      Toast.makeText(this.this$0, "离线文件无更多操作", Toast.LENGTH_SHORT).show();
      return;
    }
    View moreView = LayoutInflater.from(this.this$0).inflate(2130903178, null);
    // popupMore receives the previous pw_more, and its result replaces the field.
    this.this$0.pw_more = FileOperation.getInstance().popupMore(this.this$0, this.this$0.pw_more, this.this$0.window_width, this.this$0.window_height, this.this$0.rl_more, moreView);
    // Tapping the popup's root view dismisses it.
    moreView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        if (PreviewActivity$2.this.this$0.pw_more != null)
          PreviewActivity$2.this.this$0.pw_more.dismiss();
      }
    });
    // Looks for rows with task_type 3 for this file id, skipping those whose has_delete is 3. Only
    // whether a row exists matters, so just task_id is fetched.
    Cursor cursor = this.this$0.helper.getReadableDatabase().query("trans", new String[] { "task_id" }, "task_type = ? and file_id = ? and has_delete != ?", new String[] { "3", ((ImageBean)this.this$0.beans.get(this.this$0.current_item)).getFile_id(), "3" }, null, null, null);
    LinearLayout deleteLayout = (LinearLayout)moreView.findViewById(R.id.ll_delete);
    LinearLayout offlineLayout = (LinearLayout)moreView.findViewById(R.id.ll_offline);
    LinearLayout cancelOfflineLayout = (LinearLayout)moreView.findViewById(R.id.ll_cancel_offline);
    deleteLayout.setOnClickListener(new PreviewActivity$6(this.this$0));
    offlineLayout.setOnClickListener(new PreviewActivity$4(this.this$0));
    cancelOfflineLayout.setOnClickListener(new PreviewActivity$5(this.this$0));
    // An existing offline task for this file offers cancelling instead of adding
    if (cursor.moveToFirst())
    {
      offlineLayout.setVisibility(View.GONE);
      cancelOfflineLayout.setVisibility(View.VISIBLE);
    }
    else
    {
      offlineLayout.setVisibility(View.VISIBLE);
      cancelOfflineLayout.setVisibility(View.GONE);
    }
    // Closed after looking only at whether a first row exists.
    cursor.close();
    this.this$0.popupFloat();
    // Pairs dismissFloat on close with the popupFloat call made when the popup opened.
    this.this$0.pw_more.setOnDismissListener(new PopupWindow.OnDismissListener()
    {
      public void onDismiss()
      {
        PreviewActivity$2.this.this$0.dismissFloat();
      }
    });
  }
}
