// Launcher for the app under Robolectric (the Android host here), not app code: it does what a
// device does when the user starts the app with a folder of videos as its storage, then prints what
// the first screen shows. Usage: Start <videos folder>. Exits non-zero if the run failed.
package com.demo.playvideo.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.demo.playvideo.R;
import com.demo.playvideo.Ui.Activityes.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

public final class Start {
    static final String FOLDER = "playvideo.mediaFolder";

    public static void main(String[] args) {
        if (args.length != 1 || !new File(args[0]).isDirectory()) {
            System.err.println("usage: Start <folder of videos>");
            System.exit(2);
        }
        System.setProperty(FOLDER, new File(args[0]).getAbsolutePath());
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result result = new JUnitCore().run(Run.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35)
    public static class Run {
        @Test
        public void run() throws Exception {
            // As ActivityThread.main does on a device: leak reports stay off unless StrictMode asks.
            dalvik.system.CloseGuard.setEnabled(false);
            Host.useMediaFolder(new File(System.getProperty(FOLDER)));
            Host.grantPermissions();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            Host.runStartedServices();
            RecyclerView albums = activity.findViewById(R.id.album_recyclerview);
            // The scan posts its albums to the main looper; wait (up to 5 s) for them to land.
            for (long end = System.currentTimeMillis() + 5_000; System.currentTimeMillis() < end; Thread.sleep(50)) {
                shadowOf(Looper.getMainLooper()).idle();
                if (albums.getAdapter() != null && albums.getAdapter().getItemCount() > 0) break;
            }
            // Lay the list out at the screen's width and as tall as its rows, so that every row binds.
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            albums.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            albums.layout(0, 0, albums.getMeasuredWidth(), albums.getMeasuredHeight());

            System.out.println("title: " + ((TextView) activity.findViewById(R.id.tv_tital)).getText());
            for (int i = 0; i < albums.getChildCount(); i++) {
                View row = albums.getChildAt(i);
                System.out.println("album: " + ((TextView) row.findViewById(R.id.folder_name)).getText()
                        + " | " + ((TextView) row.findViewById(R.id.no_video)).getText());
            }
        }
    }
}
