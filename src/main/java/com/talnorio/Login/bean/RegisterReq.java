/*
 * Carries the fields of one registration request as plain getters and setters. The same shape
 * serves team, email and phone sign-up, and each caller fills only the fields its form needs.
 */
package com.talnorio.Login.bean;

/**
 * 注册请求：团队注册、邮箱注册和手机注册共用，未设置的字段不会出现在 JSON 里。
 */
public class RegisterReq {
	private String email;
	private String cloud_name;
	private String real_name;
	private String password;
	private String phone;
	/**
	 * type and package_id are strings here, while UserInfo reads package_id as an int.
	 */
	private String type;
	private String package_id;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCloud_name() {
		return cloud_name;
	}

	public void setCloud_name(String cloud_name) {
		this.cloud_name = cloud_name;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPackage_id() {
		return package_id;
	}

	public void setPackage_id(String package_id) {
		this.package_id = package_id;
	}

}
