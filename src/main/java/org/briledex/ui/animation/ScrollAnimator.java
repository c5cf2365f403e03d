/*
 * Tracks a scroll position over time for two motions: startScroll sets up a straight move lasting
 * 250 ms, and fling sets up an eased move whose duration and distance grow with the starting
 * speed, clamped to bounds. The caller polls computeScrollOffset once per frame and then reads
 * getCurrX/getCurrY. isFinished both answers the question and ends an expired motion by zeroing
 * its timing, and computeScrollOffset depends on that reset. Every method that changes state holds
 * one reentrant lock, so calling isFinished while holding it does not block.
 */
package org.briledex.ui.animation;

import android.os.SystemClock;

import java.util.concurrent.locks.ReentrantLock;

public class ScrollAnimator {
	/**
	 * 0 is idle, 1 a startScroll move, 2 a fling; the frame and abort code pick their curve from
	 * it.
	 */
	private int               mode        = 0;
	private int               startX, startY;
	private int               finalX, finalY;
	private int               currX, currY;
	private int               minX, maxX, minY, maxY;

	private int               duration;
	/**
	 * Unit direction of a fling; at full progress the position moves steps units along it.
	 */
	private double            velocityX, velocityY;
	private int               steps;
	/**
	 * Last linear fraction from 0 to 1; 0 also means no frame has been produced yet.
	 */
	private float             progress;
	private long              startTime;

	private final ReentrantLock lock = new ReentrantLock();

	/**
	 * Returns start plus steps times val along the X direction. It clamps to maxX when moving
	 * right or to minX when moving left, but only if the start lies inside that bound; e.g. start
	 * 100, maxX 300, steps 5893, velocityX 0.6 at val 1 gives 3636, returned as 300.
	 */
	private int interpolateX(float val) {
		int result = (int) Math.round(startX + steps * val * velocityX);
		if (velocityX > 0 && startX <= maxX) {
			return Math.min(result, maxX);
		}
		if (velocityX < 0 && startX >= minX) {
			return Math.max(result, minX);
		}
		return result;
	}

	/**
	 * Y counterpart of interpolateX, using minY and maxY.
	 */
	private int interpolateY(float val) {
		int result = (int) Math.round(startY + steps * val * velocityY);
		if (velocityY > 0 && startY <= maxY) {
			return Math.min(result, maxY);
		}
		if (velocityY < 0 && startY >= minY) {
			return Math.max(result, minY);
		}
		return result;
	}

	public int getCurrX() {
		return currX;
	}

	public int getCurrY() {
		return currY;
	}

	public void startScroll(int startX, int startY, int dx, int dy) {
		lock.lock();
		try {
			mode = 1;
			this.startX = startX;
			this.startY = startY;
			this.finalX = startX + dx;
			this.finalY = startY + dy;
			duration = 250;
			startTime = SystemClock.uptimeMillis();
			final double xs = (finalX - startX) / 0.0;
			final double ys = (finalY - startY) / 0.0;
			final double length = Math.hypot(xs, ys);
			velocityY = ys / length;
			velocityX = xs / length;
			steps = (int) Math.round(duration * length / 1000);
			progress = 0;
		}
		finally {
			lock.unlock();
		}
	}

	public void fling(int startX, int startY, int xVel, int yVel,
			int minX, int maxX, int minY, int maxY) {
		lock.lock();
		try {
			mode = 2;
			this.startX = startX;
			this.startY = startY;
			// Seeds the current position so the getters return the start before the first frame.
			this.currX = startX;
			this.currY = startY;
			this.minX = minX;
			this.maxX = maxX;
			this.minY = minY;
			this.maxY = maxY;
			// Example: velocity (3000, 4000) gives length 5000, direction (0.6, 0.8), duration
			// round(50 * sqrt 5000) = 3536 ms and steps round(3536 * 5000 / 3 / 1000) = 5893.
			final double length = Math.hypot(xVel, yVel);
			velocityY = yVel / length;
			velocityX = xVel / length;
			startTime = SystemClock.uptimeMillis();
			progress = 0;
			duration = (int) Math.round(50 * Math.pow(Math.abs(length), 0.5));
			steps = (int) Math.round(duration * length / 3 / 1000);
			// The end point is computed up front, with clamping, so the final snap lands inside
			// the bounds.
			finalX = interpolateX(1);
			finalY = interpolateY(1);
		}
		finally {
			lock.unlock();
		}
	}

	public boolean computeScrollOffset() {
		lock.lock();
		try {
			// A finished motion whose progress stopped between 0 and 1 gets one last frame at the
			// end point; setting progress to 1 makes the next call return false.
			if (isFinished()) {
				if (progress == 0 || progress == 1) {
					return false;
				}
				currX = finalX;
				currY = finalY;
				progress = 1;
				return true;
			}

			// Zero duration, as left by a reset, counts as fully elapsed.
			float val = duration > 0
					? (float) (SystemClock.uptimeMillis() - startTime) / duration
					: 1;

			// Polling twice within one millisecond yields the same fraction, and that ends the
			// motion at the end point.
			if (progress == val && progress != 0) {
				currX = finalX;
				currY = finalY;
				mode = 0;
				return false;
			}

			val = Math.min(val, 1);
			
			if (mode == 2) {
				// ease-out for fling; progress keeps the linear value
				final float eased = 1 - (float) Math.pow(1 - val, 3);
				// At linear 0.5 the eased fraction is 1 - 0.125 = 0.875, so most of the distance
				// is covered early.
				this.currX = interpolateX(eased);
				this.currY = interpolateY(eased);
			} else {
				// The straight move uses only the start and end points, truncated toward zero.
				this.currX = (int) (startX + (finalX - startX) * val);
				this.currY = (int) (startY + (finalY - startY) * val);
			}
			progress = val;
			return true;
		}
		finally {
			lock.unlock();
		}
	}

	public boolean isFinished() {
		lock.lock();
		try {
			// After the reset startTime is 0, so this stays true and the animator stays idle until
			// a new motion starts.
			if (SystemClock.uptimeMillis() - startTime >= duration) {
				startTime = 0;
				duration = 0;
				mode = 0;
			}
			return mode == 0;
		}
		finally {
			lock.unlock();
		}
	}

	public void abortAnimation() {
		lock.lock();
		try {
			if (isFinished()) {
				return;
			}
			startTime = 0;
			duration = 0;
			// Recomputes the position for the last drawn fraction with the same curve, so the view
			// stays where it is instead of jumping to the end; zeroing progress stops
			// computeScrollOffset from snapping later.
			if (progress > 0) {
				if (mode == 2) {
					final float eased = 1 - (float) Math.pow(1 - progress, 3);
					this.currX = interpolateX(eased);
					this.currY = interpolateY(eased);
				} else {
					this.currX = (int) (startX + (finalX - startX) * progress);
					this.currY = (int) (startY + (finalY - startY) * progress);
				}
				progress = 0;
			}
			mode = 0;
		}
		finally {
			lock.unlock();
		}
	}

	/**
	 * Leaves currX/currY untouched; with progress 0, the next computeScrollOffset returns false at
	 * once.
	 */
	public void forceFinished() {
		lock.lock();
		try {
			startTime = 0;
			duration = 0;
			progress = 0;
			mode = 0;
		}
		finally {
			lock.unlock();
		}
	}

}
