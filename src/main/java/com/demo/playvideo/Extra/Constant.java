package com.demo.playvideo.Extra;

import com.demo.playvideo.Model.AlbumDetail;

import java.util.ArrayList;

/**
 * State shared between screens.
 */
public class Constant {
    /**
     * Set when playback was started from the search box; the player then plays that one video and
     * does not move on to others, until that player is left.
     */
    public static boolean searchable = false;
    /**
     * The albums of every scan that MainActivity received.
     */
    public static ArrayList<AlbumDetail> groups = new ArrayList<>();
}
