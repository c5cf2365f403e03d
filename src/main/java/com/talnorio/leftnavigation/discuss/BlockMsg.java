/*
 * Holds the folder id and object type strings of one block message, with plain accessors. The
 * comment below shows a sample of the pair.
 */
package com.talnorio.leftnavigation.discuss;

public class BlockMsg {
//	{"Obj_type":"page","Folder_id":"237"}
	
	private String folder_id;
	private String obj_type;
	public String getFolder_id() {
		return folder_id;
	}
	public String getObj_type() {
		return obj_type;
	}
	public void setFolder_id(String folder_id) {
		this.folder_id = folder_id;
	}
	public void setObj_type(String obj_type) {
		this.obj_type = obj_type;
	}
	
	
}
