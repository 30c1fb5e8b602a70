package com.demo.playvideo.Model;

import java.util.Date;

/**
 * One file as GetFileList.FileDetails describes it: name, path, parent folder, a size label such
 * as "12 KB" or "3 MB", the modified time as text and as a Date, and the extension as its type.
 */
public class MediaFileListModel {

    private String fileName;
    private String filePath;
    private String parentDirectory;
    private String parentDirectoryPath;
    private String fileSize;
    private String fileCreatedTime;
    private Date fileCreatedTimeDate;
    private String fileType;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setParentDirectory(String parentDirectory) {
        this.parentDirectory = parentDirectory;
    }

    public void setParentDirectoryPath(String parentDirectoryPath) {
        this.parentDirectoryPath = parentDirectoryPath;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileCreatedTime(String fileCreatedTime) {
        this.fileCreatedTime = fileCreatedTime;
    }

    public void setFileCreatedTimeDate(Date fileCreatedTimeDate) {
        this.fileCreatedTimeDate = fileCreatedTimeDate;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
