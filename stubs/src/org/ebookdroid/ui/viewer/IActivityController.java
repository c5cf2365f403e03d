/*
 * Stand-in for IActivityController of the document viewer framework (EBookDroid, not served on Maven Central; the renderer is not rebuilt).
 */
package org.ebookdroid.ui.viewer;

import android.app.Activity;

public interface IActivityController {
	Activity getActivity();
}
