/*
 * Activity whose creation only calls the superclass and sets no layout.
 */
package com.talnorio.file;

import android.app.Activity;
import android.os.Bundle;

public class OpenOtherActivity extends Activity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
