/*
 * Exercises VideoPlayActivity on a three-video album. The @Before step builds the album, opens it
 * through MainActivity and VideoListActivity, clicks the first row and keeps the intent that would
 * start the player. play() builds the player from an intent and then creates its surface, and
 * idle() advances main-looper time, so completion, seeks and saved positions happen in simulated
 * milliseconds. Tests cover controls, drag gestures, lock, scale and orientation, moving to the
 * next video on completion, executor shutdown, the resume dialog and its setting, accelerometer
 * use, and streaming from a local HTTP server. mediaPlayer is static on VideoPlayActivity, so each
 * check reads the most recently started player.
 */
package com.demo.playvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.demo.playvideo.Extra.preferences;
import com.demo.playvideo.Ui.Activityes.MainActivity;
import com.demo.playvideo.Ui.Activityes.SettingActivity;
import com.demo.playvideo.Ui.Activityes.VideoListActivity;
import com.demo.playvideo.Ui.Activityes.VideoPlayActivity;
import com.demo.playvideo.Ui.Fragments.VideoListFragment;
import com.demo.playvideo.host.Host;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.ExecutorService;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context ctx = RuntimeEnvironment.getApplication();
    private VideoListActivity videos;
    private Intent playIntent;

    @Before
    public void albumOpened() throws Exception {
        AppFixture.album(tmp.getRoot(), "Holiday", "a.mp4", "b.mp4", "c.mp4");
        MainActivity main = AppFixture.startMain(tmp.getRoot());
        ((RecyclerView) main.findViewById(R.id.album_recyclerview)).getChildAt(0).performClick();
        videos = Robolectric.buildActivity(VideoListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView rows = AppFixture.layout(videos.findViewById(R.id.Image_recyclerview2));
        // The click goes to the row's mainlayout child, which holds the play handler.
        rows.getChildAt(0).findViewById(R.id.mainlayout).performClick();
        // Not started by Robolectric; each test builds the player from it with play().
        playIntent = shadowOf(videos).getNextStartedActivity();
    }

    /** Starts the player as Android does, then creates its surface, which starts playback. */
    private static ActivityController<VideoPlayActivity> play(Intent intent) {
        // Static, so a value left by an earlier player would carry into this one.
        VideoPlayActivity.isLockEnable = false;
        ActivityController<VideoPlayActivity> player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        Host.createSurface(player.get().findViewById(R.id.SurfaceView));
        return player;
    }

    private static void idle(long ms) {
        // Runs every main-looper task due within ms of simulated time, so playback moves forward
        // by that much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String title(VideoPlayActivity p) {
        return ((TextView) p.findViewById(R.id.title)).getText().toString();
    }

    private static int image(VideoPlayActivity p, int id) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so icons compare
        // against R.drawable ids.
        return shadowOf(((ImageView) p.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same; meta state is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private void playOneSecondAndGoBack() {
        VideoPlayActivity first = play(playIntent).get();
        // One simulated second of a.mp4 before Back saves the position.
        idle(1000);
        first.onBackPressed();
    }

    @Test
    public void playsTheAlbumWithItsControls() {
        VideoPlayActivity p = play(playIntent).get();
        assertEquals("a.mp4", title(p));
        assertTrue(VideoPlayActivity.mediaPlayer.isPlaying());
        // Forward and backward work by dragging; their unbound buttons are not shown.
        assertEquals(View.GONE, p.findViewById(R.id.btn_forward).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.btn_backword).getVisibility());

        // The first click pauses and shows the play icon; the second resumes and shows pause.
        p.findViewById(R.id.start).performClick();
        assertFalse(VideoPlayActivity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, image(p, R.id.start));
        p.findViewById(R.id.start).performClick();
        assertTrue(VideoPlayActivity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.pause, image(p, R.id.start));

        // Next and Previous step through the list and update the title.
        p.findViewById(R.id.next_layout).performClick();
        assertEquals("b.mp4", title(p));
        p.findViewById(R.id.previous_layout).performClick();
        assertEquals("a.mp4", title(p));

        p.findViewById(R.id.start).performClick(); // paused, so that only the seeks move the position
        SeekBar bar = p.findViewById(R.id.progress);
        // fromUser is true, as for a user drag; progress 500 must land at 500 ms exactly.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 500, true);
        // idle(0) runs work the seek posted, without moving time forward.
        idle(0);
        assertEquals(500, VideoPlayActivity.mediaPlayer.getCurrentPosition());

        // A drag across the video: the first release arms the gestures, then right seeks on, left back.
        View screen = p.findViewById(R.id.main_layout);
        // This first down-up pair arms the gestures and must not seek.
        touch(screen, MotionEvent.ACTION_DOWN, 100, 100);
        touch(screen, MotionEvent.ACTION_UP, 100, 100);
        touch(screen, MotionEvent.ACTION_DOWN, 100, 100);
        // 10 px right of the down point moves from 500 to 1000 ms.
        touch(screen, MotionEvent.ACTION_MOVE, 110, 101);
        idle(0);
        assertEquals(1000, VideoPlayActivity.mediaPlayer.getCurrentPosition());
        // Moving back to 4 px left of the down point lands at 300 ms.
        touch(screen, MotionEvent.ACTION_MOVE, 96, 102);
        idle(0);
        assertEquals(300, VideoPlayActivity.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void brightnessDragWithoutTheSettingsGrantAsksOnce() {
        // The write-settings app op is refused, so the app may not change the system brightness.
        shadowOf(ctx.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), ctx.getPackageName(), AppOpsManager.MODE_ERRORED);
        View screen = play(playIntent).get().findViewById(R.id.main_layout);
        int shown = ShadowDialog.getShownDialogs().size();
        // A drag at x=50, unlike the seek drag at x=100, is a brightness gesture.
        touch(screen, MotionEvent.ACTION_DOWN, 50, 100);
        touch(screen, MotionEvent.ACTION_UP, 50, 100);
        touch(screen, MotionEvent.ACTION_DOWN, 50, 100);
        // Five moves, each 1 px right and 10 px down.
        for (int i = 1; i <= 5; i++) touch(screen, MotionEvent.ACTION_MOVE, 50 + i, 100 + 10 * i);
        // Five moves still show exactly one new dialog.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void lockScaleAndFullScreen() {
        VideoPlayActivity p = play(playIntent).get();
        View controls = p.findViewById(R.id.bottom_control);
        View unlock = p.findViewById(R.id.ivunlock_view);

        // Locking hides the controls and title and shows only the unlock view.
        p.findViewById(R.id.lock_view).performClick();
        assertEquals(View.VISIBLE, unlock.getVisibility());
        assertEquals(View.GONE, controls.getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.title_container).getVisibility());
        unlock.performClick();
        assertEquals(View.GONE, unlock.getVisibility());
        assertEquals(View.VISIBLE, controls.getVisibility());

        // Five clicks go through four modes and back to scale.
        int[] modes = {R.drawable.scale, R.drawable.original, R.drawable.zoom, R.drawable.strach, R.drawable.scale};
        for (int mode : modes) {
            p.findViewById(R.id.scale_layout).performClick();
            assertEquals(mode, image(p, R.id.ratio));
        }

        // Each click flips between landscape and portrait.
        p.findViewById(R.id.fullscreeen_layout).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, p.getRequestedOrientation());
        p.findViewById(R.id.fullscreeen_layout).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, p.getRequestedOrientation());
    }

    @Test
    public void completionPlaysTheNextAndEndsAfterTheLast() {
        VideoPlayActivity p = play(playIntent).get();
        // Videos last 2, 3 and 4 s. After 2.5 s a has ended and b plays; at 6 s c plays; at 10.5 s
        // c has ended and the activity finishes.
        idle(2500);
        assertEquals("b.mp4", title(p));
        assertTrue(VideoPlayActivity.mediaPlayer.isPlaying());
        idle(3500);
        assertEquals("c.mp4", title(p));
        assertFalse(p.isFinishing());
        idle(4500);
        assertTrue(p.isFinishing());
    }

    @Test
    public void closingThePlayerStopsItsTimeLabelThread() throws Exception {
        ActivityController<VideoPlayActivity> player = play(playIntent);
        // The full lifecycle down to destroy runs before the executor is checked.
        player.pause().stop().destroy();
        // The executor is private, so it is read by reflection under the name
        // myScheduledExecutorService.
        Field executor = VideoPlayActivity.class.getDeclaredField("myScheduledExecutorService");
        executor.setAccessible(true);
        assertTrue(((ExecutorService) executor.get(player.get())).isShutdown());
    }

    @Test
    public void backSavesThePositionAndTheNextStartOffersResume() {
        playOneSecondAndGoBack();
        String a = new File(tmp.getRoot(), "Holiday/a.mp4").getAbsolutePath();
        // The exact position in ms, 1000 to 1099 after one simulated second.
        int at = preferences.getDuration(ctx, "duration" + a);
        assertTrue(at >= 1000 && at < 1100);
        // The position is also saved as hour, minute and second parts: one second, no minutes or
        // hours.
        assertEquals(1, preferences.getDuration(ctx, "second" + a));
        assertEquals(0, preferences.getDuration(ctx, "minute" + a) + preferences.getDuration(ctx, "hour" + a));
        // The total is a.mp4's length of 2 s.
        assertEquals(2, preferences.getDuration(ctx, "total_second" + a));

        // The same intent again finds the saved position and offers resume in a dialog titled with
        // the video name.
        play(playIntent);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("a.mp4", shadowOf(dialog).getTitle().toString());
        assertEquals("Start over", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Resume", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The negative button is Resume, which seeks to the saved position within 50 ms.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertEquals(at, VideoPlayActivity.mediaPlayer.getCurrentPosition(), 50);
        assertTrue(VideoPlayActivity.mediaPlayer.isPlaying());
    }

    @Test
    public void resumeIsKeptPerVideoNotPerPlaceInTheList() {
        playOneSecondAndGoBack();
        preferences.saveSelectedIndex(ctx, "selected_index", 2); // by size: c.mp4 now comes first
        VideoPlayActivity p = play(playIntent).get();
        // c.mp4 has no saved position, so it starts without a dialog: resume is keyed by file
        // path, not by list index.
        assertEquals("c.mp4", title(p));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(VideoPlayActivity.mediaPlayer.isPlaying());
    }

    @Test
    public void resumeSwitchedOffStartsFromTheBeginning() {
        playOneSecondAndGoBack();
        // Resume starts switched on; one click turns it off and saves "1".
        Switch resume = Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.switch_resume);
        assertTrue(resume.isChecked());
        resume.performClick();
        assertEquals("1", preferences.getSettings(ctx, "SHOW_RESUME"));

        play(playIntent);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // With resume off, playback starts within 50 ms of the beginning.
        assertEquals(0, VideoPlayActivity.mediaPlayer.getCurrentPosition(), 50);
        assertTrue(VideoPlayActivity.mediaPlayer.isPlaying());
    }

    @Test
    public void autoRotationSwitchedOffLeavesTheSensorAlone() {
        SensorManager sensors = ctx.getSystemService(SensorManager.class);
        // An accelerometer is added so the player has a sensor to listen to; one listener is
        // registered.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActivityController<VideoPlayActivity> first = play(playIntent);
        assertEquals(1, shadowOf(sensors).getListeners().size());
        // Paused before the second start, so its own listener is not counted in the final empty
        // check.
        first.pause();

        Switch rotate = Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.switch_auto_rotate);
        assertTrue(rotate.isChecked());
        // One click turns auto-rotation off and saves "1".
        rotate.performClick();
        assertEquals("1", preferences.getSettings(ctx, "AUTO_ROTATED"));
        play(playIntent);
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void networkStreamPlays() throws Exception {
        byte[] video = Files.readAllBytes(new File(tmp.getRoot(), "Holiday/b.mp4").toPath());
        // Port 0 takes any free port on the loopback address; the URL reads it back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/b.mp4", exchange -> {
            // The response length is the exact byte count of b.mp4.
            exchange.sendResponseHeaders(200, video.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(video);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/b.mp4";
            VideoListFragment list = (VideoListFragment) videos.getSupportFragmentManager()
                    .findFragmentById(R.id.video_list_container);
            // The dialog is opened on the fragment directly, not through the menu.
            list.OpenNetworkStreamDialog();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.et_url)).setText(url);
            dialog.findViewById(R.id.dialogButtonOK).performClick();

            // The intent the dialog started is built into the player like any other.
            VideoPlayActivity p = play(shadowOf(videos).getNextStartedActivity()).get();
            assertEquals(View.GONE, p.findViewById(R.id.app_video_loading).getVisibility());
            // Truncated to whole seconds, so b.mp4's 3 s gives 3000 whatever its millisecond
            // remainder.
            assertEquals(3000, VideoPlayActivity.mediaPlayer.getDuration() / 1000 * 1000);
            assertTrue(VideoPlayActivity.mediaPlayer.isPlaying());
        } finally {
            // Stopped in finally with no delay, so a failed check does not leave the port bound.
            server.stop(0);
        }
    }
}
