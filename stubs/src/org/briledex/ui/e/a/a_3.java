/*
 * Stand-in for the document viewer framework's UI manager (IUIManager, not served on Maven
 * Central), under the obfuscated name its callers use. Only full-screen mode is applied, to the
 * activity's window; the other hooks have nothing to do here.
 */
package org.briledex.ui.e.a;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public class a_3 {
	/** onPause */
	public static void a(Activity activity) {
	}

	/** onResume */
	public static void b(Activity activity) {
	}

	/** isTitleVisible */
	public static boolean c(Activity activity) {
		return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
	}

	/** onMenuOpened */
	public static void e(Activity activity) {
	}

	/** onMenuClosed */
	public static void f(Activity activity) {
	}

	/** setFullScreenMode */
	public static void a(Activity activity, View view, boolean fullScreen) {
		if (fullScreen) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
}
