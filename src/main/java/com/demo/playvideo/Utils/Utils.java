package com.demo.playvideo.Utils;

import android.content.Context;

import java.util.Formatter;
import java.util.Locale;

public class Utils {
    Context context;

    public Utils(Context context) {
        this.context = context;
    }

    /**
     * The player's time label: h:mm:ss from one hour on, otherwise mm:ss, as
     * VideoPlayActivity.getDuration writes it. 3,725,000 ms gives "1:02:05", 65,000 gives "01:05".
     */
    public static String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        Formatter formatter = new Formatter(new StringBuilder(), Locale.getDefault());
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }
}
