/*
 * Touch listener that tells taps apart from drags on the preview. Each tap toggles the bottom
 * menu. The down point and up point are stored in the activity's start and end fields. A release
 * within 10 pixels on both axes counts as a tap. A tap slides the menu out or in with a 300 ms
 * animation and dims or restores the system bars. The visibility change itself waits for the
 * animation listeners.
 */
package com.talnorio.file;

import com.talnorio.R;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

class OnLinePreviewActivity$17 implements View.OnTouchListener {
  final OnLinePreviewActivity activity;

  OnLinePreviewActivity$17(OnLinePreviewActivity activity) {
    this.activity = activity;
  }
  @SuppressLint("NewApi")
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:

        // Stored so the up event can measure how far the finger moved.
        activity.start_x = event.getX();
        activity.start_y = event.getY();
        break;
      case MotionEvent.ACTION_UP:
        activity.end_x = event.getX();
        activity.end_y = event.getY();
        // Down at (100,200) and up at (108,195) differ by 8 and 5, so that is a tap. Up at
        // (100,215) differs by 15 vertically and is ignored as a drag.
        if (Math.abs(activity.end_x - activity.start_x) <= 10F
            && Math.abs(activity.end_y - activity.start_y) <= 10F) {

          if (activity.ll_bottom_menu.getVisibility() == View.VISIBLE) {
            // System UI flags need API 14. Below that only the menu is animated.
            if (android.os.Build.VERSION.SDK_INT >= 14)
              activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            Animation hidenAnimation = AnimationUtils.loadAnimation(activity, R.anim.activity_translate_out_from_bottom);
            hidenAnimation.setDuration(300);
            // Fill-after holds the menu at its end position until the listener changes its
            // visibility.
            hidenAnimation.setFillAfter(true);
            hidenAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            hidenAnimation.setAnimationListener(new OnLinePreviewActivity$17$1(this));
            activity.ll_bottom_menu.startAnimation(hidenAnimation);
          } else {
            if (android.os.Build.VERSION.SDK_INT >= 14)
              activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            Animation showAnimation = AnimationUtils.loadAnimation(activity,
                R.anim.activity_translate_in_from_bottom);
            showAnimation.setDuration(300);
            showAnimation.setFillAfter(true);
            showAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            showAnimation.setAnimationListener(new OnLinePreviewActivity$17$2(this));
            activity.ll_bottom_menu.startAnimation(showAnimation);

          }
        }
        break;

      default:
        break;
    }
    // Returning false leaves the event unconsumed, so the view under it still scrolls and handles
    // its own touches.
    return false;
  }
}
