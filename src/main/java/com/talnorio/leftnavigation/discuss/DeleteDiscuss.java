/*
 * Carries a single folder id string, with its getter and setter.
 */
package com.talnorio.leftnavigation.discuss;

public class DeleteDiscuss {
	private String folder_id;

	public String getFolder_id() {
		return folder_id;
	}

	public void setFolder_id(String folder_id) {
		this.folder_id = folder_id;
	}
	
	
}
