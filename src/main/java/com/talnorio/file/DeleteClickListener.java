/*
 * Handles delete from the "more" popup: it closes the popup, refuses with a toast when there is no
 * network, and otherwise shows a progress dialog and runs DeleteFileTask on a worker thread.
 */
package com.talnorio.file;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.talnorio.R;
import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;

class DeleteClickListener implements View.OnClickListener
{
	final NoteActivity activity;

	DeleteClickListener(NoteActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		this.activity.pw_more.dismiss();
		if (!Util.isNetworkConnected(this.activity))
		{
			Toast.makeText(this.activity, this.activity.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
		} else
		{
			// The dialog is stored on the activity so that the handler's result cases can dismiss
			// it later.
			this.activity.pd_loading = new ProgressDialog(this.activity);
			this.activity.pd_loading.show();
			this.activity.pd_loading.setMessage(this.activity.getString(R.string.deleting));
			ThreadUtil.execute(new DeleteFileTask(this));
		}
	}
}
