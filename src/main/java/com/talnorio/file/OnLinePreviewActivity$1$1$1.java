/*
 * Item-click listener for the link-permission list that wraps the clicked position and the
 * captured link id in a Runnable and hands it to ThreadUtil.execute.
 */
package com.talnorio.file;

import android.view.View;
import android.widget.AdapterView;

import com.talnorio.util.ThreadUtil;

class OnLinePreviewActivity$1$1$1 implements AdapterView.OnItemClickListener {
	final OnLinePreviewActivity$1$1 this$2;
	private final String val$id;

	OnLinePreviewActivity$1$1$1(OnLinePreviewActivity$1$1 listener, String id) {
		this.this$2 = listener;
		this.val$id = id;
	}

	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// The adapter row id parameter is ignored; only the list position picks the chosen
		// permission.
		ThreadUtil.execute(new OnLinePreviewActivity$1$1$1$1(this, position,
				this.val$id));
	}
}
