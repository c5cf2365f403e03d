/*
 * Describes one available version: its name and code, file name and size, release notes and a
 * download URL, all as strings.
 */
package com.talnorio.file.bean;

public class UpdateBean {

	private String version_name;
	/**
	 * version_code is a String, so comparing versions needs parsing; plain string comparison puts
	 * "10" before "9".
	 */
	private String version_code;
	private String file_name;
	private String file_size;
	private String release_notes;
	/**
	 * download_url is a plain String; nothing here checks that it forms a valid URL.
	 */
	private String download_url;


	public String getVersion_name() {
		return version_name;
	}

	public void setVersion_name(String version_name) {
		this.version_name = version_name;
	}

	public String getVersion_code() {
		return version_code;
	}

	public void setVersion_code(String version_code) {
		this.version_code = version_code;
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

	public String getRelease_notes() {
		return release_notes;
	}

	public void setRelease_notes(String release_notes) {
		this.release_notes = release_notes;
	}

	public String getDownload_url() {
		return download_url;
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}

	/**
	 * Lists all six fields in declaration order; null fields print as the text null.
	 */
	@Override
	public String toString() {
		return "UpdateBean [version_name=" + version_name + ", version_code=" + version_code + ", file_name="
				+ file_name + ", file_size=" + file_size + ", release_notes=" + release_notes + ", download_url="
				+ download_url + "]";
	}
}
