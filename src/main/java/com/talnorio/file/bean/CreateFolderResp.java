/*
 * Status code plus the ServerFileBean describing the folder that was created; both fields are null
 * until set.
 */
package com.talnorio.file.bean;

public class CreateFolderResp {

    private String statusCode;
    private ServerFileBean result;

    public ServerFileBean getResult() {
        return result;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setResult(ServerFileBean result) {
        this.result = result;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }
}
