/*
 * Target of the user-info response's result object. LoginActivity copies the user id, both names,
 * the team id and name and package_id into MyApplication, and does not copy email.
 */
package com.talnorio.Login.bean;

/**
 * 登录后 /api/user/info 返回的用户信息，cloud_id 为用户的默认团队
 */
public class UserInfo {
	private String user_id;
	private String user_name;
	private String real_name;
	private String email;
	private String cloud_id;
	private String cloud_name;
	/**
	 * An int that ends up in MyApplication.meal_type; if the JSON lacks it, it stays 0.
	 */
	private int package_id;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCloud_id() {
		return cloud_id;
	}

	public void setCloud_id(String cloud_id) {
		this.cloud_id = cloud_id;
	}

	public String getCloud_name() {
		return cloud_name;
	}

	public void setCloud_name(String cloud_name) {
		this.cloud_name = cloud_name;
	}

	public int getPackage_id() {
		return package_id;
	}

	public void setPackage_id(int package_id) {
		this.package_id = package_id;
	}

}
