/*
 * Holds only the name of one level of a path.
 */
package com.talnorio.file.bean;

/**
 * 文件夹路径中的一级
 */
public class GetPathBean {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
