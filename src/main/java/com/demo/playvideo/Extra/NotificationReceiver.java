/*
 * Keeps one static loadAds callback, which notificationReceiver stores, replacing any earlier one.
 */
package com.demo.playvideo.Extra;

import android.content.Context;

public class NotificationReceiver {
    private Context activity;
    public static loadAds ads;


    public interface loadAds {
        void loadAds();
    }

    public static void notificationReceiver(loadAds ads1) {
        ads = ads1;
    }
}
