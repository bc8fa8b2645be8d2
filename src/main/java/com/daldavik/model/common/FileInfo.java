package com.daldavik.model.common;

import java.io.Serializable;

/**
 * A file found in the storage: its name, the folder it is in, and its full path.
 */
public class FileInfo implements Serializable {

    private String fileName;
    private String filePath;
    private String fileAbsolutePath;

    public FileInfo(String fileName, String filePath, String fileAbsolutePath) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.fileAbsolutePath = fileAbsolutePath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileAbsolutePath() {
        return fileAbsolutePath;
    }
}
