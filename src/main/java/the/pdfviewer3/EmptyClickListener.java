/*
 * Click listener whose handler does nothing; setting it on a view makes clicks there have no
 * effect.
 */
package the.pdfviewer3;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final ViewerActivity activity;

    EmptyClickListener(ViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //不做任何处理
    }
}
