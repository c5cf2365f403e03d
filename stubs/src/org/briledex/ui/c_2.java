/*
 * Stand-in for the document viewer framework's controller base (EBookDroid's
 * AbstractActivityController, not served on Maven Central; the renderer is not rebuilt), under the
 * obfuscated name its callers use. It keeps the document it is given and renders nothing.
 */
package org.briledex.ui;

import android.net.Uri;
import android.os.Bundle;

public class c_2 {
	protected final AbstractActionActivity activity;
	/** the open document, null until afterCreate gives one */
	public Uri document;

	public c_2(AbstractActionActivity activity) {
		this.activity = activity;
	}

	public void afterCreate(AbstractActionActivity activity, boolean recreated, Uri document) {
		this.document = document;
	}

	/** Once a document is open, runs the activity's c() hook. */
	public void onPostCreate(Bundle savedInstanceState, boolean recreated) {
		if (document != null) {
			activity.c();
		}
	}
}
