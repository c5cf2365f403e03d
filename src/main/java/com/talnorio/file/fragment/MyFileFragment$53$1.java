/*
 * Background task that reads the ContactBean at the stored position of the fragment's collabs list
 * and passes its user id, id and group flag, with current_id and the position, to deleteCollabs.
 */
package com.talnorio.file.fragment;

import com.talnorio.file.bean.ContactBean;

class MyFileFragment$53$1 implements Runnable {
	final MyFileFragment$53 listener;
	private final int position;

	MyFileFragment$53$1(MyFileFragment$53 listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	public void run() {
		// The list is read when the task runs, not at click time, so the position must still be in
		// range then.
		this.listener.fragment.deleteCollabs(
				((ContactBean) this.listener.fragment.collabs
						.get(this.position)).getUser_id(),
				((ContactBean) this.listener.fragment.collabs
						.get(this.position)).getId(),
				this.listener.fragment.current_id, this.position,
				((ContactBean) this.listener.fragment.collabs
						.get(this.position)).isIsgroup());
	}
}
