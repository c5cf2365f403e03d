/*
 * Item click handler for the permission list that runs ChangeLinkPermissionTask on a worker
 * thread, with the clicked position as the type and the link id received at construction.
 */
package com.talnorio.file;

import android.view.View;
import android.widget.AdapterView;

import com.talnorio.util.ThreadUtil;

class PermissionItemClickListener implements AdapterView.OnItemClickListener
{
	final PermissionDialogClickListener dialogListener;
	private final String id;

	PermissionItemClickListener(PermissionDialogClickListener dialoglistener, String id)
	{
		this.dialogListener = dialoglistener;
		this.id = id;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The row-id parameter named id shadows the field, so this.id is needed to send the link
		// id.
		ThreadUtil.execute(new ChangeLinkPermissionTask(this, position, this.id));
	}
}
