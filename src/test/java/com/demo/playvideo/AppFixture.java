package com.demo.playvideo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.demo.playvideo.Extra.Constant;
import com.demo.playvideo.Ui.Activityes.MainActivity;
import com.demo.playvideo.host.Host;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * What the tests share: a media folder of albums made from the test videos, and the app started
 * on it as a user starts it.
 */
public final class AppFixture {
    private AppFixture() {
    }

    /** Copies test videos (a.mp4 2 s 64x48, b.mp4 3 s 96x64, c.mp4 4 s 80x60) into folder/album. */
    public static File album(File folder, String album, String... videos) throws IOException {
        File dir = new File(folder, album);
        dir.mkdirs();
        for (String video : videos) {
            try (InputStream in = AppFixture.class.getResourceAsStream("/videos/" + video)) {
                Files.copy(in, new File(dir, video).toPath());
            }
        }
        return dir;
    }

    /** Makes folder the device's media, then starts MainActivity and lets its scan land. */
    public static MainActivity startMain(File folder) throws Exception {
        Constant.searchable = false;
        Constant.groups.clear();
        Host.useMediaFolder(folder);
        Host.grantPermissions();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.runStartedServices();
        layout((RecyclerView) activity.findViewById(R.id.album_recyclerview));
        return activity;
    }

    /** Lets the main looper run, then lays the list out at full height so that every row binds. */
    public static RecyclerView layout(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list;
    }
}
