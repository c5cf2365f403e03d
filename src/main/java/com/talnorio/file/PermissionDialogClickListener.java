/*
 * Opens the dialog for changing a link's permission when the link's permission row is tapped. If
 * the activity's file_permission is "0001111" or "0001110", a toast refuses the change. Otherwise
 * a Dialog is stored in dialog_change_link_permission and lists two choices, each marked selected
 * when its title matches the current tv_link_permission text. Tapping a choice hands its position
 * and the link id to PermissionItemClickListener, and handler case 32 later relabels the row and
 * dismisses this dialog.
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
import java.util.List;

class PermissionDialogClickListener implements View.OnClickListener
{
	final NoteActivityHandler handler;
	private final String id;

	PermissionDialogClickListener(NoteActivityHandler handler, String id)
	{
		this.handler = handler;
		this.id = id;
	}

	@Override
	public void onClick(View v)
	{
		if ("0001111".equals(this.handler.activity.file_permission) || "0001110".equals(this.handler.activity.file_permission))
		{
			Toast.makeText(this.handler.activity, "无权限修改!", Toast.LENGTH_SHORT).show();
		} else
		{
			this.handler.activity.dialog_change_link_permission = new Dialog(this.handler.activity, R.style.dialog_theme);
			this.handler.activity.dialog_change_link_permission.show();
			View view = LayoutInflater.from(this.handler.activity).inflate(2130903087, null);
			Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
			btn_cancel.setOnClickListener(this.handler.activity.CancelChangeLinkPermissionListener);
			ListView lv_permission = (ListView) view.findViewById(R.id.lv_link_permission);
			List<PermissionBean> list_permission = new ArrayList<PermissionBean>();
			PermissionBean preview_bean = new PermissionBean();
			preview_bean.setTitle("预览文件");
			preview_bean.setContent("仅可预览文件");
			// The current choice is recovered from the label text, so these titles must match the
			// labels that the handler sets exactly, otherwise no row is marked.
			preview_bean.setSelect((this.handler.activity.tv_link_permission.getText().equals("预览文件")));
			list_permission.add(preview_bean);
			PermissionBean download_bean = new PermissionBean();
			download_bean.setTitle("预览和下载文件");
			download_bean.setContent("可预览和下载文件");
			download_bean.setSelect((this.handler.activity.tv_link_permission.getText().equals("预览和下载文件")));
			list_permission.add(download_bean);
			SelectPermissionAdapter adapter = new SelectPermissionAdapter(this.handler.activity, list_permission);
			lv_permission.setAdapter(adapter);
			// Row 0 (preview) and row 1 (preview and download) are the positions that
			// ChangeLinkPermissionTask passes on as the type.
			lv_permission.setOnItemClickListener(new PermissionItemClickListener(this, this.id));
			this.handler.activity.dialog_change_link_permission.setContentView(view);
			this.handler.activity.dialog_change_link_permission.setCanceledOnTouchOutside(true);
		}
	}
}
