/*
 * Sends the text typed in the discussion input as a new comment, warning with a toast when the
 * text is empty. Otherwise it shows a progress dialog and runs the send on a worker thread; any
 * later message to the viewer handler dismisses that dialog.
 */
package the.pdfviewer3;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.talnorio.util.ThreadUtil;

class CommentSendListener implements View.OnClickListener  {
	final ViewerActivity activity;

	CommentSendListener(ViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String keyString = activity.searchInput.getText() + "";
		if(TextUtils.isEmpty(keyString)){
			Toast.makeText(activity, "请输入内容!", Toast.LENGTH_SHORT).show();
		}else{
			// Kept on the activity so the message handler can dismiss it.
			activity.saveProgressDialog = new ProgressDialog(activity);
			activity.saveProgressDialog.show();
			activity.saveProgressDialog.setMessage("发送中...");
			CommentSendRunnable commentSendRunnable = new CommentSendRunnable(this);
			ThreadUtil.execute(commentSendRunnable);
		}
	}
}
