/*
 * Stand-in for the zoom buttons (PageViewZoomControls) of the document viewer framework (EBookDroid, not served on Maven Central; the renderer is not rebuilt):
 * an empty bar, as the stand-in does not zoom.
 */
package org.ebookdroid.ui.viewer.views;

import android.content.Context;
import android.widget.LinearLayout;

import org.ebookdroid.core.models.ZoomModel;

public class PageViewZoomControls extends LinearLayout {
	public PageViewZoomControls(Context context, ZoomModel zoomModel) {
		super(context);
	}
}
