/*
 * Touch handler for the editable note WebView: a tap, meaning an up within 10 pixels of the down
 * on both axes, hides the bottom function bar.
 */
package com.talnorio.file;

import android.view.MotionEvent;
import android.view.View;

class HideBottomBarTouchListener implements View.OnTouchListener {
	final NoteActivity$MyWebChromeClient client;

	HideBottomBarTouchListener(NoteActivity$MyWebChromeClient client) {
		this.client = client;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		// 按下
		case MotionEvent.ACTION_DOWN:
			client.activity.start_x = event.getX();
			client.activity.start_y = event.getY();
			break;
		// 当手指离开屏幕时产生
		case MotionEvent.ACTION_UP:
			client.activity.end_x = event.getX();
			client.activity.end_y = event.getY();
			if (Math.abs(client.activity.end_x - client.activity.start_x) <= 10
					&& Math.abs(client.activity.end_y - client.activity.start_y) <= 10) {
				client.activity.rl_bottom_function
						.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
		// Returns false for every event, taps included, so the WebView still receives them for
		// editing as well as scrolling.
		return false;// 让WebView自己解决滑动问题
	}

}
