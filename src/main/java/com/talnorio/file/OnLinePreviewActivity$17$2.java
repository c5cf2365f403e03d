/*
 * Listener for the bottom menu's show animation. When the animation ends, it makes the menu
 * visible again unless isShareKey is set.
 */
package com.talnorio.file;

import android.view.View;
import android.view.animation.Animation;

class OnLinePreviewActivity$17$2 implements Animation.AnimationListener {
  final OnLinePreviewActivity$17 parent;

  OnLinePreviewActivity$17$2(OnLinePreviewActivity$17 parent) {
    this.parent = parent;
  }
  @Override
  public void onAnimationStart(Animation animation) {

  }

  @Override
  public void onAnimationRepeat(Animation animation) {

  }

  @Override
  public void onAnimationEnd(Animation animation) {
    if (!parent.activity.isShareKey) {
      parent.activity.ll_bottom_menu.setVisibility(View.VISIBLE);
      // Resets the offset left by the hide listener, OnLinePreviewActivity$17$1.
      parent.activity.ll_bottom_menu.scrollTo(0, 0);
    }
  }

}
