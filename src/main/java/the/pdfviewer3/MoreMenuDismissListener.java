/*
 * Hides the activity's overlay whenever the popup closes, undoing the showOverlay call made when
 * it opened.
 */
package the.pdfviewer3;

import android.widget.PopupWindow;

class MoreMenuDismissListener implements PopupWindow.OnDismissListener {
    final MoreMenuClickListener activity;

    MoreMenuDismissListener(MoreMenuClickListener activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.activity.hideOverlay();
    }
}
