/*
 * Stand-in for the viewer's controller of the document viewer framework (EBookDroid, not served on Maven Central; the renderer is not rebuilt).
 * It handles no keys; opening a document is the base controller's (it keeps the Uri).
 */
package org.ebookdroid.ui.viewer;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import org.briledex.ui.AbstractActionActivity;
import org.briledex.ui.c_2;
import org.ebookdroid.core.models.ZoomModel;

public class ViewerActivityController extends c_2 implements IActivityController {
	private final ZoomModel zoomModel = new ZoomModel();

	public ViewerActivityController(AbstractActionActivity activity) {
		super(activity);
	}

	public Activity getActivity() {
		return activity;
	}

	public ZoomModel getZoomModel() {
		return zoomModel;
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		return false;
	}

	/** Once the document is open, reports its first page and title, as the framework does on a page change. */
	@Override
	public void onPostCreate(Bundle savedInstanceState, boolean recreated) {
		super.onPostCreate(savedInstanceState, recreated);
		if (document != null) {
			((the.pdfviewer3.ViewerActivity) activity).showPageInfo("1", activity.getIntent().getStringExtra("file_name"));
		}
	}
}
