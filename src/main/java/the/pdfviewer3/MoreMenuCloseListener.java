/*
 * Dismisses the activity's current popup on click, reaching the activity through the
 * MoreMenuClickListener it holds; a null popup is skipped.
 */
package the.pdfviewer3;

import android.view.View;

class MoreMenuCloseListener implements View.OnClickListener {
    final MoreMenuClickListener activity;

    MoreMenuCloseListener(MoreMenuClickListener activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (null != activity.activity.popup) {
            activity.activity.popup.dismiss();
        }
    }
}
