/*
 * Reports storage figures for one user: name and id, total and used amounts, and a percentage,
 * every value a String.
 */
package com.talnorio.file.bean;

public class SpaceBean {

	private String user_name;
	/**
	 * Total and used each appear twice (total_space/total_size, used_space/used_size); each is set
	 * on its own and nothing here derives one from the other.
	 */
	private String total_space;
	private String total_size;
	private String used_space;
	/**
	 * percentage is stored, not computed from used and total, so it can disagree with them if set
	 * separately.
	 */
	private String percentage;
	private String user_id;
	private String used_size;


	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getTotal_space() {
		return total_space;
	}

	public void setTotal_space(String total_space) {
		this.total_space = total_space;
	}

	public String getTotal_size() {
		return total_size;
	}

	public void setTotal_size(String total_size) {
		this.total_size = total_size;
	}

	public String getUsed_space() {
		return used_space;
	}

	public void setUsed_space(String used_space) {
		this.used_space = used_space;
	}

	public String getPercentage() {
		return percentage;
	}

	public void setPercentage(String percentage) {
		this.percentage = percentage;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUsed_size() {
		return used_size;
	}

	public void setUsed_size(String used_size) {
		this.used_size = used_size;
	}
}
