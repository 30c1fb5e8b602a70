package com.demo.playvideo.Ui.Activityes;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds the interstitial that the screens show when it has loaded.
 */
public class Appdata {
    public static InterstitialAd interstitial;

    /**
     * Creates the shared interstitial for the ad unit and starts loading it.
     */
    public static void initAdMob(String adUnitId, Context context) {
        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(adUnitId);
        interstitial.loadAd(new AdRequest.Builder().build());
    }
}
