/*
 * Click handler for the link-permission row. Unless the activity's permission is one of three
 * blocking codes, it opens a dialog listing two choices, preview-only and preview-plus-download.
 * It marks as selected whichever choice's title matches the label currently shown, and wires item
 * clicks to a listener that applies the change for the captured link id. With a blocking code it
 * only shows a toast.
 */
package com.talnorio.file;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.talnorio.R;
import com.talnorio.file.adapter.SelectPermissionAdapter;
import com.talnorio.file.bean.PermissionBean;

import java.util.ArrayList;

class OnLinePreviewActivity$1$1 implements View.OnClickListener {
	final OnLinePreviewActivity$1 this$1;
	private final String val$id;

	OnLinePreviewActivity$1$1(OnLinePreviewActivity$1 callback, String id) {
		this.this$1 = callback;
		this.val$id = id;
	}

	public void onClick(View v) {
		// The blocking codes are "0000100", "0000101" and "0000001"; any other value, including
		// null, opens the dialog.
		if ((!"0000100".equals(this.this$1.this$0.permission))
				&& (!"0000101".equals(this.this$1.this$0.permission))
				&& (!"0000001".equals(this.this$1.this$0.permission))) {
			this.this$1.this$0.dialog_change_link_permission = new Dialog(
					this.this$1.this$0, R.style.dialog_theme);
			// The dialog is kept in an activity field so the handler's case 32 can dismiss it
			// after a successful change; its content view is set only after it is shown.
			this.this$1.this$0.dialog_change_link_permission.show();

			/*变更连接权限*/
			View permission = LayoutInflater.from(this.this$1.this$0).inflate(
					2130903087, null);
			((Button) permission.findViewById(R.id.btn_cancel))
					.setOnClickListener(this.this$1.this$0
							.CancelChangeLinkPermissionListener);
			ListView lv = (ListView) permission.findViewById(R.id.lv_link_permission);
			ArrayList<PermissionBean> permissions = new ArrayList<PermissionBean>();

			PermissionBean pb1 = new PermissionBean();
			pb1.setTitle("预览文件");
			pb1.setContent("仅可预览文件");

			// Selection compares against the label set in the handler's case 25, so a label such
			// as 上传文件 leaves neither choice marked.
			pb1.setSelect(this.this$1.this$0.tv_link_permission.getText()
					.equals("预览文件"));

			permissions.add(pb1);
			PermissionBean pb2 = new PermissionBean();
			pb2.setTitle("预览和下载文件");
			pb2.setContent("可预览和下载文件");

			pb2.setSelect(this.this$1.this$0.tv_link_permission.getText()
					.equals("预览和下载文件"));

			permissions.add(pb2);

			SelectPermissionAdapter sp_adapter = new SelectPermissionAdapter(
					this.this$1.this$0, permissions);
			lv.setAdapter(sp_adapter);
			// Positions 0 and 1 correspond to pb1 and pb2 in the order they were added.
			lv.setOnItemClickListener(new OnLinePreviewActivity$1$1$1(this, this.val$id));

			this.this$1.this$0.dialog_change_link_permission
					.setContentView(permission);

			this.this$1.this$0.dialog_change_link_permission
					.setCanceledOnTouchOutside(true);
		} else {
			Toast.makeText(this.this$1.this$0, "无权限修改!", Toast.LENGTH_SHORT).show();
		}
	}
}
