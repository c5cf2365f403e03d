/*
 * Touch handler for the read-only note WebView. It records down and up coordinates in the
 * activity, consumes only taps and lets swipes through for scrolling.
 */
package com.talnorio.file;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
	final NoteActivity$MyWebChromeClient client;

	ConsumeTouchListener(NoteActivity$MyWebChromeClient client) {
		this.client = client;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			client.activity.start_x = event.getX();
			client.activity.start_y = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			client.activity.end_x = event.getX();
			client.activity.end_y = event.getY();
			// A tap is an up within 10 pixels of the down on both axes; for example, a down at
			// (100,200) and an up at (105,208) counts as a tap.
			if (Math.abs(client.activity.end_x - client.activity.start_x) <= 10
					&& Math.abs(client.activity.end_y - client.activity.start_y) <= 10) {
				return true;
			} else {
				return false;// 让WebView自己解决滑动问题
			}
		default:
			break;
		}
		return false;
	}
}
