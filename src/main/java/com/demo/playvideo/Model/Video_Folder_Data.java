package com.demo.playvideo.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One folder in the video cutter's list: its title, its videos and their total size in bytes as
 * text, as Function.getVideoFolder reports it.
 */
public class Video_Folder_Data implements Serializable {

    private String title;
    private ArrayList<Video_Data> video_datas;
    private String size;

    public Video_Folder_Data(String title, ArrayList<Video_Data> video_datas, String size) {
        this.title = title;
        this.video_datas = video_datas;
        this.size = size;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<Video_Data> getVideo_datas() {
        return video_datas;
    }

    public String getSize() {
        return size;
    }
}
