/*
 * Adds pinch-zoom to the EclairGestureDetector it extends. Every touch event goes first to a
 * platform ScaleGestureDetector and then to the superclass. Each usable scale step is forwarded to
 * mListener as a factor and a focus point, and isScaling reports whether the platform detector has
 * a pinch in progress.
 */
package com.talnorio.base.photoview.gestures;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(8)
public class FroyoGestureDetector extends EclairGestureDetector {

    protected final ScaleGestureDetector mDetector;

    public FroyoGestureDetector(Context context) {
        super(context);

        ScaleGestureDetector.OnScaleGestureListener mScaleListener = new ScaleGestureDetector.OnScaleGestureListener() {

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();

                // A NaN or infinite factor is dropped instead of reaching mListener, and returning
                // false lets the platform detector keep accumulating movement until a usable
                // factor arrives.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor))
                    return false;

                mListener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        };

        mDetector = new ScaleGestureDetector(context, mScaleListener);
    }

    @Override
    public boolean isScaling() {
        return mDetector.isInProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The scale detector's return value is ignored, so the result comes from the superclass
        // alone.
        mDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }
}
