/*
 * Small file helpers: a buffered byte copy, plus a name and an extension taken from a path or URL
 * by its last slash and last dot.
 */
package com.daldavik.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public static void copy(File src, File dst) throws IOException {
        // Both streams close when the block ends, even if a read or write throws; an existing dst
        // is overwritten.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    /**
     * The last part of a path or URL.
     */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        // With no slash the whole string is returned, since lastIndexOf gives -1; a path ending in
        // a slash gives "".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The extension without its dot, "" when there is none.
     */
    public static String getFileType(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        // "a/b.tar.gz" gives "gz"; a dot in a folder name is ignored because only the name part is
        // searched.
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
