/*
 * Share-link handler. It refuses offline files (type 2), a missing network and three restricted
 * permission strings. Otherwise it opens a dialog titled with the current file name, stores its
 * three buttons and content area on the activity, shows a spinner and asks
 * FileOperation.createLink on a worker thread for the link, with results going to the activity's
 * handler.
 */
package com.talnorio.file;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnorio.R;
import com.talnorio.file.bean.ImageBean;
import com.talnorio.util.FileOperation;
import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;

class PreviewActivity$12
  implements View.OnClickListener
{
  final PreviewActivity this$0;

  PreviewActivity$12(PreviewActivity activity)
  {
    this.this$0 = activity;
  }

  public void onClick(View view)
  {
    // type 2 is tested before the network, so an offline file gets its own message even without a
    // connection.
    if (this.this$0.type == 2)
    {
      Toast.makeText(this.this$0, "离线文件无法分享", Toast.LENGTH_SHORT).show();
      return;
    }
    if (!Util.isNetworkConnected(this.this$0))
    {
      Toast.makeText(this.this$0, "无网络,请检查网络连接!", Toast.LENGTH_SHORT).show();
      return;
    }
    // Any of "0000101", "0000100" or "0000001" refuses sharing; the bean is looked up again for
    // each comparison.
    if (("0000101".equals(((ImageBean)this.this$0.beans.get(this.this$0.current_item)).getPermission())) || ("0000100".equals(((ImageBean)this.this$0.beans.get(this.this$0.current_item)).getPermission())) || ("0000001".equals(((ImageBean)this.this$0.beans.get(this.this$0.current_item)).getPermission())))
    {
      Toast.makeText(this.this$0, "无权限进行此操作!", Toast.LENGTH_SHORT).show();
      return;
    }
    View dialogView = LayoutInflater.from(this.this$0).inflate(2130903184, null);
    // show() is called before setContentView, so the dialog is already visible when its layout is
    // attached.
    this.this$0.dialog_link = new Dialog(this.this$0, R.style.dialog_theme);
    this.this$0.dialog_link.show();
    this.this$0.dialog_link.setContentView(dialogView);
    // Only references to the three buttons are stored here; this method sets no click listeners on
    // them.
    this.this$0.btn_copy_link = ((Button)dialogView.findViewById(R.id.btn_copy_link));
    this.this$0.btn_send_link = ((Button)dialogView.findViewById(R.id.btn_send_link));
    this.this$0.btn_send_link_by_eamil = ((Button)dialogView.findViewById(R.id.btn_send_mail));
    this.this$0.ll_content = ((LinearLayout)dialogView.findViewById(R.id.ll_content));
    ((TextView)dialogView.findViewById(R.id.tv_sharename)).setText("分享  \" " + ((ImageBean)this.this$0.beans.get(this.this$0.current_item)).getFile_name() + " \" ");
    View loadingView = LayoutInflater.from(this.this$0).inflate(2130903212, null);
    ((ImageView)loadingView.findViewById(R.id.iv_loading)).setAnimation(AnimationUtils.loadAnimation(this.this$0, R.anim.anim_rotate));
    // The spinner sits in ll_content until other code changes that area.
    this.this$0.ll_content.addView(loadingView);
    ThreadUtil.execute(new Runnable()
    {
      public void run()
      {
        // The bean's id, name and link id are taken from current_item when the worker runs.
        FileOperation.getInstance().createLink(PreviewActivity$12.this.this$0, PreviewActivity$12.this.this$0.handler, ((ImageBean)PreviewActivity$12.this.this$0.beans.get(PreviewActivity$12.this.this$0.current_item)).getFile_id(), ((ImageBean)PreviewActivity$12.this.this$0.beans.get(PreviewActivity$12.this.this$0.current_item)).getFile_name(), "file", ((ImageBean)PreviewActivity$12.this.this$0.beans.get(PreviewActivity$12.this.this$0.current_item)).getLink_id());
      }
    });
  }
}
