/*
 * Shows a countdown on a button. start disables the button and runs a CountDownTimer that rewrites
 * its label with the remaining seconds on each tick; when the timer ends, the button is
 * re-enabled, its label is restored and the optional finish listener is called.
 */
package com.talnorio.Login;

import android.os.CountDownTimer;
import android.util.Log;
import android.widget.Button;

public class CountDownButtonHelper {

	private CountDownTimer countDownTimer;
	/**
	 * The listener is read only when the timer ends, so it can be set any time before then.
	 */
	OnFinishListener listener;
	private Button button;

	/**
	 * Button按钮上显示倒计时的帮助类
	 * 
	 * @param button
	 *            动画显示的按钮
	 * @param defaultString
	 *            关闭动画后的还原字符串
	 * @param time
	 *            总时间
	 * @param holdTime
	 *            显示增量
	 */
	public CountDownButtonHelper(final Button button, final String defaultString, int time, int holdTime) {
		this.button = button;
		// time and holdTime are seconds converted to milliseconds; the interval is shortened by 10
		// ms, so holdTime 1 ticks every 990 ms.
		countDownTimer = new CountDownTimer(time * 1000, holdTime * 1000 - 10) {

			@Override
			public void onFinish() {
				button.setEnabled(true);
				button.setText(defaultString);
				if (listener != null) {
					listener.finish();
				}
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Adding 15 ms before integer division rounds slightly late ticks up, e.g. 59990
				// ms remaining shows 60 rather than 59.
				button.setText(defaultString + "(" + (millisUntilFinished + 15) / 1000 + "秒)");
				Log.d("CountDownButtonHelper", "time = " + millisUntilFinished + " text = " + (millisUntilFinished + 15) / 1000);
			}
		};
	}

	/** 运行结束监听 */
	public void setOnFinishListener(OnFinishListener listener) {
		this.listener = listener;
	}

	public interface OnFinishListener {
		public void finish();
	}

	/** 开始动画 */
	public void start() {
		// The button stays disabled until onFinish runs, which blocks repeated taps during the
		// countdown.
		button.setEnabled(false);
		countDownTimer.start();

	}

}
