/*
 * Click listener whose onClick is empty, so any click it receives is ignored.
 */
package com.talnorio.file;

import android.view.View;

class PreviewActivity$3
  implements View.OnClickListener
{
  final PreviewActivity this$0;

  PreviewActivity$3(PreviewActivity activity)
  {
    this.this$0 = activity;
  }

  public void onClick(View view)
  {
  }
}
