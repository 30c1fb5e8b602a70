/*
 * Holds one media album: the bucket id and display name, the parent folder path, the MediaStore
 * _ID of the album's first scanned row, and the Video_Data items inside it. GetFileList fills the
 * public fields directly, and the getters and setters read and write the same fields. isLastOpen
 * and type both start at 0.
 */
package com.demo.playvideo.Model;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;

public class AlbumDetail implements Serializable {

    /**
     * In GetFileList this is the key that keeps one AlbumDetail per MediaStore bucket.
     */
    public String bucket_id;

    public String foldername;

    public Bitmap bitmap;

    /**
     * Video albums get this list from getVideoData, sorted by title; image albums get Video_Data
     * entries that carry only a path.
     */
    public ArrayList<Video_Data> pathlist;

    public String id;

    /**
     * Parent directory of the album's first scanned file; null when that path has no parent.
     */
    public String FolderPath;

    public int isLastOpen = 0;

    public String size;

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getIsLastOpen() {
        return isLastOpen;
    }

    public void setIsLastOpen(int isLastOpen) {
        this.isLastOpen = isLastOpen;
    }

    int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<Video_Data> getPathlist() {
        return pathlist;
    }

    public void setPathlist(ArrayList<Video_Data> pathlist) {
        this.pathlist = pathlist;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getFoldername() {
        return foldername;
    }

    public void setFoldername(String foldername) {
        this.foldername = foldername;
    }

    public String getBucket_id() {
        return bucket_id;
    }

    public void setBucket_id(String bucket_id) {
        this.bucket_id = bucket_id;
    }

    public String getFolderPath() {
        return FolderPath;
    }

    public void setFolderPath(String folderPath) {
        FolderPath = folderPath;
    }
}
