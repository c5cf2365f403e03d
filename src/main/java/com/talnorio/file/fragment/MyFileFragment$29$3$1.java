/*
 * Worker task for a folder rename: calls the fragment's renameFolder with the bean's folder id,
 * the trimmed new name and the bean itself.
 */
package com.talnorio.file.fragment;

import com.talnorio.file.bean.ServerFileBean;

class MyFileFragment$29$3$1 implements Runnable {

	final MyFileFragment$29$3 outer;
	private final ServerFileBean file;
	private final String name;

	MyFileFragment$29$3$1(MyFileFragment$29$3 outer,
			ServerFileBean file, String name) {
		this.outer = outer;
		this.file = file;
		this.name = name;
	}

	@Override
	public void run() {
		this.outer.outer.fragment.renameFolder(this.file.getFolder_id(),
				this.name.trim(), this.file);
	}
}
