/*
 * Describes one media file as read from MediaStore: its path, names, bucket, duration, size,
 * dimensions, MIME type, thumbnail path and taken date. The path alone decides equality and hash,
 * so sets and list lookups treat two entries with the same path as one file.
 */
package com.demo.playvideo.Model;

import java.io.Serializable;

public class Video_Data implements Serializable {

    public String path;
    public String title;
    public int duration;
    public String bucket_name;
    public String bucket_id;
    public int No_of_Video;
    public String video_thumnail;
    public String video_id;
    public String size;
    public String date;
    /**
     * Raw DATE_TAKEN milliseconds; date shows the same instant as month and day only.
     */
    public long date1;
    public int height, width;
    public String mime_type;
    public String folderpath;
    /**
     * Starts at 1; only setViewType changes it, and toString leaves it out.
     */
    public int viewType = 1;
    public String frameatTime;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * equals throws NullPointerException when this path is null; hashCode follows the path too.
     */
    @Override
    public boolean equals(Object object) {
        boolean sameSame = false;

        // Because of instanceof, a subclass instance equals a Video_Data that has the same path.
        if (object != null && object instanceof Video_Data)
        {
            sameSame = this.path.equals(((Video_Data) object).path) ;
        }

        return sameSame;
    }

    @Override
    public int hashCode() {
        // Hashing the same path that equals compares keeps equal items consistent in hashed
        // collections; a null path hashes to 0.
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public String toString() {
        return "Video_Data{" +
                "path='" + path + '\'' +
                ", title='" + title + '\'' +
                ", duration=" + duration +
                ", bucket_name='" + bucket_name + '\'' +
                ", bucket_id='" + bucket_id + '\'' +
                ", No_of_Video=" + No_of_Video +
                ", video_thumnail='" + video_thumnail + '\'' +
                ", video_id='" + video_id + '\'' +
                ", size='" + size + '\'' +
                ", date='" + date + '\'' +
                ", date1=" + date1 +
                ", height=" + height +
                ", width=" + width +
                ", mime_type='" + mime_type + '\'' +
                ", folderpath='" + folderpath + '\'' +
                ", frameatTime='" + frameatTime + '\'' +
                '}';
    }
}
