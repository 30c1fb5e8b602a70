/*
 * One-method callback passing a position, path, folder name and video list; AlbumListFragment
 * keeps it from newInstance.
 */
package com.demo.playvideo.Ui.Fragments;

import com.demo.playvideo.Model.Video_Data;

import java.util.ArrayList;

public interface FragmentChange {

    void OnFragmentChange(int position, String path, String folderName, ArrayList<Video_Data> select_list);
}
