/*
 * Holds a single String named opened, null until set.
 */
package com.talnorio.file.bean;

public class State {

	private String opened;

	public String getOpened() {
		return opened;
	}

	public void setOpened(String opened) {
		this.opened = opened;
	}
}
