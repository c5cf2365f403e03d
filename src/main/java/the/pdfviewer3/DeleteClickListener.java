/*
 * Handles the delete action from the popup. It closes the popup and shows a toast when offline;
 * otherwise it shows a progress dialog and runs DeleteFileTask on a background thread.
 */
package the.pdfviewer3;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;

class DeleteClickListener implements View.OnClickListener {
	final ViewerActivity activity;
	DeleteClickListener(ViewerActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.popup.dismiss();
		// Checked before the dialog is created, so no progress dialog is opened when offline.
		if (!Util.isNetworkConnected(activity)){
			Toast.makeText(activity, "无网络,请检查网络连接!", Toast.LENGTH_SHORT).show();
		} else{
			activity.saveProgressDialog = new ProgressDialog(activity);
			activity.saveProgressDialog.show();
			activity.saveProgressDialog.setMessage("正在删除...");
			ThreadUtil.execute(new DeleteFileTask(this));
		}
	}

}
