/*
 * Stand-in for ToastPosition of the document viewer framework (EBookDroid, not served on Maven Central; the renderer is not rebuilt).
 */
package org.ebookdroid.common.settings.types;

import android.view.Gravity;

public enum ToastPosition {
	Invisible(0), LeftTop(Gravity.LEFT | Gravity.TOP), LeftBottom(Gravity.LEFT | Gravity.BOTTOM);

	public final int position;

	ToastPosition(int position) {
		this.position = position;
	}
}
