/*
 * Plain EditText subclass that only forwards the two usual constructors, so it can be named in
 * layout XML.
 */
package com.talnorio.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 密码输入框
 */
public class ShowPasswordEditText extends EditText {

	public ShowPasswordEditText(Context context) {
		super(context);
	}

	public ShowPasswordEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
