/*
 * Toggle drawn entirely in onDraw: a rounded track that fills the view, green when checked and
 * light grey otherwise, with a white circle at the right or left end. Clicking flips the checked
 * state through CompoundButton.
 */
package com.talnorio.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮：点击切换选中状态，画出滑轨和滑块
 */
public class SwitchButton extends CompoundButton {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// The minimum size is 50 by 30 dp, converted with the screen density; at density 2 that is
		// 100 by 60 px.
		setMinWidth((int) (50 * density));
		setMinHeight((int) (30 * density));
		setClickable(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight(), w = getWidth(), r = h / 2;
		rect.set(0, 0, w, h);
		paint.setColor(isChecked() ? Color.rgb(0x4c, 0xd9, 0x64) : Color.LTGRAY);
		canvas.drawRoundRect(rect, r, r, paint);
		paint.setColor(Color.WHITE);
		// The knob radius is 2 px less than half the height, so a thin rim of track shows around
		// it.
		canvas.drawCircle(isChecked() ? w - r : r, r, r - 2, paint);
	}
}
