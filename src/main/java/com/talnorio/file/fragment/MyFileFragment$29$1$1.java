/*
 * Renames a file while keeping its original extension, then calls the fragment's renameFile with
 * the file ID, the trimmed new name and the bean.
 */
package com.talnorio.file.fragment;

import android.text.TextUtils;

import com.talnorio.file.bean.ServerFileBean;

/**
 * 重命名--确定
 */
class MyFileFragment$29$1$1 implements Runnable {
    /**
     * 父类
     */
    final MyFileFragment$29$1 parent;
    private final ServerFileBean file;
    private final String name;

    MyFileFragment$29$1$1(MyFileFragment$29$1 parent, ServerFileBean file, String name) {
        this.parent = parent;
        this.file = file;
        this.name = name;
    }

    public void run() {
        String extension = null;
        // The extension is everything from the last dot: "report.v2.pdf" gives ".pdf". A name with
        // no dot leaves extension null, so the typed name is used as it is.
        if (file.getFile_name().contains(".")) {
            extension = file.getFile_name().substring(file.getFile_name().lastIndexOf("."));
        }
        String newName = name;
        if (!TextUtils.isEmpty(extension)) {
            // The extension is added only when the typed name lacks it: "summary" becomes
            // "summary.pdf", and "summary.pdf" stays the same.
            if (!name.endsWith(extension)) {
                newName = name + extension;
            }
        }
        // Trimming comes after the extension is added, so only leading and trailing spaces of the
        // final name are removed.
        parent.outer.fragment.renameFile(file.getFile_id(), newName.trim(), file);
    }

}
