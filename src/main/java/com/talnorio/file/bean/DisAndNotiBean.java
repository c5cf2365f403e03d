/*
 * One entry shared by discussion and notification lists, covering the object it refers to, its
 * folder, cloud, sender and recipient, share details and read state. Every field is set only
 * through its own setter, and nothing here derives one value from another. Most values, including
 * counts, dates and flags such as is_read and recipient_deleted, are Strings, so callers must
 * parse them. toString prints only the object and folder fields, not the people or message fields.
 */
package com.talnorio.file.bean;

public class DisAndNotiBean {
	private String avatar;
	private String cloud_id;
	private String cloud_name;
	private String config;
	private String content;
	/**
	 * create_date and format_date are both Strings, and this class does not keep them in step.
	 */
	private String create_date;
	/**
	 * discuss_count and message_count are counts held as Strings, so arithmetic on them needs
	 * parsing first.
	 */
	private String discuss_count;
	private String folder_id;
	private String folder_name;
	private String format_date;
	private String id;
	/**
	 * A String flag; this class does not fix which values mean read or unread.
	 */
	private String is_read;
	/**
	 * One of only two primitive fields; an unset link_id reads as 0.
	 */
	private int link_id;
	private String message_count;
	private String obj_id;
	private String obj_name;
	private String obj_size;
	private String obj_type;
	private String permission;
	private String pwd;
	private String real_name;
	private String recipient_deleted;
	private String share_key;
	private String title;
	private String to_uid;
	private String to_uname;
	private String type;
	/**
	 * An array rather than a List; getUser_clouds returns the stored array itself, so writes to it
	 * change this bean.
	 */
	private String[] user_clouds;
	private String user_id;
	private String user_name;
	/**
	 * A real boolean that reads false when unset, while recipient_deleted above is a String; its
	 * getter is named isFolder_deleted.
	 */
	private boolean folder_deleted;
	
	public String getAvatar() {
		return avatar;
	}

	public String getCloud_id() {
		return cloud_id;
	}

	public String getCloud_name() {
		return cloud_name;
	}

	public String getConfig() {
		return config;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_date() {
		return create_date;
	}

	public String getDiscuss_count() {
		return discuss_count;
	}

	public String getFolder_id() {
		return folder_id;
	}

	public String getFolder_name() {
		return folder_name;
	}

	

	public String getFormat_date() {
		return format_date;
	}



	public String getId() {
		return id;
	}



	public String getIs_read() {
		return is_read;
	}



	public int getLink_id() {
		return link_id;
	}



	public String getMessage_count() {
		return message_count;
	}





	public String getObj_id() {
		return obj_id;
	}





	public String getObj_name() {
		return obj_name;
	}





	public String getObj_size() {
		return obj_size;
	}





	public String getObj_type() {
		return obj_type;
	}





	public String getPermission() {
		return permission;
	}





	public String getPwd() {
		return pwd;
	}





	public String getReal_name() {
		return real_name;
	}





	public String getRecipient_deleted() {
		return recipient_deleted;
	}





	public String getShare_key() {
		return share_key;
	}





	public String getTitle() {
		return title;
	}





	public String getTo_uid() {
		return to_uid;
	}





	public String getTo_uname() {
		return to_uname;
	}





	public String getType() {
		return type;
	}





	public String[] getUser_clouds() {
		return user_clouds;
	}





	public String getUser_id() {
		return user_id;
	}





	public String getUser_name() {
		return user_name;
	}


	public boolean isFolder_deleted() {
		return folder_deleted;
	}



	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}



	public void setCloud_id(String cloud_id) {
		this.cloud_id = cloud_id;
	}



	public void setCloud_name(String cloud_name) {
		this.cloud_name = cloud_name;
	}



	public void setConfig(String config) {
		this.config = config;
	}



	public void setContent(String content) {
		this.content = content;
	}



	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}



	public void setDiscuss_count(String discuss_count) {
		this.discuss_count = discuss_count;
	}



	public void setFolder_deleted(boolean folder_deleted) {
		this.folder_deleted = folder_deleted;
	}



	public void setFolder_id(String folder_id) {
		this.folder_id = folder_id;
	}



	public void setFolder_name(String folder_name) {
		this.folder_name = folder_name;
	}



	public void setFormat_date(String format_date) {
		this.format_date = format_date;
	}



	public void setId(String id) {
		this.id = id;
	}



	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}



	public void setLink_id(int link_id) {
		this.link_id = link_id;
	}



	public void setMessage_count(String message_count) {
		this.message_count = message_count;
	}





	public void setObj_id(String obj_id) {
		this.obj_id = obj_id;
	}





	public void setObj_name(String obj_name) {
		this.obj_name = obj_name;
	}





	public void setObj_size(String obj_size) {
		this.obj_size = obj_size;
	}





	public void setObj_type(String obj_type) {
		this.obj_type = obj_type;
	}





	public void setPermission(String permission) {
		this.permission = permission;
	}





	public void setPwd(String pwd) {
		this.pwd = pwd;
	}





	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}





	public void setRecipient_deleted(String recipient_deleted) {
		this.recipient_deleted = recipient_deleted;
	}





	public void setShare_key(String share_key) {
		this.share_key = share_key;
	}





	public void setTitle(String title) {
		this.title = title;
	}





	public void setTo_uid(String to_uid) {
		this.to_uid = to_uid;
	}





	public void setTo_uname(String to_uname) {
		this.to_uname = to_uname;
	}





	public void setType(String type) {
		this.type = type;
	}





	public void setUser_clouds(String[] user_clouds) {
		this.user_clouds = user_clouds;
	}





	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}





	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}





	/**
	 * Prints seven fields in the order obj_id, obj_name, obj_type, folder_id, folder_name,
	 * share_key, obj_size, with a null field shown as the text null; no other field appears, so
	 * sender, recipient, content and pwd never reach this output.
	 */
	@Override
	public String toString() {
		return "DisAndNotiBean [obj_id=" + obj_id + ", obj_name=" + obj_name
				+ ", obj_type=" + obj_type + ", folder_id=" + folder_id
				+ ", folder_name=" + folder_name + ", share_key=" + share_key
				+ ", obj_size=" + obj_size + "]";
	}
	
	
}
