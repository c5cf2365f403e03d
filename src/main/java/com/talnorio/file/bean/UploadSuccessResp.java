/*
 * Pairs a status code string with a single ServerFileBean, the entry type that MainFolderResp
 * holds as a list.
 */
package com.talnorio.file.bean;

public class UploadSuccessResp {

	private String statusCode;
	private ServerFileBean result; // 服务器返回的文件信息


	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public ServerFileBean getResult() {
		return result;
	}

	public void setResult(ServerFileBean result) {
		this.result = result;
	}
}
