/*
 * Stand-in for the null page view (ViewStub) of the document viewer framework (EBookDroid, not served on Maven Central; the renderer is not rebuilt).
 */
package org.ebookdroid.ui.viewer.stubs;

import android.view.View;

import org.ebookdroid.ui.viewer.IView;

public class ViewStub implements IView {
	public static final IView STUB = new ViewStub();

	public View getView() {
		return null;
	}

	public void onDestroy() {
	}

	public void checkFullScreenMode() {
	}

	public void changeLayoutLock(boolean lock) {
	}
}
