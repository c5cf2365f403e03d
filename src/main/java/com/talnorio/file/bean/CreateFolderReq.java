/*
 * Folder creation request naming the new folder and its parent.
 */
package com.talnorio.file.bean;

public class CreateFolderReq {
    private String folder_name;
    /**
     * An int rather than a String, so an unset parent id reads as 0.
     */
    private int parent_id;

    public String getFolder_name() {
        return folder_name;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setFolder_name(String folder_name) {
        this.folder_name = folder_name;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }
}
