/*
 * Holds a contact's name and email as two independent strings, both null until set.
 */
package com.talnorio.file.bean;

/**
 * 联系人(姓名和邮箱)
 */
public class Person {

	private String name;
	private String email;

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
}
