/*
 * Describes one server-side entry using a single shape for both files and folders. Folder fields
 * (folder_id, folder_name) and file fields (file_id, file_name, sizes, mime type, version) sit
 * side by side, with an int isFolder flag. MainFolderResp holds lists of these and
 * UploadSuccessResp holds one. Each getter and setter is plain field access with no checks, and
 * toString joins the fields into one line.
 */
package com.talnorio.file.bean;

/**
 * FileName：ServerFileBean<br>
 * Description：服务器文件Bean
 */
public class ServerFileBean {

    /**
     * id stands apart from folder_id and file_id; the class does not link them, so which ones are
     * filled depends on the data stored.
     */
    private String id;
    private String folder_id;    // 文件夹ID
    private String folder_name;  // 文件夹名
    /**
     * parent_id is the only field with an initializer: a new instance reports "0" instead of null,
     * unless setParent_id later stores another value, including null.
     */
    private String parent_id = "0";  // 父ID
    private String owner_uid;    // 拥有者ID
    private String create_uid;   // 创建者ID
    private String sort;         // 排序依据
    private String file_id;      // 文件ID
    private String file_name;    // 文件名
    /**
     * isFolder and isShared are ints, not booleans: they default to 0 and accept any int, and
     * nothing here limits them to 0 or 1.
     */
    private int isFolder;       // 是否是文件夹
    private int isShared;       // 是否是共享文件
    /**
     * Dates and sizes are each kept twice, raw (update_date, file_size) and formatted
     * (format_date, format_size); each pair is set separately and nothing here keeps the two in
     * step.
     */
    private String format_date;  // 文件修改时间(格式化以后的)
    private String update_date;  // 文件修改时间
    /**
     * link_id is an int here but a String in ShareLinkBean, so moving a value between them needs a
     * conversion such as Integer.parseInt, which throws on non-numeric text.
     */
    private int link_id;        // 文件外链ID
    private String version_id;   // 版本ID
    private String file_size;    // 文件大小
    private String mime_type;    // 文件类型
    private String format_size;  // 文件大小(格式化)
    private String permission;   // 权限
    private String owner_real_name;//拥有者名字
    /**
     * discuss_count is a String, so counting or comparing needs parsing first.
     */
    private String discuss_count; // 评论数量
    private String action;
    /**
     * state is an int with no named values; it stays 0 until setState is called.
     */
    private int state;
    private String cloud_id;      // 文件网盘id


    public String getAction() {
        return action;
    }

    public String getCloud_id() {
        return cloud_id;
    }

    public String getCreate_uid() {
        return create_uid;
    }

    public String getDiscuss_count() {
        return discuss_count;
    }

    public String getFile_id() {
        return file_id;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getFile_size() {
        return file_size;
    }

    public String getFolder_id() {
        return folder_id;
    }

    public String getFolder_name() {
        return folder_name;
    }

    public String getFormat_date() {
        return format_date;
    }

    public String getFormat_size() {
        return format_size;
    }

    public String getId() {
        return id;
    }

    public int getIsFolder() {
        return isFolder;
    }

    public int getIsShared() {
        return isShared;
    }

    public int getLink_id() {
        return link_id;
    }

    public String getMime_type() {
        return mime_type;
    }

    public String getOwner_real_name() {
        return owner_real_name;
    }

    public String getOwner_uid() {
        return owner_uid;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getPermission() {
        return permission;
    }

    public String getSort() {
        return sort;
    }

    public int getState() {
        return state;
    }

    public String getUpdate_date() {
        return update_date;
    }

    public String getVersion_id() {
        return version_id;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCloud_id(String cloud_id) {
        this.cloud_id = cloud_id;
    }

    public void setCreate_uid(String create_uid) {
        this.create_uid = create_uid;
    }

    public void setDiscuss_count(String discuss_count) {
        this.discuss_count = discuss_count;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public void setFolder_id(String folder_id) {
        this.folder_id = folder_id;
    }

    public void setFolder_name(String folder_name) {
        this.folder_name = folder_name;
    }

    public void setFormat_date(String format_date) {
        this.format_date = format_date;
    }

    public void setFormat_size(String format_size) {
        this.format_size = format_size;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsFolder(int isFolder) {
        this.isFolder = isFolder;
    }

    public void setIsShared(int isShared) {
        this.isShared = isShared;
    }

    public void setLink_id(int link_id) {
        this.link_id = link_id;
    }

    public void setMime_type(String mime_type) {
        this.mime_type = mime_type;
    }

    public void setOwner_real_name(String owner_real_name) {
        this.owner_real_name = owner_real_name;
    }

    public void setOwner_uid(String owner_uid) {
        this.owner_uid = owner_uid;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }

    public void setVersion_id(String version_id) {
        this.version_id = version_id;
    }

    /**
     * Builds one line from the fields in declaration order and leaves out owner_real_name; null
     * fields print as null and int fields as plain numbers.
     */
    @Override
    public String toString() {
        return "ServerFileBean [" + "id=" + id + ", folder_id=" + folder_id + ", folder_name=" + folder_name + ", " +
                "" + "parent_id=" + parent_id + ", owner_uid=" + owner_uid + ", create_uid=" + create_uid + ", " + "sort=" + sort + ", " + "file_id=" + file_id + ", file_name=" + file_name + ", isFolder=" + isFolder + ", " + "" +
                "isShared=" + isShared + ", format_date=" + format_date + ", update_date=" + update_date + ", " + "link_id=" + link_id + ", version_id=" + version_id + ", file_size=" + file_size + ", mime_type=" + mime_type + ", " + "format_size=" + format_size + ", permission=" + permission + ", discuss_count=" + discuss_count + ", action=" + action + ", state=" + state + ", " + "cloud_id=" + cloud_id + "]";
    }
}
