/*
 * Wraps a list of RemindBean entries; the list is null until set.
 */
package com.talnorio.file.bean;

import java.util.List;

public class RemindMessage {

	private List<RemindBean> files;

	public List<RemindBean> getFiles() {
		return files;
	}

	public void setFiles(List<RemindBean> files) {
		this.files = files;
	}
}
