// Stand-in for the Android host's media player back end, not app code. Robolectric's
// ShadowMediaPlayer plays nothing and must be told each data source's media info; this gives it
// the duration read from the source itself (a file path, or an http(s) URL that is downloaded),
// the way a real player learns it from the container. A source that cannot be read gets no info,
// so setDataSource fails and the app's own error handling runs.
package com.demo.playvideo.host;

import android.net.Uri;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class MediaPlayerHost {
    private MediaPlayerHost() {
    }

    /** Registers the info provider; Robolectric resets it between tests, so call it in each one. */
    public static void register() {
        ShadowMediaPlayer.setMediaInfoProvider(MediaPlayerHost::info);
    }

    static ShadowMediaPlayer.MediaInfo info(DataSource source) {
        // DataSource (4.18.1) keeps the string that setDataSource was given in a private field.
        String s = ReflectionHelpers.getField(source, "dataSource");
        if (s == null) return null;
        int[] video;
        if (s.startsWith("http://") || s.startsWith("https://")) {
            video = readUrl(s);
        } else {
            video = MediaStoreProvider.readVideo(new File(s.startsWith("file://") ? Uri.parse(s).getPath() : s));
        }
        return video == null ? null : new ShadowMediaPlayer.MediaInfo(video[0], 0);
    }

    private static int[] readUrl(String url) {
        File tmp = null;
        try {
            tmp = File.createTempFile("stream", ".mp4");
            try (InputStream in = new URL(url).openStream()) {
                Files.copy(in, tmp.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            return MediaStoreProvider.readVideo(tmp);
        } catch (Exception e) {
            return null;
        } finally {
            if (tmp != null) tmp.delete();
        }
    }
}
