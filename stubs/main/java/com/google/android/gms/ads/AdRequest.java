/*
 * Stand-in for Google's ad library (not served by any registry here): the members the app calls,
 * and no ad network behind them. No ad ever loads.
 */
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code that the stand-in reports for every request: there is no ad to fill it. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
