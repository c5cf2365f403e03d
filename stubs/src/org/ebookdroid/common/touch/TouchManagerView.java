/*
 * Stand-in for the tap-zone overlay of the document viewer framework (EBookDroid, not served on Maven Central; the renderer is not rebuilt):
 * an empty view.
 */
package org.ebookdroid.common.touch;

import android.view.View;

import org.ebookdroid.ui.viewer.IActivityController;

public class TouchManagerView extends View {
	public TouchManagerView(IActivityController controller) {
		super(controller.getActivity());
	}
}
