/*
 * Stand-in for the page view contract (IView) of the document viewer framework (EBookDroid, not served on Maven Central; the renderer is not rebuilt).
 */
package org.ebookdroid.ui.viewer;

import android.view.View;

public interface IView {
	View getView();

	void onDestroy();

	void checkFullScreenMode();

	void changeLayoutLock(boolean lock);
}
