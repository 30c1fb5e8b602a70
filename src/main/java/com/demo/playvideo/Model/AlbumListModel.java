/*
 * Parcelable carrier for a folder name, its path and the paths of the files inside it, so
 * instances can be passed in an Intent or Bundle.
 */
package com.demo.playvideo.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AlbumListModel implements Parcelable {

    public String foldername;
    public String folderpath;
    public ArrayList<String> innerfilePath;

    /**
     * Reads the fields in the same order writeToParcel writes them: name, path, then the string
     * list. Changing one side without the other shifts every field that follows.
     */
    protected AlbumListModel(Parcel in) {
        foldername = in.readString();
        folderpath = in.readString();
        innerfilePath = in.createStringArrayList();
    }

    /**
     * The Parcelable machinery looks up this static CREATOR to rebuild instances and typed arrays;
     * newArray returns an array of nulls.
     */
    public static final Creator<AlbumListModel> CREATOR = new Creator<AlbumListModel>() {
        @Override
        public AlbumListModel createFromParcel(Parcel in) {
            return new AlbumListModel(in);
        }

        @Override
        public AlbumListModel[] newArray(int size) {
            return new AlbumListModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(foldername);
        dest.writeString(folderpath);
        dest.writeStringList(innerfilePath);

    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    public String getFoldername() {
        return foldername;
    }

    public void setFoldername(String foldername) {
        this.foldername = foldername;
    }

    public String getFolderpath() {
        return folderpath;
    }

    public void setFolderpath(String folderpath) {
        this.folderpath = folderpath;
    }

    public ArrayList<String> getInnerfilePath() {
        return innerfilePath;
    }

    public void setInnerfilePath(ArrayList<String> innerfilePath) {
        this.innerfilePath = innerfilePath;
    }
}
