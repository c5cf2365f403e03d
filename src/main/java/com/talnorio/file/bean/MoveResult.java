/*
 * Holds two parts of the same shape, MoveSuccessList and MoveFailedList, each with its own files
 * and folders lists; either part may be null.
 */
package com.talnorio.file.bean;

public class MoveResult {

	private MoveSuccessList success_list;
	private MoveFailedList failed_list;

	public MoveSuccessList getSuccess_list() {
		return success_list;
	}

	public void setSuccess_list(MoveSuccessList success_list) {
		this.success_list = success_list;
	}

	public MoveFailedList getFailed_list() {
		return failed_list;
	}

	public void setFailed_list(MoveFailedList failed_list) {
		this.failed_list = failed_list;
	}
}
