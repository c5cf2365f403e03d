/*
 * Cancels the request the activity is waiting on by interrupting activity.currentKey in the shared
 * registry, then closes the loading dialog.
 */
package the.pdfviewer3;

import android.view.View;

import com.talnorio.base.MyApplication;

class CancelProgressClickListener implements View.OnClickListener {
    final ViewerActivity activity;

    CancelProgressClickListener(ViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //停止网络请求
        MyApplication.registry.interrupt(activity.currentKey);
        // loadingDialog may be null when no dialog was created.
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
    }
}
