/*
 * WebViewClient for the preview page. It loads followed links in the same WebView. When a page
 * finishes, it swaps the loading panel for the WebView unless an error was flagged. On a load
 * error it hides the WebView, stops the loading animation and shows an error message in the panel.
 */
package com.talnorio.file;

import com.talnorio.R;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

class OnLinePreviewActivity$16 extends WebViewClient {
	final OnLinePreviewActivity activity;

	private final ImageView ivLoading;

	private final TextView tv;

	OnLinePreviewActivity$16(OnLinePreviewActivity activity, ImageView ivLoading, TextView tv) {
		this.activity = activity;
		this.ivLoading = ivLoading;
		this.tv = tv;
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	public void onPageFinished(WebView view, String url) {
		// Within this class isError is only ever set, never reset, so after one error later page
		// finishes keep the WebView hidden.
		if (!activity.isError) {
			activity.ll_preview.setVisibility(View.GONE);
			activity.mWebView.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		activity.isError = true;
		activity.mWebView.setVisibility(View.GONE);
		ivLoading.clearAnimation();
		tv.setText(activity.getString(R.string.preview_load_error));
		activity.ll_preview.setVisibility(View.VISIBLE);
		super.onReceivedError(view, errorCode, description, failingUrl);
	};
}
