/*
 * Callbacks through which a detector reports drag offsets, fling start points with velocities, and
 * scale factors around a focus point.
 */
package com.talnorio.base.photoview.gestures;

public interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX,
            float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

}
