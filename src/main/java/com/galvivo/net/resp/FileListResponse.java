/*
 * Models a JSON file-list reply for Gson, where code and msg become the status and the message and
 * data becomes a list of FileItem entries holding name, path, md5 and ex values.
 */
package com.galvivo.net.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FileListResponse {
    @Expose
    @SerializedName("code")
    private int statusCode;

    @Expose
    @SerializedName("msg")
    private String message;

    @Expose
    @SerializedName("data")
    private List<FileItem> fileList;

    /**
     * Gson leaves this field null when the reply has no data key.
     */
    public List<FileItem> getFileList() {
        return fileList;
    }

    public static class FileItem {

        @SerializedName("name")
        String fileName;

        @SerializedName("path")
        String filePath;

        @SerializedName("md5")
        String fileMd5;

        @SerializedName("ex")
        String extension;

        public String getFilePath() {
            return filePath;
        }

    }

}
