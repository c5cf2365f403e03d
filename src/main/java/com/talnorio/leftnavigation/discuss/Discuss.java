/*
 * Data holder for one discussion feed entry: folder, author, content, date, action fields and a
 * read flag, with accessors and no logic. DiscussAdapter reads folder_name, user, content,
 * create_date, action_type and is_read from it to draw a row.
 */
package com.talnorio.leftnavigation.discuss;

public class Discuss {
	
	/**
	 * A primitive, so an entry whose flag was never set reads as false, and DiscussAdapter draws
	 * it as unread.
	 */
	private boolean is_read;
	private String content;
	private String create_date;
	private String folder_name;
	private String folder_id;
	private String user_id;
	private String user;
	private String path;
	private String action;
	/**
	 * DiscussAdapter calls equals on this value directly, so a displayed entry needs a non-null
	 * action_type. The value "discuss" selects the layout with the author prefix.
	 */
	private String action_type;
	private String action_obj_name;
	private String block_id;
	public String getAction() {
		return action;
	}
	public String getAction_obj_name() {
		return action_obj_name;
	}
	public String getAction_type() {
		return action_type;
	}
	public String getBlock_id() {
		return block_id;
	}
	public String getContent() {
		return content;
	}
	public String getCreate_date() {
		return create_date;
	}
	public String getFolder_id() {
		return folder_id;
	}
	public String getFolder_name() {
		return folder_name;
	}
	public String getPath() {
		return path;
	}
	public String getUser() {
		return user;
	}
	public String getUser_id() {
		return user_id;
	}
	public boolean isIs_read() {
		return is_read;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public void setAction_obj_name(String action_obj_name) {
		this.action_obj_name = action_obj_name;
	}
	public void setAction_type(String action_type) {
		this.action_type = action_type;
	}
	public void setBlock_id(String block_id) {
		this.block_id = block_id;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	public void setFolder_id(String folder_id) {
		this.folder_id = folder_id;
	}
	public void setFolder_name(String folder_name) {
		this.folder_name = folder_name;
	}
	public void setIs_read(boolean is_read) {
		this.is_read = is_read;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	
}
