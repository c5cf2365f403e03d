/*
 * Stand-in for the page renderer (GLView) of the document viewer framework (EBookDroid, not served on Maven Central; the renderer is not rebuilt):
 * a blank view in place of the pages.
 */
package org.ebookdroid.ui.viewer.viewers;

import android.view.View;

import org.ebookdroid.ui.viewer.IActivityController;
import org.ebookdroid.ui.viewer.IView;

public class GLView implements IView {
	private final View view;

	public GLView(IActivityController controller) {
		view = new View(controller.getActivity());
	}

	public View getView() {
		return view;
	}

	public void onDestroy() {
	}

	public void checkFullScreenMode() {
	}

	public void changeLayoutLock(boolean lock) {
	}
}
