/*
 * Click handler for the preview screen's "more" button, working on the fields of the
 * OnLinePreviewActivity it was given. For type 2 it only shows a toast. Otherwise it opens the
 * popup through FileOperation and wires the delete, offline and cancel-offline rows to their own
 * handlers. It shows one of the two offline rows based on the trans table, and dims the screen
 * until the popup closes.
 */
package com.talnorio.file;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.talnorio.R;
import com.talnorio.util.FileOperation;

/**
 * "更多"弹窗: 离线 / 取消离线 / 删除
 */
class OnLinePreviewActivity$7 implements View.OnClickListener {
	final OnLinePreviewActivity activity;

	OnLinePreviewActivity$7(OnLinePreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.type == 2) {
			Toast.makeText(activity, "离线文件无更多操作", Toast.LENGTH_SHORT).show();
			return;
		}
		View moreView = LayoutInflater.from(activity).inflate(2130903178, null);
		// popupMore receives and returns pw_more; storing the result back lets the inner listener
		// and the dismiss hook act on the same window.
		activity.pw_more = FileOperation.getInstance().popupMore(activity, activity.pw_more, activity.window_width, activity.window_height, activity.rl_more, moreView);
		moreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (activity.pw_more != null)
					activity.pw_more.dismiss();
			}
		});
		// Only whether any row matches is used, and the cursor is closed right after that check.
		Cursor cursor = activity.helper.getReadableDatabase().query("trans", new String[] { "task_id" }, "task_type = ? and file_id = ? and has_delete != ?", new String[] { "3", activity.file_id, "3" }, null, null, null);
		LinearLayout ll_delete = (LinearLayout) moreView.findViewById(R.id.ll_delete);
		LinearLayout ll_offline = (LinearLayout) moreView.findViewById(R.id.ll_offline);
		LinearLayout ll_cancel_offline = (LinearLayout) moreView.findViewById(R.id.ll_cancel_offline);
		ll_delete.setOnClickListener(new OnLinePreviewActivity$14(activity));
		ll_offline.setOnClickListener(new OnLinePreviewActivity$10(activity));
		ll_cancel_offline.setOnClickListener(new OnLinePreviewActivity$11(activity));
		// 已有离线任务则只能取消离线
		boolean offline = cursor.moveToFirst();
		cursor.close();
		ll_offline.setVisibility(offline ? View.GONE : View.VISIBLE);
		ll_cancel_offline.setVisibility(offline ? View.VISIBLE : View.GONE);
		activity.popupFloat();
		// Every way of closing the popup ends in dismissFloat, undoing popupFloat.
		activity.pw_more.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				activity.dismissFloat();
			}
		});
	}
}
