/*
 * WebView client for the note page. On the first finished load it pushes the file content in
 * through setContent, and the result comes back through the alert handler. It reports load errors
 * to the activity's handler.
 */
package com.talnorio.file;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talnorio.util.Util;

class NoteWebViewClient extends WebViewClient {
	final NoteActivity activity;

	NoteWebViewClient(NoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Setting tag to 2 first means later page-finished events skip this step, and tells
		// onJsAlert that the next alert is the setContent result.
		if (activity.tag != 2) {
			activity.tag = 2;
			String string = "javascript:alert(setContent('" + escapeJsString(activity.file_content) + "'))";
			activity.wv_note.loadUrl(string);
		}
		
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		//未知错误
		Util.sendMsg(activity.handler, 2, "未知错误\r\n您可以点击界面重试");
	}

	private static String escapeJsString(String value) {
		if (value == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ') {
				sb.append(c);
			} else {
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int j = hex.length(); j < 4; j++) {
					sb.append('0');
				}
				sb.append(hex);
			}
		}
		return sb.toString();
	}

}
