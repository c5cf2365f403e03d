/*
 * Plain bean for one team entry in the cloud list, filled through its setters by JSON parsing and
 * read when rows are bound.
 */
package com.talnorio.leftnavigation.team;

public class Team {
	/**
	 * Compared with the stored default cloud id to choose a row's button label; TeamFragment also
	 * drops entries whose id is "0".
	 */
	private String cloud_id;
	private String cloud_name;
	private String join_date;
	private int package_id;
	private String role_id;
	private String user_id;
	public String getCloud_id() {
		return cloud_id;
	}
	public String getCloud_name() {
		return cloud_name;
	}
	public String getJoin_date() {
		return join_date;
	}
	public int getPackage_id() {
		return package_id;
	}
	public String getRole_id() {
		return role_id;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setCloud_id(String cloud_id) {
		this.cloud_id = cloud_id;
	}
	public void setCloud_name(String cloud_name) {
		this.cloud_name = cloud_name;
	}
	public void setJoin_date(String join_date) {
		this.join_date = join_date;
	}
	public void setPackage_id(int package_id) {
		this.package_id = package_id;
	}
	public void setRole_id(String role_id) {
		this.role_id = role_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	
}
