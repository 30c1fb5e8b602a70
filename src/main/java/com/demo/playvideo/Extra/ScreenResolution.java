/*
 * Reads the default display's size in pixels through the window service of the given context.
 */
package com.demo.playvideo.Extra;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.WindowManager;

public class ScreenResolution {

    /**
     * The window's width and height in pixels.
     */
    public static Pair<Integer, Integer> getResolution(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getMetrics fills this object in place; the pair that is returned holds the width first,
        // then the height.
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return new Pair<>(metrics.widthPixels, metrics.heightPixels);
    }
}
