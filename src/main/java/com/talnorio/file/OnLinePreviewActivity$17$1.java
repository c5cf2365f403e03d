/*
 * Listener for the bottom menu's hide animation. When the animation ends, the menu is set to GONE.
 */
package com.talnorio.file;

import android.view.View;
import android.view.animation.Animation;

class OnLinePreviewActivity$17$1 implements Animation.AnimationListener {
  final OnLinePreviewActivity$17 parent;

  OnLinePreviewActivity$17$1(OnLinePreviewActivity$17 parent) {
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
    parent.activity.ll_bottom_menu.setVisibility(View.GONE);
    // Scrolling to minus the menu's height shifts its content down by that height, keeping it out
    // of view after the slide-out.
    parent.activity.ll_bottom_menu.scrollTo(0,
        0 - parent.activity.ll_bottom_menu.getHeight());
  }
}
