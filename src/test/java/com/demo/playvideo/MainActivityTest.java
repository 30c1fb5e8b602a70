package com.demo.playvideo;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.demo.playvideo.Ui.Activityes.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static String row(RecyclerView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.folder_name)).getText() + " | "
                + ((TextView) list.getChildAt(i).findViewById(R.id.no_video)).getText();
    }

    @Test
    public void startShowsEachAlbumWithItsCount() throws Exception {
        AppFixture.album(tmp.getRoot(), "Holiday", "a.mp4", "b.mp4");
        AppFixture.album(tmp.getRoot(), "Camera", "a.mp4", "b.mp4", "c.mp4");
        MainActivity activity = AppFixture.startMain(tmp.getRoot());

        assertEquals("Video Player", ((TextView) activity.findViewById(R.id.tv_tital)).getText().toString());
        RecyclerView albums = activity.findViewById(R.id.album_recyclerview);
        assertEquals(2, albums.getChildCount());
        java.util.Set<String> rows = new java.util.HashSet<>();
        rows.add(row(albums, 0));
        rows.add(row(albums, 1));
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("Holiday | 2 Video", "Camera | 3 Video")), rows);
    }
}
