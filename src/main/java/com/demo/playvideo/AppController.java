package com.demo.playvideo;

import android.app.Application;

/**
 * The application; the delete paths reach the content resolver through getInstance().
 */
public class AppController extends Application {
    private static AppController mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }
}
