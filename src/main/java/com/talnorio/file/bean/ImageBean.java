/*
 * Holds one image's file details and implements Parcelable so instances can travel between Android
 * components. writeToParcel and CREATOR must agree exactly on order: nine strings in one array,
 * then link_id, then is_store written as an int.
 */
package com.talnorio.file.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片预览列表中的一张图片
 */
public class ImageBean implements Parcelable {
	private String url;
	private String file_id;
	private String file_name;
	private String file_size;
	private String format_size;
	private String permission;
	private String discuss_count;
	private String format_date;
	private String version_id;
	private int link_id;
	private boolean is_store;// 是否已离线

	/**
	 * Public no-argument constructor, used by CREATOR, which then fills the fields directly.
	 */
	public ImageBean() {
	}

	/** 图片的 id 即文件 id */
	public String getId() {
		return file_id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFile_id() {
		return file_id;
	}

	public void setFile_id(String file_id) {
		this.file_id = file_id;
	}

	public String getFile_name() {
		return file_name;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public String getFile_size() {
		return file_size;
	}

	public void setFile_size(String file_size) {
		this.file_size = file_size;
	}

	public String getFormat_size() {
		return format_size;
	}

	public void setFormat_size(String format_size) {
		this.format_size = format_size;
	}

	public String getPermission() {
		return permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

	public String getDiscuss_count() {
		return discuss_count;
	}

	public void setDiscuss_count(String discuss_count) {
		this.discuss_count = discuss_count;
	}

	public String getFormat_date() {
		return format_date;
	}

	public void setFormat_date(String format_date) {
		this.format_date = format_date;
	}

	public String getVersion_id() {
		return version_id;
	}

	public void setVersion_id(String version_id) {
		this.version_id = version_id;
	}

	public int getLink_id() {
		return link_id;
	}

	public void setLink_id(int link_id) {
		this.link_id = link_id;
	}

	public boolean getIs_store() {
		return is_store;
	}

	public void setIs_store(boolean is_store) {
		this.is_store = is_store;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The index of each field in this array is the contract with createFromParcel; a new
		// string field must be appended here and read at the same index there.
		dest.writeStringArray(new String[] { url, file_id, file_name, file_size, format_size, permission,
				discuss_count, format_date, version_id });
		dest.writeInt(link_id);
		// Stores the flag as an int, 1 for true and 0 for false.
		dest.writeInt(is_store ? 1 : 0);
	}

	public static final Parcelable.Creator<ImageBean> CREATOR = new Parcelable.Creator<ImageBean>() {
		@Override
		public ImageBean createFromParcel(Parcel source) {
			// Reads back the array written by writeToParcel; each index must match that order,
			// e.g. s[1] is file_id and s[8] is version_id.
			String[] s = source.createStringArray();
			ImageBean bean = new ImageBean();
			bean.url = s[0];
			bean.file_id = s[1];
			bean.file_name = s[2];
			bean.file_size = s[3];
			bean.format_size = s[4];
			bean.permission = s[5];
			bean.discuss_count = s[6];
			bean.format_date = s[7];
			bean.version_id = s[8];
			// The ints follow the string array in the same order they were written.
			bean.link_id = source.readInt();
			// Only the value 1 restores true; any other int gives false.
			bean.is_store = source.readInt() == 1;
			return bean;
		}

		@Override
		public ImageBean[] newArray(int size) {
			// Required by Parcelable.Creator to build typed arrays; the entries start null.
			return new ImageBean[size];
		}
	};
}
