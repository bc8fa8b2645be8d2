/*
 * Saves and loads a whole text as UTF-8 bytes under the directory from
 * MyApplication.getContext().getFilesDir(), keyed by file name. saveFile replaces any earlier
 * content. readFile and getFileSize read it back and need no earlier save: a missing file gives ""
 * or 0.
 */
package com.daldavik.common.utils;

import com.daldavik.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Keeps a string in a named file in the app's private files.
 */
public class StringFileUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private File file(String name) {
        return new File(MyApplication.getContext().getFilesDir(), name);
    }

    public void saveFile(String content, String name) {
        try (OutputStream out = new FileOutputStream(file(name))) {
            // A null content still opens and truncates the file, leaving it empty rather than
            // keeping the old text.
            out.write((content == null ? "" : content).getBytes(UTF_8));
        } catch (IOException e) {
            // Write failures are only printed, so the caller cannot tell a failed save from a good
            // one.
            e.printStackTrace();
        }
    }

    /**
     * "" when the file is missing.
     */
    public String readFile(String name) {
        File f = file(name);
        if (!f.exists()) {
            return "";
        }
        try (InputStream in = new FileInputStream(f)) {
            // The buffer is sized from the length at open time; the loop fills it because one read
            // may return fewer bytes than asked.
            byte[] bytes = new byte[(int) f.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                // End of stream before the buffer is full (the file shrank) stops the loop, and
                // only the bytes read are decoded.
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            // A read error also yields "", the same as a missing file.
            return "";
        }
    }

    /**
     * The file's size in bytes, 0 when it is missing.
     */
    public double getFileSize(String name) {
        return file(name).length();
    }
}
