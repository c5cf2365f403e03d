/*
 * Turns touches on an ImageView into changes of mSuppMatrix. The FroyoGestureDetector reports
 * pinch and drag, and the framework GestureDetector reports taps and double taps. Every change
 * goes through checkAndDisplayMatrix, which clamps the picture and pushes the base matrix times
 * the supplementary matrix into the view. mBaseMatrix only changes in update(), which must run
 * again whenever the drawable or the view size changes. getDisplayRect, getDrawMatrix and getScale
 * reuse one RectF, one Matrix and one float array, so each call overwrites the result of the
 * previous one.
 */
package com.talnorio.base.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.talnorio.base.photoview.gestures.FroyoGestureDetector;
import com.talnorio.base.photoview.gestures.OnGestureListener;

/**
 * Makes an ImageView zoomable: the picture is fitted to the view, then pinch, double tap and drag
 * change a second matrix on top of that fit. A single tap on the picture goes to the
 * OnPhotoTapListener with the tap's position relative to the picture (0..1).
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener {

    /**
     * Zoom limits are measured on mSuppMatrix alone, so 1.0 means the picture exactly fits the
     * view and 3.0 means three times that fit.
     */
    static final float MIN_SCALE = 1.0f;
    static final float MID_SCALE = 1.75f;
    static final float MAX_SCALE = 3.0f;

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    private final ImageView mImageView;
    private final com.talnorio.base.photoview.gestures.GestureDetector mScaleDragDetector;
    private final GestureDetector mTapDetector;
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mDisplayRect = new RectF();
    private final float[] mValues = new float[9];
    private OnPhotoTapListener mPhotoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        imageView.setScaleType(ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        mScaleDragDetector = new FroyoGestureDetector(imageView.getContext());
        mScaleDragDetector.setOnGestureListener(this);
        mTapDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Example: with the picture drawn at left 100 and width 400, a tap at x 300 gives
                // (300 - 100) / 400 = 0.5. Taps outside the picture are still consumed but reach
                // no listener.
                RectF rect = getDisplayRect();
                if (mPhotoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    mPhotoTapListener.onPhotoTap(mImageView, (e.getX() - rect.left) / rect.width(),
                            (e.getY() - rect.top) / rect.height());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles between two steps: from 1.0 the target is 1.75, so the matrix scales by
                // 1.75 around the tap; from 2.5 the target is 1.0, so it scales by 1.0 / 2.5 = 0.4
                // and the picture returns to the fit.
                float scale = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                mSuppMatrix.postScale(scale / getScale(), scale / getScale(), e.getX(), e.getY());
                checkAndDisplayMatrix();
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    /** Fits the current drawable to the view again and drops any zoom. */
    public void update() {
        Drawable d = mImageView.getDrawable();
        // Padding is removed so the fit happens inside the content area; with no drawable or a
        // zero size the base matrix stays identity.
        int viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        int viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        mBaseMatrix.reset();
        if (d != null && viewWidth > 0 && viewHeight > 0) {
            // CENTER scales uniformly and centres: a 1000 by 500 drawable in a 500 by 500 area
            // gets scale 0.5 and is drawn 500 by 250, with 125 px above and below.
            mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        // Resetting the supplementary matrix is what drops any previous zoom and pan.
        mSuppMatrix.reset();
        checkAndDisplayMatrix();
    }

    public float getScale() {
        // Only mSuppMatrix is read, so the fit scale in mBaseMatrix never counts toward the zoom
        // limits.
        mSuppMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    /** The picture's bounds on screen, or null without a picture. */
    public RectF getDisplayRect() {
        Drawable d = mImageView.getDrawable();
        if (d == null) {
            return null;
        }
        // The drawable's intrinsic bounds are mapped through the full draw matrix, giving the
        // screen coordinates that both tap handling and clamping rely on.
        mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(mDisplayRect);
        return mDisplayRect;
    }

    private Matrix getDrawMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        // postConcat applies the zoom and pan after the fit, so they act in view coordinates; this
        // is why focus points and drag deltas from touch events can be used directly.
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (mImageView.getDrawable() == null) {
            // Without a picture the touch is not consumed and passes on as if no listener were
            // set.
            return false;
        }
        ViewParent parent = v.getParent();
        // While zoomed, the drag belongs to the picture, not to a ViewPager around it.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && parent != null) {
            parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
        // Both detectors see every event, and returning true keeps the rest of the gesture coming
        // to this listener.
        mScaleDragDetector.onTouchEvent(ev);
        mTapDetector.onTouchEvent(ev);
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        // Without this, two-finger movement during a pinch would also pan the picture.
        if (mScaleDragDetector.isScaling()) {
            return;
        }
        mSuppMatrix.postTranslate(dx, dy);
        checkAndDisplayMatrix();
        ViewParent parent = mImageView.getParent();
        // Back at fit size the parent may intercept again, so a surrounding pager can take over
        // the swipe.
        if (getScale() <= MIN_SCALE && parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // A fling ends the drag where the finger left; there is no inertial scroll.
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        // Example: at scale 2.5, a pinch factor of 1.5 asks for 3.75. That is clamped to 3.0, and
        // the matrix is scaled by 3.0 / 2.5 = 1.2 around the focus point.
        float scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, getScale() * scaleFactor));
        float factor = scale / getScale();
        mSuppMatrix.postScale(factor, factor, focusX, focusY);
        checkAndDisplayMatrix();
    }

    /** Keeps the picture centred when smaller than the view and its edges on screen otherwise. */
    private void checkAndDisplayMatrix() {
        RectF rect = getDisplayRect();
        // The shift is computed in view coordinates and posted onto the supplementary matrix, and
        // the draw matrix is then rebuilt so the view receives the clamped result.
        if (rect != null) {
            mSuppMatrix.postTranslate(
                    bound(rect.left, rect.right, mImageView.getWidth()),
                    bound(rect.top, rect.bottom, mImageView.getHeight()));
        }
        mImageView.setImageMatrix(getDrawMatrix());
    }

    private static float bound(float start, float end, int viewSize) {
        // Returns the shift along one axis. With a view size of 500, a picture from 50 to 350 is
        // smaller than the view and moves by (500 - 300) / 2 - 50 = 50, so it sits at 100 to 400.
        // A larger picture from 20 to 820 moves by -20 so its left edge meets 0, and one from -400
        // to 400 moves by 100 so its right edge meets 500. Otherwise the shift is 0.
        float size = end - start;
        if (size <= viewSize) {
            return (viewSize - size) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }
}
