/*
 * Bridge for page JavaScript: clickOnAndroid stores the string the page passes into the activity's
 * state field.
 */
package com.talnorio.file;

import android.webkit.JavascriptInterface;

final class NoteActivity$DemoJavaScriptInterface {
	final NoteActivity activity;
	NoteActivity$DemoJavaScriptInterface(NoteActivity activity) {
		this.activity=activity;
	}

    @JavascriptInterface
    public void clickOnAndroid(String result) {
    	activity.state = result;
    }
}
