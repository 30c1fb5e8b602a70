/*
 * Robolectric tests that pin down the app's ordering, resume and formatting rules by driving real
 * activities, adapters and helpers. Test videos are copied into a temporary album folder with set
 * modification times and scanned through Function. The scanned list is then handed to
 * VideoPlayActivity in reverse, so only the player's own sort, picked by the saved
 * "selected_index", can yield the expected order; titles are read after each Next click. Saved
 * preferences and the static flags on Constant and VideoPlayActivity are state that must be in
 * place before the player starts. The other tests check the paired size comparators, time
 * formatters and byte-count formatters against one shared table each.
 */
package com.demo.playvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.demo.playvideo.Extra.Constant;
import com.demo.playvideo.Extra.Function;
import com.demo.playvideo.Extra.preferences;
import com.demo.playvideo.Model.Video_Data;
import com.demo.playvideo.Ui.Activityes.MainActivity;
import com.demo.playvideo.Ui.Activityes.VideoPlayActivity;
import com.demo.playvideo.Ui.Adapters.FilesGridAdapter;
import com.demo.playvideo.Ui.videoselected.AlbumList_Adapter;
import com.demo.playvideo.Utils.Utils;
import com.demo.playvideo.host.Host;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The TemporaryFolder rule gives each test a fresh root, so albums made by one test are not seen
 * by the next.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Preferences are saved and read through this application context, the same one the started
     * activities use.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** Copies test video source into folder/album under the name name, dated seconds after the epoch. */
    private void video(String source, String album, String name, long seconds) throws Exception {
        // newFolder fails if the folder already exists, so each album name can be used only once
        // per test.
        File file = new File(tmp.newFolder(album), name);
        // The resource is looked up from the classpath root; a missing file gives a null stream
        // and the copy fails.
        try (InputStream in = getClass().getResourceAsStream("/videos/" + source)) {
            // No replace option is passed, so copying twice to the same file name throws.
            Files.copy(in, file.toPath());
        }
        // setLastModified takes milliseconds, so 3000 seconds becomes 3,000,000 ms; these times
        // decide the date sort.
        file.setLastModified(seconds * 1000);
    }

    /** The album's videos as the app lists them (Function, behind the album list's service). */
    private List<Video_Data> scan() {
        // Called after every video() of a test, so the returned list covers all of them.
        Host.useMediaFolder(tmp.getRoot());
        // Callers pick entries by title, so the order of this list does not matter to them.
        return new Function(ctx).getAllVideoBysize();
    }

    /** Starts the player on list as an album row does; returns the order it plays, via Next. */
    private static List<String> played(List<Video_Data> list) {
        // These flags are static and outlive any one activity, so they are set before each start.
        Constant.searchable = false;
        VideoPlayActivity.isLockEnable = false;
        // The list is copied into a new ArrayList so the extra gets a concrete list whatever list
        // type the caller passed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra("position", 0).putExtra("group", "0").putExtra("type", "folder")
                .putExtra("Data", new ArrayList<>(list));
        // setup takes the activity through create, start and resume.
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        // The surface is created only after setup, and playback starts from it.
        Host.createSurface(player.findViewById(R.id.SurfaceView));
        List<String> titles = new ArrayList<>();
        // For n videos there are n-1 Next clicks, and the title is read before the first click and
        // after each one.
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) player.findViewById(R.id.next_layout).performClick();
            titles.add(((TextView) player.findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void thePlayerPlaysInTheSavedSortOrder() throws Exception {
        // a: 2 s, 64x48, 2637 B; b: 3 s, 96x64, 3720 B; c: 4 s, 80x60, 4501 B.
        video("a.mp4", "Beta", "a.mp4", 2000);
        video("b.mp4", "Gamma", "B.3gp", 3000);
        video("c.mp4", "Alpha", "c.mov", 1000);
        List<Video_Data> videos = scan();
        // The row index is the value saved as selected_index. "B.3gp" checks that case is ignored:
        // a case-sensitive title sort would put it before "a.mp4". Areas are 3072, 6144 and 4800
        // px, so b, then c, then a.
        String[][] orders = {
                {"a.mp4", "B.3gp", "c.mov"}, // 0 title, ignoring case
                {"c.mov", "B.3gp", "a.mp4"}, // 1 duration, longest first
                {"c.mov", "B.3gp", "a.mp4"}, // 2 size, largest first
                {"B.3gp", "a.mp4", "c.mov"}, // 3 date, newest first
                {"B.3gp", "c.mov", "a.mp4"}, // 4 resolution, largest area first
                {"c.mov", "a.mp4", "B.3gp"}, // 5 mime type Z-A: quicktime, mp4, 3gpp
                {"c.mov", "a.mp4", "B.3gp"}, // 6 location A-Z: Alpha, Beta, Gamma
        };
        for (int index = 0; index < orders.length; index++) {
            List<String> expected = Arrays.asList(orders[index]);
            // Handed over in the reverse order, so that only the player's own sort gives the expected one.
            List<Video_Data> given = new ArrayList<>();
            // For index 0 this hands over c.mov, B.3gp, a.mp4.
            for (int i = expected.size() - 1; i >= 0; i--) {
                // A title with no match adds nothing, and the shorter played list then fails the
                // assertion.
                for (Video_Data v : videos) if (v.title.equals(expected.get(i))) given.add(v);
            }
            // Saved before played(), because the player reads the order when it starts.
            preferences.saveSelectedIndex(ctx, "selected_index", index);
            // The index is in the message, so a failure names the sort it came from.
            assertEquals("selected_index " + index, expected, played(given));
        }
    }

    @Test
    public void sizesAbove2GbSortLargestFirst() {
        List<Video_Data> videos = new ArrayList<>();
        // 3000000000 is above Integer.MAX_VALUE (2147483647), and as text it would sort below
        // "4501". The expected order holds only when the sizes are compared as numbers of wide
        // enough type.
        for (String size : new String[]{"2637", "3000000000", "4501"}) {
            Video_Data video = new Video_Data();
            video.size = size;
            videos.add(video);
        }
        // Both comparators must give the same largest-first order.
        for (Comparator<Video_Data> bySize : Arrays.asList(MainActivity.stringSize, VideoPlayActivity.stringSize)) {
            Collections.sort(videos, bySize);
            assertEquals(Arrays.asList("3000000000", "4501", "2637"), Arrays.asList(videos.get(0).size, videos.get(1).size, videos.get(2).size));
        }
    }

    @Test
    public void resumeIsOfferedUnlessTheSavedPositionIsTheEnd() throws Exception {
        // One two-second video is enough; its path keys every saved position.
        video("a.mp4", "Holiday", "a.mp4", 1000);
        List<Video_Data> videos = scan();
        String path = videos.get(0).path;
        // A saved position is split into three parts, each stored under its own key and compared
        // with a "total_" key.
        String[] keys = {"hour" + path, "minute" + path, "second" + path};
        for (String key : keys) {
            // Every part equal to its total means the video ended, which must not offer resume.
            preferences.saveDuration(ctx, key, 1);
            preferences.saveDuration(ctx, "total_" + key, 1);
        }
        played(videos);
        // Valid only because no dialog was shown earlier in this test.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(VideoPlayActivity.mediaPlayer.isPlaying());

        // Each part in turn is set one below its total while the others match, and is then
        // restored, so every case tests a single part.
        for (String key : keys) { // one part short of its total is enough to ask
            preferences.saveDuration(ctx, key, 0);
            // Reset so the latest dialog can only come from this start.
            ShadowAlertDialog.reset();
            played(videos);
            assertNotNull(key, ShadowAlertDialog.getLatestAlertDialog());
            preferences.saveDuration(ctx, key, 1);
        }
    }

    @Test
    public void timeFormats() {
        // 3,725,000 ms is 3725 s, which is 1 h 2 min 5 s and gives "1:02:05". 3,599,000 still has
        // no hour field ("59:59"), and 3,600,000 is the first value to get one.
        int[] ms = {65_000, 3_599_000, 3_600_000, 3_725_000};
        String[] text = {"01:05", "59:59", "1:00:00", "1:02:05"};
        for (int i = 0; i < ms.length; i++) {
            assertEquals(text[i], Utils.stringForTime(ms[i]));
            assertEquals(text[i], VideoPlayActivity.getDuration(ms[i]));
            assertEquals(text[i], FilesGridAdapter.getDuration(ms[i]));
        }
        // A negative length gives an empty string; only FilesGridAdapter is checked for it.
        assertEquals("", FilesGridAdapter.getDuration(-1_500));
    }

    @Test
    public void byteCountsChangeUnitAboveOneOfTheNext() {
        // The adapters are built with null and empty lists only so their formatter can be called.
        FilesGridAdapter files = new FilesGridAdapter(null, ctx, new ArrayList<>(), 0);
        AlbumList_Adapter albums = new AlbumList_Adapter(ctx, new ArrayList<>());
        // 1L << 20 is 1,048,576 and shows "1024.0 KB", not "1.0 MB": the unit moves up only above
        // one of the next. 3L << 19, 3L << 29 and 3L << 39 are 1.5 of MB, GB and TB; the long
        // shifts keep 3L << 39 from overflowing an int.
        long[] bytes = {1024, 1536, 1L << 20, 3L << 19, 3L << 29, 3L << 39};
        String[] text = {"1024.0 B", "1.5 KB", "1024.0 KB", "1.5 MB", "1.5 GB", "1.5 TB"};
        for (int i = 0; i < bytes.length; i++) {
            assertEquals(text[i], files.humanReadableByteCount(bytes[i]));
            assertEquals(text[i], albums.humanReadableByteCount(bytes[i]));
        }
    }
}
