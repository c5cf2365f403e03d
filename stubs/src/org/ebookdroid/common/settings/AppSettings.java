/*
 * Stand-in for the viewer settings of the document viewer framework (EBookDroid, not served on Maven Central; the renderer is not rebuilt):
 * the framework's defaults, fixed.
 */
package org.ebookdroid.common.settings;

import org.ebookdroid.common.settings.types.ToastPosition;

public class AppSettings {
	private static final AppSettings current = new AppSettings();

	public ToastPosition zoomToastPosition = ToastPosition.LeftBottom;
	public ToastPosition pageNumberToastPosition = ToastPosition.LeftTop;
	public boolean pageInTitle = true;
	public boolean fullScreen = false;

	public static AppSettings current() {
		return current;
	}
}
