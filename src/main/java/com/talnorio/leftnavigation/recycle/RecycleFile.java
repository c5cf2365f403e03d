/*
 * Holds one entry that can describe either a file or a folder, with string fields for ids, names,
 * dates and sizes, and int or boolean flags. RecycleAdapter reads isFolder to choose between
 * file_name and folder_name and between showing or hiding format_size. It also reads isShared for
 * the folder icon, format_date for every row, and file_id for image thumbnails. The class has no
 * constructor logic, so a new instance has null strings, zero ints and false booleans until
 * setters fill them.
 */
package com.talnorio.leftnavigation.recycle;

public class RecycleFile {
	private String company_id;
	private String create_date;
	private String create_uid;
	private String create_uname;
	/**
	 * Sent in the thumbnail request for image files.
	 */
	private String file_id;
	/**
	 * For file entries this must be non-null, because the adapter calls contains and substring on
	 * it to find the extension.
	 */
	private String file_name;
	/**
	 * Kept beside format_size; the adapter displays only format_size, with a trailing space added.
	 */
	private String file_size;
	private String folder_id;
	/**
	 * Shown in place of file_name when isFolder is 1.
	 */
	private String folder_name;
	/**
	 * Displayed as-is for both files and folders.
	 */
	private String format_date;
	private String format_size;
	private int isFavorite;
	/**
	 * Defaults to 0, so a fresh instance renders as a file.
	 */
	private int isFolder;
	/**
	 * Read only for folders, where 0 means the plain icon.
	 */
	private int isShared;
	/**
	 * Its getter is named isIs_deleted, unlike the other boolean getters.
	 */
	private boolean is_deleted;
	private String mime_type;
	private String owner_uid;
	private String parent_id;
	private String sort;
	private String store_path;
	private String update_date;
	private String update_uid;
	private String version_id;
	/**
	 * Defaults to false. Its accessors drop the prefix: isChecked and setChecked.
	 */
	private boolean isChecked;
	/**
	 * Defaults to false. Its accessors are isShow and setShow.
	 */
	private boolean isShow;
	
	public String getCompany_id() {
		return company_id;
	}

	public String getCreate_date() {
		return create_date;
	}

	public String getCreate_uid() {
		return create_uid;
	}

	public String getCreate_uname() {
		return create_uname;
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
	
	public String getFormat_date() {
		return format_date;
	}

	public String getFormat_size() {
		return format_size;
	}
	
	public int getIsFavorite() {
		return isFavorite;
	}

	public int getIsFolder() {
		return isFolder;
	}

	public int getIsShared() {
		return isShared;
	}

	public String getMime_type() {
		return mime_type;
	}

	public String getOwner_uid() {
		return owner_uid;
	}

	public String getParent_id() {
		return parent_id;
	}

	public String getSort() {
		return sort;
	}

	public String getStore_path() {
		return store_path;
	}

	public String getUpdate_date() {
		return update_date;
	}

	public String getUpdate_uid() {
		return update_uid;
	}

	public String getVersion_id() {
		return version_id;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public boolean isIs_deleted() {
		return is_deleted;
	}

	public boolean isShow() {
		return isShow;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}
	
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public void setCreate_uid(String create_uid) {		
		this.create_uid = create_uid;
	}

	public void setCreate_uname(String create_uname) {
		this.create_uname = create_uname;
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
	public void setFormat_date(String format_date) {
		this.format_date = format_date;
	}
	public void setFormat_size(String format_size) {
		this.format_size = format_size;
	}
	public void setIsFavorite(int isFavorite) {
		this.isFavorite = isFavorite;
	}
	public void setIsFolder(int isFolder) {
		this.isFolder = isFolder;
	}
	public void setIsShared(int isShared) {
		this.isShared = isShared;
	}
	public void setIs_deleted(boolean is_deleted) {
		this.is_deleted = is_deleted;
	}
	public void setMime_type(String mime_type) {
		this.mime_type = mime_type;
	}
	public void setOwner_uid(String owner_uid) {
		this.owner_uid = owner_uid;
	}
	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
	
	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public void setStore_path(String store_path) {
		this.store_path = store_path;
	}
	public void setUpdate_date(String update_date) {
		this.update_date = update_date;
	}
	public void setUpdate_uid(String update_uid) {
		this.update_uid = update_uid;
	}
	
	public void setVersion_id(String version_id) {
		this.version_id = version_id;
	}
}
