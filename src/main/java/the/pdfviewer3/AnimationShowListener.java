/*
 * Listener that, when an animation ends, makes the bottom bar of the ViewerActivity given to its
 * constructor visible and scrolls the bar back to offset (0, 0). Start and repeat events do
 * nothing.
 */
package the.pdfviewer3;

import android.view.View;
import android.view.animation.Animation;

class AnimationShowListener implements Animation.AnimationListener{
    final ViewerActivity activity;

    AnimationShowListener(ViewerActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Undoes AnimationScrollListener: the bar is shown again at its own place.
        activity.bottomBar.setVisibility(View.VISIBLE);
        activity.bottomBar.scrollTo(0, 0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
