/*
 * Contract for touch-gesture detectors that feed events in and report scaling state.
 */
package com.talnorio.base.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean isScaling();

    boolean onTouchEvent(MotionEvent ev);

    void setOnGestureListener(OnGestureListener listener);
}
