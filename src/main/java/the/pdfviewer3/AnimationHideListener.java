/*
 * Animation callback that hides the activity's top bar once an animation finishes; start and
 * repeat events are ignored.
 */
package the.pdfviewer3;

import android.view.View;
import android.view.animation.Animation;

class AnimationHideListener implements Animation.AnimationListener{
    final ViewerActivity activity;

    AnimationHideListener(ViewerActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the bar stops taking layout space after the exit
        // animation.
        activity.topBar.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
