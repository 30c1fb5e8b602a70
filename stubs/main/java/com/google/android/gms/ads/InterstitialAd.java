/*
 * Stand-in for Google's ad library (not served by any registry here): the members the app calls,
 * and no ad network behind them. No ad ever loads: loadAd reports onAdFailedToLoad, isLoaded() is
 * false and show() shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;
    private boolean loading;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** The listener hears the failure of a load that was asked for before it was set, too. */
    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
        if (loading) {
            fail();
        }
    }

    public void loadAd(AdRequest request) {
        loading = true;
        if (adListener != null) {
            fail();
        }
    }

    private void fail() {
        loading = false;
        adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
