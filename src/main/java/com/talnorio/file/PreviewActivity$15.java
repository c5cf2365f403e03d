/*
 * Click handler that dismisses the change-link-permission dialog if one has been created; with a
 * null field it does nothing.
 */
package com.talnorio.file;

import android.view.View;

class PreviewActivity$15
  implements View.OnClickListener
{
  final PreviewActivity this$0;

  PreviewActivity$15(PreviewActivity activity)
  {
    this.this$0 = activity;
  }

  public void onClick(View view)
  {
    if (this.this$0.dialog_change_link_permission != null)
      this.this$0.dialog_change_link_permission.dismiss();
  }
}
