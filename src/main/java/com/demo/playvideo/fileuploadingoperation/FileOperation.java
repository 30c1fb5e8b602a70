package com.demo.playvideo.fileuploadingoperation;

import android.content.Context;

/**
 * File operations for the video lists; VideoListFragmnet2 creates one with its context.
 */
public class FileOperation {
    private Context context;

    public FileOperation(Context context) {
        this.context = context;
    }
}
