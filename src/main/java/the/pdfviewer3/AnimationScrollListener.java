/*
 * When an animation ends, hides the activity's bottom bar and scrolls its content by the bar's
 * height; the other callbacks do nothing.
 */
package the.pdfviewer3;

import android.view.View;
import android.view.animation.Animation;

class AnimationScrollListener implements Animation.AnimationListener{
    final ViewerActivity activity;

    AnimationScrollListener(ViewerActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.bottomBar.setVisibility(View.GONE);
        // The height is read at animation end, so for a 120-pixel bar the content is scrolled to
        // (0, -120).
        activity.bottomBar.scrollTo(0, 0 - activity.bottomBar.getHeight());
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
