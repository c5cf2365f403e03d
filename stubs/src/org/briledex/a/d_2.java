/*
 * Stand-in for the document viewer framework's LayoutUtils (not served on Maven Central), under the
 * obfuscated name its callers use.
 */
package org.briledex.a;

import android.view.View;
import android.view.ViewGroup;

public class d_2 {
	/** fillInParent: the view takes the whole parent */
	public static void a(ViewGroup parent, View view) {
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
