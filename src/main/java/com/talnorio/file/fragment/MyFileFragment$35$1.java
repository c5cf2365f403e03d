/*
 * Worker task that opens a folder. It queues a UI-thread step and then calls getFile on the worker
 * thread with the folder's id, name, owner, share flag, permission and link id.
 */
package com.talnorio.file.fragment;

import com.talnorio.file.bean.ServerFileBean;

import java.util.Iterator;

class MyFileFragment$35$1 implements Runnable {

	final MyFileFragment$35 outer;
	private final ServerFileBean file;

	MyFileFragment$35$1(MyFileFragment$35 outer,
			ServerFileBean file) {
		this.outer = outer;
		this.file = file;
	}

	@Override
	public void run() {
		this.outer.fragment.fl_bottom_menu.post(new Runnable() {
			@Override
			public void run() {
				// The posted step runs later on the UI thread, so its order relative to getFile is
				// not fixed. If the bottom menu is visible then, it sets state 0 on whatever beans
				// files holds at that moment.
				if (outer.fragment.fl_bottom_menu.isShown()) {
					Iterator<ServerFileBean> it = outer.fragment.files
							.iterator();
					while (it.hasNext()) {
						final ServerFileBean bean = (ServerFileBean) it.next();
						bean.setState(0);
					}
				}
			}
		});
		this.outer.fragment.getFile(this.file.getFolder_id(), this.file
				.getFolder_name(), this.file.getOwner_uid(), this.file
				.getIsShared(), this.file.getPermission(), this.file
				.getLink_id());
	}
}
