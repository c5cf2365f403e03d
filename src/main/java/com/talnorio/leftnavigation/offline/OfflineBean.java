/*
 * Holds one offline entry, either a file or a folder, as plain fields with getters and setters.
 * OfflineAdapter reads isFolder to choose which name and size fields to show, and it writes
 * task_state and selected while rows are bound and tapped.
 */
package com.talnorio.leftnavigation.offline;

/**
 * No equals or hashCode override exists, so lists that hold beans match them by identity.
 */
public class OfflineBean {

	private String id;
	private String folder_id;
	private String folder_name;
	private String parent_id;
	private String owner_uid;
	private String create_uid;
	private String task_id;
	private String file_id;
	private String file_name;
	/**
	 * The adapter treats 1 as a folder; any other value is shown as a file.
	 */
	private int isFolder;
	private String format_date;
	private String update_date;
	private String version_id;
	/**
	 * Kept as text, but the adapter parses it with Long.parseLong before formatting, so file
	 * entries need a numeric value here.
	 */
	private String file_size;
	private String permission;
	/**
	 * Passed to TextView.setText as a string, so a null or any text is shown as it stands.
	 */
	private String discuss_count;
	/**
	 * The adapter overwrites this from the task_state column of the trans table when a row is
	 * bound; 70, 20 and 30 select the badges.
	 */
	private int task_state;
	/**
	 * Checkbox state: 0 unchecked and 1 checked, kept in step with the adapter's selection list by
	 * row clicks.
	 */
	private int selected;
	private String path;
	/**
	 * Not read by the adapter; folder rows hide the size view instead.
	 */
	private String folder_size;
	private String file_count;
	
	public String getCreate_uid() {
		return create_uid;
	}
	public String getDiscuss_count() {
		return discuss_count;
	}
	public String getFile_count() {
		return file_count;
	}
	public String getFile_id() {
		return file_id;
	}
	public String getFile_name() {
		return file_name;
	}
	public String getFile_size() {
		return file_size;
	}
	public String getFolder_id() {
		return folder_id;
	}
	public String getFolder_name() {
		return folder_name;
	}
	public String getFolder_size() {
		return folder_size;
	}
	public String getFormat_date() {
		return format_date;
	}
	public String getId() {
		return id;
	}
	public int getIsFolder() {
		return isFolder;
	}
	public String getOwner_uid() {
		return owner_uid;
	}
	public String getParent_id() {
		return parent_id;
	}
	public String getPath() {
		return path;
	}
	public String getPermission() {
		return permission;
	}
	public int getSelected() {
		return selected;
	}
	public String getTask_id() {
		return task_id;
	}
	public int getTask_state() {
		return task_state;
	}
	public String getUpdate_date() {
		return update_date;
	}
	public String getVersion_id() {
		return version_id;
	}
	public void setCreate_uid(String create_uid) {
		this.create_uid = create_uid;
	}
	public void setDiscuss_count(String discuss_count) {
		this.discuss_count = discuss_count;
	}
	public void setFile_count(String file_count) {
		this.file_count = file_count;
	}
	public void setFile_id(String file_id) {
		this.file_id = file_id;
	}
	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}
	public void setFile_size(String file_size) {
		this.file_size = file_size;
	}
	public void setFolder_id(String folder_id) {
		this.folder_id = folder_id;
	}
	public void setFolder_name(String folder_name) {
		this.folder_name = folder_name;
	}
	public void setFolder_size(String folder_size) {
		this.folder_size = folder_size;
	}
	public void setFormat_date(String format_date) {
		this.format_date = format_date;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIsFolder(int isFolder) {
		this.isFolder = isFolder;
	}
	public void setOwner_uid(String owner_uid) {
		this.owner_uid = owner_uid;
	}
	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public void setPermission(String permission) {
		this.permission = permission;
	}
	public void setSelected(int selected) {
		this.selected = selected;
	}
	public void setTask_id(String task_id) {
		this.task_id = task_id;
	}
	public void setTask_state(int task_state) {
		this.task_state = task_state;
	}
	public void setUpdate_date(String update_date) {
		this.update_date = update_date;
	}
	public void setVersion_id(String version_id) {
		this.version_id = version_id;
	}
	
	
	@Override
	public String toString() {
		// Lists every field; the permission field is labelled file_permission in the output.
		return "OfflineBean [id=" + id + ", folder_id=" + folder_id
				+ ", folder_name=" + folder_name + ", parent_id=" + parent_id
				+ ", owner_uid=" + owner_uid + ", create_uid=" + create_uid
				+ ", task_id=" + task_id + ", file_id=" + file_id
				+ ", file_name=" + file_name + ", isFolder=" + isFolder
				+ ", format_date=" + format_date + ", update_date="
				+ update_date + ", version_id=" + version_id + ", file_size="
				+ file_size + ", file_permission=" + permission
				+ ", discuss_count=" + discuss_count + ", task_state="
				+ task_state + ", selected=" + selected + ", path=" + path
				+ ", folder_size=" + folder_size + ", file_count=" + file_count
				+ "]";
	}
	
}
