/*
 * Background task that calls FileOperation.delete for the activity's current file. It passes a
 * one-item id list, an empty parent-id list and null, and the results go to the activity's
 * handler.
 */
package com.talnorio.file;

import com.talnorio.util.FileOperation;

import java.util.ArrayList;
import java.util.List;

class OnLinePreviewActivity$14$1 implements Runnable {
	final OnLinePreviewActivity$14 parent;

	OnLinePreviewActivity$14$1(OnLinePreviewActivity$14 parent) {
		this.parent = parent;
	}
	@Override
	public void run() {
		List<String> ids = new ArrayList<String>();
		ids.add(parent.activity.file_id);
		ArrayList<String> parent_ids = new ArrayList<String>();
		FileOperation.getInstance().delete(parent.activity, parent.activity.handler, ids,
				parent_ids, null);
	}
}
