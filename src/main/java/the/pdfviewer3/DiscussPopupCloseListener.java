/*
 * Closes the discussion popup when its root view is tapped, if the popup exists.
 */
package the.pdfviewer3;

import android.view.View;

class DiscussPopupCloseListener implements View.OnClickListener  {
	private final DiscussPopupListener listener;
	DiscussPopupCloseListener(DiscussPopupListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View s) {
		if (listener.activity.menuPopup != null) {
			listener.activity.menuPopup.dismiss();
		}
	}
}
