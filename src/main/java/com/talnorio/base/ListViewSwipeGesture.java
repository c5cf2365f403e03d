/*
 * Touch listener for a ListView that lets a row be dragged sideways. DOWN records the start point
 * and the row under it. MOVE starts a swipe once the horizontal travel passes the touch slop and
 * exceeds the vertical travel, then moves the row with the finger. UP snaps the row back and
 * reports a full swipe, half swipe or click to TouchCallbacks. CANCEL resets the row without any
 * callback.
 */
package com.talnorio.base;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

/**
 * ListView条目的侧滑手势：条目跟随手指水平移动，松开时
 * 滑过2/3宽度为满屏侧滑（Double类型的第一个操作，文字为txt1），滑过1/3宽度为半屏侧滑，
 * 没有移动则为点击。Single类型只有一个操作，滑过1/3宽度即为半屏侧滑
 */
public class ListViewSwipeGesture implements View.OnTouchListener {
	public static int Single = 1;
	public static int Double = 2;
	public int SwipeType = Single;

	private ListView listView;
	private TouchCallbacks callbacks;
	private Activity activity;
	private String txt1 = "编辑";
	private int slop;
	private float downX, downY;
	private int downPosition = AdapterView.INVALID_POSITION;
	private View downView;
	private boolean swiping;
	// 是否已经提示过满屏侧滑的操作
	private boolean hinted;

	public interface TouchCallbacks {
		void FullSwipeListView(int position);

		void HalfSwipeListView(int position);

		void LoadDataForScroll(int count);

		void onDismiss(ListView listView, int[] reverseSortedPositions);

		void OnClickListView(int position);
	}

	public ListViewSwipeGesture(ListView listView, TouchCallbacks callbacks, Activity activity) {
		this.listView = listView;
		this.callbacks = callbacks;
		this.activity = activity;
		slop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
	}

	public void setTxt1(String txt1) {
		this.txt1 = txt1;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			swiping = false;
			hinted = false;
			// pointToPosition counts header rows too, so subtracting the first visible position
			// gives the child index on screen.
			downPosition = listView.pointToPosition((int) downX, (int) downY);
			downView = downPosition == AdapterView.INVALID_POSITION ? null
					: listView.getChildAt(downPosition - listView.getFirstVisiblePosition());
			// Returning false lets the list handle the press and scrolling as usual until a swipe
			// starts.
			return false;
		case MotionEvent.ACTION_MOVE: {
			if (downView == null) {
				return false;
			}
			float dx = event.getX() - downX;
			// Example: with a slop of 8, a move of 20 px right and 5 px down starts a swipe, but
			// 20 right and 30 down does not, so vertical scrolling keeps priority.
			if (!swiping && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
				swiping = true;
				// Stops the list's parents from taking over the rest of this gesture.
				listView.requestDisallowInterceptTouchEvent(true);
				// 取消列表自身的按下和滚动
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				listView.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (!swiping) {
				return false;
			}
			downView.setTranslationX(dx);
			// hinted limits the toast to once per gesture until the next DOWN. On a 900 px wide
			// list it appears once the row has moved 600 px.
			if (SwipeType == Double && !hinted && Math.abs(dx) >= listView.getWidth() * 2 / 3) {
				hinted = true;
				Toast.makeText(activity, txt1, Toast.LENGTH_SHORT).show();
			}
			return true;
		}
		case MotionEvent.ACTION_UP: {
			if (downView == null) {
				return false;
			}
			float dx = Math.abs(event.getX() - downX);
			// Removing the header count gives the callbacks adapter-data positions; a touch on a
			// header yields a negative value.
			int position = downPosition - listView.getHeaderViewsCount();
			downView.setTranslationX(0);
			downView = null;
			if (swiping) {
				swiping = false;
				// Example on a 900 px list: with the Double type a 700 px swipe is full, 400 px is
				// half, and under 300 px nothing is reported. The Single type can only report
				// half.
				if (SwipeType == Double && dx >= listView.getWidth() * 2 / 3) {
					callbacks.FullSwipeListView(position);
				} else if (dx >= listView.getWidth() / 3) {
					callbacks.HalfSwipeListView(position);
				}
				return true;
			}
			// A click needs the finger to stay within the slop on both axes. Returning false still
			// lets the list see the UP.
			if (dx <= slop && Math.abs(event.getY() - downY) <= slop) {
				callbacks.OnClickListView(position);
			}
			return false;
		}
		case MotionEvent.ACTION_CANCEL:
			if (downView != null) {
				downView.setTranslationX(0);
			}
			downView = null;
			swiping = false;
			return false;
		}
		return false;
	}
}
