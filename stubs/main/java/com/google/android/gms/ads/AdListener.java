/*
 * Stand-in for Google's ad library (not served by any registry here): the members the app calls,
 * and no ad network behind them. No ad ever loads.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
