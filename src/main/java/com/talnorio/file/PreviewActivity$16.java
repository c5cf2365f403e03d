/*
 * Page listener for the preview pager that keeps current_item and the file name label in step with
 * the selected page. The other handlers find their file through current_item, so a swipe retargets
 * them.
 */
package com.talnorio.file;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.talnorio.file.bean.ImageBean;

class PreviewActivity$16
  implements OnPageChangeListener
{
  final PreviewActivity this$0;

  PreviewActivity$16(PreviewActivity activity)
  {
    this.this$0 = activity;
  }

  public void onPageScrollStateChanged(int state)
  {
  }

  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
  }

  public void onPageSelected(int position)
  {
    this.this$0.current_item = position;
    this.this$0.tv_file_name.setText(((ImageBean)this.this$0.beans.get(this.this$0.current_item)).getFile_name());
  }
}
