/*
 * Represents one entry of a contact list that may be a single person or a group, told apart by
 * isgroup. For a group, user_count and users describe its members. The select and invited flags
 * are primitive booleans, so a new bean starts unselected and not invited until the setters say
 * otherwise.
 */
package com.talnorio.file.bean;

import java.util.List;

/**
 * 联系人列表中的一项：团队用户、组或本机联系人
 */
public class ContactBean {
	/**
	 * Kept apart from user_id; both are plain strings set independently, and nothing here keeps
	 * them in step.
	 */
	private String id;
	private String user_id;
	private String name;// 姓名或组名
	private String email;
	private String avatar;
	private String owner_uid;
	private String permission;
	/**
	 * Stored as text, so it must be parsed before any counting or comparison.
	 */
	private String user_count;// 组内人数
	private boolean isgroup;
	private boolean select;// 是否选中
	private boolean invited;// 是否已是参与人
	private List<CloudUserBean> users;// 组内用户，非组为空列表

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getOwner_uid() {
		return owner_uid;
	}

	public void setOwner_uid(String owner_uid) {
		this.owner_uid = owner_uid;
	}

	public String getPermission() {
		return permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

	public String getUser_count() {
		return user_count;
	}

	public void setUser_count(String user_count) {
		this.user_count = user_count;
	}

	/**
	 * MyFileFragment's handler reads this flag when building the permission dialog, choosing the
	 * group list or the user list of roles.
	 */
	public boolean isIsgroup() {
		return isgroup;
	}

	public void setIsgroup(boolean isgroup) {
		this.isgroup = isgroup;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public boolean isInvited() {
		return invited;
	}

	public void setInvited(boolean invited) {
		this.invited = invited;
	}

	public List<CloudUserBean> getUsers() {
		return users;
	}

	public void setUsers(List<CloudUserBean> users) {
		this.users = users;
	}
}
