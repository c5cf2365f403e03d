/*
 * Handles a tap on the comment control. It first checks the network and the current file's
 * permission string, then builds a comment popup, wires its send button to PreviewActivity$11 and
 * its text box to the mention watcher PreviewActivity$13, shows it at rl_discuss and starts a
 * background task. The list area ll_show, the input et_content and the window pw_discuss are
 * stored on the activity, where the watcher, the send handler and later callbacks read them. For
 * that reason they are assigned before the popup is shown and typed into.
 */
package com.talnorio.file;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talnorio.R;
import com.talnorio.file.bean.ImageBean;
import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;

class PreviewActivity$10
  implements View.OnClickListener
{
  /**
   * Both fields hold the same activity; the method body reads only this$0.
   */
  final PreviewActivity this$0, activity;

  PreviewActivity$10(PreviewActivity activity)
  {
    this.this$0 = this.activity = activity;
  }

  public void onClick(View view)
  {
    // The network check runs before the permission check, so an offline device gets the network
    // toast even for a file it may not comment on.
    if (!Util.isNetworkConnected(this.this$0))
    {
      Toast.makeText(this.this$0, "无网络,请检查网络连接!", Toast.LENGTH_SHORT).show();
      return;
    }
    // Only a permission string of exactly "0000001" on the bean at current_item refuses
    // commenting. Any other value passes, including null, because equals is called on the literal.
    if ("0000001".equals(((ImageBean)this.this$0.beans.get(this.this$0.current_item)).getPermission()))
    {
      Toast.makeText(this.this$0, "无权限进行评论!", Toast.LENGTH_SHORT).show();
      return;
    }
    View popupView = LayoutInflater.from(this.this$0).inflate(2130903181, null);
    popupView.setOnClickListener(new PreviewActivity$10$1(this));
    RelativeLayout inputLayout = (RelativeLayout)popupView.findViewById(R.id.rl_content);
    RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(-1, -2);
    inputParams.leftMargin = 16;
    inputParams.rightMargin = 16;
    inputParams.addRule(12, -1);
    inputParams.bottomMargin = 0;
    ImageView arrowView = (ImageView)popupView.findViewById(R.id.iv_arrow);
    RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(-2, -2);
    // Integer division throughout: with window_width 320 the margin is -16 + 320/10*3 - 320/32 =
    // -16 + 96 - 10 = 70 pixels.
    arrowParams.leftMargin = (-16 + this.this$0.window_width / 10 * 3 - this.this$0.window_width / 32);
    arrowParams.addRule(3, R.id.rl_action);
    // Lifts the arrow by a two-hundredth of the window height, for example -4 when window_height
    // is 800.
    arrowParams.topMargin = (-this.this$0.window_height / 200);
    arrowView.setLayoutParams(arrowParams);
    ImageView bottomView = (ImageView)popupView.findViewById(R.id.iv_assist);
    // The spacer under the arrow is as tall as rl_discuss is now, the same amount subtracted from
    // the window for the popup height below.
    RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(-1, this.this$0.rl_discuss.getHeight());
    bottomParams.addRule(3, R.id.iv_arrow);
    bottomView.setLayoutParams(bottomParams);
    inputLayout.setLayoutParams(inputParams);
    this.this$0.ll_show = ((LinearLayout)popupView.findViewById(R.id.ll_show));
    View loadingView = LayoutInflater.from(this.this$0).inflate(2130903212, null);
    ((ImageView)loadingView.findViewById(R.id.iv_loading)).setAnimation(AnimationUtils.loadAnimation(this.this$0, R.anim.anim_rotate));
    // The spinner stays in ll_show until other code replaces it; the watcher clears ll_show with
    // removeAllViews before it shows its own list.
    this.this$0.ll_show.addView(loadingView);
    this.this$0.et_content = ((EditText)popupView.findViewById(R.id.et_content));
    ((Button)popupView.findViewById(R.id.btn_send)).setOnClickListener(new PreviewActivity$11(this.this$0));
    this.this$0.et_content.addTextChangedListener(new PreviewActivity$13(this.this$0));
    // The popup leaves room for rl_discuss: with window_height 800 and an rl_discuss 120 high it
    // is 680 tall. Passing true makes it focusable so the EditText can take input.
    this.this$0.pw_discuss = new PopupWindow(popupView, -1, this.this$0.window_height - this.this$0.rl_discuss.getHeight(), true);
    this.this$0.pw_discuss.setAnimationStyle(R.style.popu_anim_style);
    this.this$0.pw_discuss.setBackgroundDrawable(new BitmapDrawable());
    this.this$0.pw_discuss.setSoftInputMode(32);
    this.this$0.pw_discuss.showAtLocation(this.this$0.rl_discuss, 80, 0, 0);
    this.this$0.pw_discuss.update();
    this.this$0.popupFloat();
    this.this$0.pw_discuss.setOnDismissListener(new PreviewActivity$10$2(this));
    ThreadUtil.execute(new PreviewActivity$10$3(this));
  }
}
