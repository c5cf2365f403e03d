/*
 * Hides the activity overlay when the discussion popup goes away, however it was dismissed.
 */
package the.pdfviewer3;

import android.widget.PopupWindow;

class DiscussPopupDismissListener implements PopupWindow.OnDismissListener  {
	private final DiscussPopupListener listener;

	DiscussPopupDismissListener(DiscussPopupListener listener) {
		this.listener = listener;
	}

	@Override
	public void onDismiss() {
		listener.activity.hideOverlay();
	}
}
