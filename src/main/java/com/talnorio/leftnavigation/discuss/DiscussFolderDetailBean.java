/*
 * Data holder for one entry of a discussion folder's detail list, as delivered in
 * DiscussFolderDetailResp.result. It carries the entry and object ids, the author fields, the
 * action and its target object, two deletion flags, the content and display date, and file size,
 * link, count and device fields. Every value except the two flags is a String, so numeric-looking
 * data arrives as text. toString prints every field for logging.
 */
package com.talnorio.leftnavigation.discuss;

public class DiscussFolderDetailBean {
	/**
	 * id, obj_id and version_id are separate strings, and the class does not tie them together.
	 * Callers that join entries must choose which id they match on.
	 */
	private String id;
	private String obj_id;
	private String obj_name;
	private String obj_type;
	private String user_id;
	private String user_name;
	private String real_name;
	private String reply_to_user;
	private String version_id;
	/**
	 * to_permission, from_permission and permission are three independent strings. Nothing here
	 * checks or derives one from another.
	 */
	private String to_permission;
	private String from_permission;
	private String action;
	private String action_obj_id;
	private String action_obj_type;
	private String action_obj_name;
	/**
	 * Both deletion flags are primitives, so they default to false when a value was never set.
	 */
	private boolean is_deleted;
	private boolean file_deleted;
	private String content;
	private String format_date;
	private String avatar;
	/**
	 * file_size, discuss_count and version_num are Strings. Any arithmetic on them needs a parse,
	 * which fails on empty or non-numeric text.
	 */
	private String file_size;
	private String link_id;
	private String discuss_count;
	private String permission;
	private String version_num;
	/**
	 * breakline_date and format_date are kept as given, with no date parsing or formatting done in
	 * this class.
	 */
	private String breakline_date;
	private String device_name;
	public String getAction() {
		return action;
	}
	
	public String getAction_obj_id() {
		return action_obj_id;
	}
	public String getAction_obj_name() {
		return action_obj_name;
	}
	public String getAction_obj_type() {
		return action_obj_type;
	}
	public String getAvatar() {
		return avatar;
	}
	public String getBreakline_date() {
		return breakline_date;
	}
	public String getContent() {
		return content;
	}
	public String getDevice_name() {
		return device_name;
	}
	public String getDiscuss_count() {
		return discuss_count;
	}
	public String getFile_size() {
		return file_size;
	}
	public String getFormat_date() {
		return format_date;
	}
	public String getFrom_permission() {
		return from_permission;
	}
	public String getId() {
		return id;
	}
	public String getLink_id() {
		return link_id;
	}
	public String getObj_id() {
		return obj_id;
	}
	public String getObj_name() {
		return obj_name;
	}
	public String getObj_type() {
		return obj_type;
	}
	public String getPermission() {
		return permission;
	}
	public String getReal_name() {
		return real_name;
	}
	public String getReply_to_user() {
		return reply_to_user;
	}
	public String getTo_permission() {
		return to_permission;
	}
	public String getUser_id() {
		return user_id;
	}
	public String getUser_name() {
		return user_name;
	}
	public String getVersion_id() {
		return version_id;
	}
	public String getVersion_num() {
		return version_num;
	}
	public boolean isFile_deleted() {
		return file_deleted;
	}
	public boolean isIs_deleted() {
		return is_deleted;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public void setAction_obj_id(String action_obj_id) {
		this.action_obj_id = action_obj_id;
	}
	public void setAction_obj_name(String action_obj_name) {
		this.action_obj_name = action_obj_name;
	}
	public void setAction_obj_type(String action_obj_type) {
		this.action_obj_type = action_obj_type;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setBreakline_date(String breakline_date) {
		this.breakline_date = breakline_date;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setDevice_name(String device_name) {
		this.device_name = device_name;
	}
	public void setDiscuss_count(String discuss_count) {
		this.discuss_count = discuss_count;
	}
	public void setFile_deleted(boolean file_deleted) {
		this.file_deleted = file_deleted;
	}
	public void setFile_size(String file_size) {
		this.file_size = file_size;
	}
	public void setFormat_date(String format_date) {
		this.format_date = format_date;
	}
	public void setFrom_permission(String from_permission) {
		this.from_permission = from_permission;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIs_deleted(boolean is_deleted) {
		this.is_deleted = is_deleted;
	}
	public void setLink_id(String link_id) {
		this.link_id = link_id;
	}
	public void setObj_id(String obj_id) {
		this.obj_id = obj_id;
	}
	public void setObj_name(String obj_name) {
		this.obj_name = obj_name;
	}
	public void setObj_type(String obj_type) {
		this.obj_type = obj_type;
	}
	public void setPermission(String permission) {
		this.permission = permission;
	}
	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}
	public void setReply_to_user(String reply_to_user) {
		this.reply_to_user = reply_to_user;
	}
	public void setTo_permission(String to_permission) {
		this.to_permission = to_permission;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public void setVersion_id(String version_id) {
		this.version_id = version_id;
	}
	public void setVersion_num(String version_num) {
		this.version_num = version_num;
	}
	/**
	 * Concatenates the fields in declaration order, and null fields print as "null". A newly added
	 * field must be added here by hand to appear in the output.
	 */
	@Override
	public String toString() {
		return "DiscussFolderDetailBean [id=" + id + ", obj_id=" + obj_id
				+ ", obj_name=" + obj_name + ", obj_type=" + obj_type
				+ ", user_id=" + user_id + ", user_name=" + user_name
				+ ", real_name=" + real_name + ", reply_to_user=" + reply_to_user
				+ ", version_id=" + version_id + ", to_permission="
				+ to_permission + ", from_permission=" + from_permission
				+ ", action=" + action + ", action_obj_id=" + action_obj_id
				+ ", action_obj_type=" + action_obj_type + ", action_obj_name="
				+ action_obj_name + ", is_deleted=" + is_deleted
				+ ", file_deleted=" + file_deleted + ", content=" + content
				+ ", format_date=" + format_date + ", avatar=" + avatar
				+ ", file_size=" + file_size + ", link_id=" + link_id
				+ ", discuss_count=" + discuss_count + ", permission="
				+ permission + ", version_num=" + version_num
				+ ", breakline_date=" + breakline_date + ", device_name="
				+ device_name + "]";
	}
	
}
