/*
 * Maps URLs to files in one cache directory and writes bitmaps into it. The constructor picks the
 * directory and creates it once. getFile and getFile2 then build a name from the URL's hash, plus
 * a lowercase suffix for recognised extensions. updateFile and clear act on that same directory.
 * The getters create nothing on disk; they only build File objects.
 */
package com.talnorio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.talnorio.file.MyFileMainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCache {
    /**
     * Chosen in the constructor and never reassigned, so every method works in the same folder.
     */
    private File cacheDir;

    public FileCache(Context context){
        // With external storage mounted, the cache is a "fileCache" folder at the storage root;
        // otherwise it is the app's private cache dir. mkdirs runs only when the folder is absent.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
            cacheDir = new File(
                    Environment.getExternalStorageDirectory(),
                    "fileCache");
        else
            cacheDir = context.getCacheDir();
        if (!cacheDir.exists())
            cacheDir.mkdirs();
    }

    public void clear() {
        // listFiles returns null when the path is not a readable directory, hence the early
        // return. Only direct entries are deleted, and delete leaves a non-empty subfolder in
        // place.
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            f.delete();
        }
    }

    public File getFile(String url) {
        // hashCode can be negative, so names such as "-1520384" occur.
        String filename = String.valueOf(url.hashCode());
        String extension = url;
        // Without a dot, the whole URL stays as the extension, matches none of the checks below
        // and leaves the bare hash. Example: "files/Report.PDF" yields ".PDF", which matches
        // ignoring case and gives "<hash>.pdf" with a lowercase suffix.
        if (extension.contains(".")) {
            int dotPos = url.lastIndexOf(".");
            extension = url.substring(dotPos);
        }
        // The extensions checked are mutually exclusive, so at most one suffix is appended even
        // though the first three checks stand outside the else-if chain.
        if (extension.equalsIgnoreCase(".doc")) {
            filename = filename + ".doc";
        }
        if (extension.equalsIgnoreCase(".docx")) {
            filename = filename + ".docx";
        }
        if (extension.equalsIgnoreCase(".ppt")) {
            filename = filename + ".ppt";
        }
        if (extension.equalsIgnoreCase(".pptx")) {
            filename = filename + ".pptx";
        } else if (extension.equalsIgnoreCase(".pdf")) {
            filename = filename + ".pdf";
        } else if (extension.equalsIgnoreCase(".xls")) {
            filename = filename + ".xls";
        } else if (extension.equalsIgnoreCase(".xlsx")) {
            filename = filename + ".xlsx";
        } else if (extension.equalsIgnoreCase(".mp3")) {
            filename = filename + ".mp3";
        } else if (extension.equalsIgnoreCase(".wma")) {
            filename = filename + ".wma";
        } else if (extension.equalsIgnoreCase(".ape")) {
            filename = filename + ".ape";
        } else if (extension.equalsIgnoreCase(".3gp")) {
            filename = filename + ".3gp";
        } else if (extension.equalsIgnoreCase(".mp4")) {
            filename = filename + ".mp4";
        } else if (extension.equalsIgnoreCase(".avi")) {
            filename = filename + ".avi";
        } else if (extension.equalsIgnoreCase(".mov")) {
            filename = filename + ".mov";
        } else if (extension.equalsIgnoreCase(".apk")) {
            filename = filename + ".apk";
        } else if (extension.equalsIgnoreCase(".txt")) {
            filename = filename + ".txt";
        } else if (extension.equalsIgnoreCase(".rar")) {
            filename = filename + ".rar";
        }
        File f = new File(cacheDir,filename);
        return f;
    }

    public File getFile2(String url) {
        // Same naming as getFile, but only five document types get a suffix; any other URL, audio
        // and video included, gets the bare hash.
        String filename = String.valueOf(url.hashCode());
        String extension = url;
        if (extension.contains(".")) {
            int dotPos = url.lastIndexOf(".");
            extension = url.substring(dotPos);
        }
        if (extension.equalsIgnoreCase(".doc")) {
            filename = filename + ".doc";
        } else if (extension.equalsIgnoreCase(".docx")) {
            filename = filename + ".docx";
        } else if (extension.equalsIgnoreCase(".pptx")) {
            filename = filename + ".pptx";
        } else if (extension.equalsIgnoreCase(".ppt")) {
            filename = filename + ".ppt";
        } else if (extension.equalsIgnoreCase(".pdf")) {
            filename = filename + ".pdf";
        }
        File f = new File(cacheDir,filename);
        return f;
    }

    public void updateFile(String url, Bitmap bmp) {
        // The name here is the bare hash without a suffix. It matches getFile's name only for URLs
        // whose extension getFile does not recognise.
        String filename = String.valueOf(url.hashCode());
        File f = new File(cacheDir, filename);
        // An existing file is removed first so the copy starts from empty.
        if (f.exists()) {
            f.delete();
        }

        InputStream in = null;
        OutputStream out = null;
        try {
            in = MyFileMainActivity.Bitmap2InputStream(bmp);
            out = new FileOutputStream(f);
            ImageLoader.CopyStream(in, out);
            out.close();
            in.close();
            ImageLoader.decodeFile(f);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes whichever stream was opened when the copy throws before the explicit closes;
            // close errors are only printed.
            try {
                if (out != null) out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (in != null) in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
