/*
 * Robolectric tests that drive MainActivity and VideoPlayActivity as a user would, on a temporary
 * media folder that AppFixture builds. Helpers read album rows as "name | count" text and wait for
 * filters that publish on the main looper. They also start the player with a surface created
 * through Host. The tests cover the album list and refresh, search, multi-select with the bottom
 * menu, delete, properties, last play, the rating and remove-ads dialogs, the size formatter and
 * the search filter.
 */
package com.demo.playvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.demo.playvideo.Extra.preferences;
import com.demo.playvideo.Model.Video_Data;
import com.demo.playvideo.Ui.Activityes.MainActivity;
import com.demo.playvideo.Ui.Activityes.VideoPlayActivity;
import com.demo.playvideo.Ui.Adapters.Search_Adapter;
import com.demo.playvideo.host.Host;
import com.demo.playvideo.widgets.ClearableAutoCompleteTextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Each test gets a fresh, empty folder that serves as the device's media, so albums from one
     * test never reach another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Reads the bound row at child index i as "folder name | count label", e.g. "Holiday | 2
     * Video".
     */
    static String row(RecyclerView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.folder_name)).getText() + " | "
                + ((TextView) list.getChildAt(i).findViewById(R.id.no_video)).getText();
    }

    /**
     * Finds a row by album name rather than by position, because these tests do not fix the order
     * of albums on screen. Matching the name plus " |" keeps "Holiday" from matching a longer name
     * that begins with it.
     */
    static View rowOf(RecyclerView list, String album) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (row(list, i).startsWith(album + " |")) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + album);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Runs the main looper's pending tasks, which clicks such as dialog buttons may have posted.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's bottom menu listeners are only set 5 s after start. */
    static MainActivity startWithMenu(File root) throws Exception {
        // Moving the fake clock forward 5 s runs the delayed startup work that sets the bottom
        // menu's listeners.
        MainActivity activity = AppFixture.startMain(root);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return activity;
    }

    /**
     * The closed search state: title, refresh and search icon are visible, and the box is gone.
     */
    static void assertSearchClosed(MainActivity activity) {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_tital).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_action_refresh).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_icon).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.search_box).getVisibility());
    }

    @Test
    public void startShowsEachAlbumWithItsCount() throws Exception {
        // Two folders give two albums. The rows are compared as a set because their order is not
        // fixed.
        AppFixture.album(tmp.getRoot(), "Holiday", "a.mp4", "b.mp4");
        AppFixture.album(tmp.getRoot(), "Camera", "a.mp4", "b.mp4", "c.mp4");
        MainActivity activity = AppFixture.startMain(tmp.getRoot());

        assertEquals("Video Player", ((TextView) activity.findViewById(R.id.tv_tital)).getText().toString());
        RecyclerView albums = activity.findViewById(R.id.album_recyclerview);
        // AppFixture lays the list out at full height, so each album has a bound child.
        assertEquals(2, albums.getChildCount());
        java.util.Set<String> rows = new java.util.HashSet<>();
        rows.add(row(albums, 0));
        rows.add(row(albums, 1));
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("Holiday | 2 Video", "Camera | 3 Video")), rows);
    }

    @Test
    public void refreshSpinsAndShowsAddedAndRemovedVideos() throws Exception {
        File holiday = AppFixture.album(tmp.getRoot(), "Holiday", "a.mp4");
        MainActivity activity = AppFixture.startMain(tmp.getRoot());
        RecyclerView albums = activity.findViewById(R.id.album_recyclerview);
        View refresh = activity.findViewById(R.id.iv_action_refresh);

        // Adds two videos to the existing folder before the refresh, so the rescan must find 1 + 2
        // = 3.
        AppFixture.album(tmp.getRoot(), "Holiday", "b.mp4", "c.mp4");
        refresh.performClick();
        // The refresh click starts an animation on the icon, which is checked before the scan
        // runs.
        assertNotNull(refresh.getAnimation());
        // The rescan runs in a started service. Host runs it, and then layout binds the new rows.
        Host.runStartedServices();
        AppFixture.layout(albums);
        assertEquals(1, albums.getChildCount());
        assertEquals("Holiday | 3 Video", row(albums, 0));

        // Deleting a file and refreshing again checks that a count can also drop: 3 − 1 = 2.
        assertTrue(new File(holiday, "a.mp4").delete());
        refresh.performClick();
        Host.runStartedServices();
        AppFixture.layout(albums);
        assertEquals("Holiday | 2 Video", row(albums, 0));
    }

    @Test
    public void searchPlaysTheChosenVideoAndClearOrHomeCloseIt() throws Exception {
        AppFixture.album(tmp.getRoot(), "Holiday", "a.mp4", "b.mp4");
        AppFixture.album(tmp.getRoot(), "Camera", "c.mp4");
        MainActivity activity = AppFixture.startMain(tmp.getRoot());
        ClearableAutoCompleteTextView box = activity.findViewById(R.id.search_box);

        // Opening search shows the box and hides the title.
        activity.findViewById(R.id.search_icon).performClick();
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_tital).getVisibility());
        // Upper-case "B.M" matches only b.mp4 among a, b and c, because the filter ignores case.
        box.setText("B.M");
        // Waits until the filter has narrowed the list below all three videos, then checks that
        // exactly one remains.
        idleUntil(() -> box.getAdapter().getCount() < 3);
        assertEquals(1, box.getAdapter().getCount());
        // The list item click of the suggestions: AutoCompleteTextView hands it to this listener.
        box.getOnItemClickListener().onItemClick(null, null, 0, 0);

        // The pick starts the player with type "file" and a one-video list, and it closes the
        // search box.
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("file", play.getStringExtra("type"));
        assertEquals("b.mp4", ((ArrayList<Video_Data>) play.getSerializableExtra("data")).get(0).title);
        assertEquals(View.GONE, box.getVisibility());
        // play() returns the title shown, b.mp4, and then leaves the player with back.
        assertEquals("b.mp4", play(play));
        // Once the search play is left, an album's play moves on again.
        VideoPlayActivity next = player(albumPlay(activity, "Holiday", 0)).get();
        // Next from position 0 of Holiday (a.mp4, b.mp4) moves on to b.mp4.
        next.findViewById(R.id.next_layout).performClick();
        assertEquals("b.mp4", ((TextView) next.findViewById(R.id.title)).getText().toString());

        activity.findViewById(R.id.search_icon).performClick();
        box.setText("c.m");
        // x lies one pixel inside the right padding edge, within the clear control. The ACTION_UP
        // there empties the text and closes search.
        int x = box.getWidth() - box.getPaddingRight() - 1;
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
        assertSearchClosed(activity);
        assertEquals("", box.getText().toString());

        activity.findViewById(R.id.search_icon).performClick();
        // The toolbar's home item closes search in the same way.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertSearchClosed(activity);
    }

    /** Filters run on their own thread and publish on the main looper. */
    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about 5 s, and runs the main looper each time so that
        // results can publish. It fails if the condition never becomes true.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static void filter(android.widget.Filterable adapter, String text) throws InterruptedException {
        // An array holds the flag because a lambda can only capture effectively final locals.
        boolean[] done = {false};
        // The listener runs after publishResults, so once done is set the adapter's list has
        // already been replaced.
        adapter.getFilter().filter(text, count -> done[0] = true);
        idleUntil(() -> done[0]);
    }

    @Test
    public void longPressSelectsSelectAllTogglesBackClearsThenLeaves() throws Exception {
        AppFixture.album(tmp.getRoot(), "Holiday", "a.mp4");
        AppFixture.album(tmp.getRoot(), "Camera", "b.mp4");
        MainActivity activity = startWithMenu(tmp.getRoot());
        RecyclerView albums = activity.findViewById(R.id.album_recyclerview);
        View menu = activity.findViewById(R.id.lin_bottom_menu);

        // A long press selects the first row, which shows the bottom menu and the title "1
        // selected".
        albums.getChildAt(0).performLongClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals("1 selected", text(activity.findViewById(R.id.tv_tital)));
        // Select-all with one of two rows selected selects both. Pressed again with every row
        // selected, it clears the selection, hides the menu and restores the title.
        activity.findViewById(R.id.menu_allselect).performClick();
        assertEquals("2 selected", text(activity.findViewById(R.id.tv_tital)));
        activity.findViewById(R.id.menu_allselect).performClick();
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals("Video Player", text(activity.findViewById(R.id.tv_tital)));

        // selectView called notifyDataSetChanged, so the list is laid out again before a row is
        // long-pressed.
        AppFixture.layout(albums);
        albums.getChildAt(1).performLongClick();
        // The first back only clears the selection; the activity finishes only on the second back.
        activity.onBackPressed();
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals("Video Player", text(activity.findViewById(R.id.tv_tital)));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteRemovesEveryVideoOfTheSelectedAlbumAndRescans() throws Exception {
        File holiday = AppFixture.album(tmp.getRoot(), "Holiday", "a.mp4", "b.mp4");
        AppFixture.album(tmp.getRoot(), "Camera", "c.mp4");
        MainActivity activity = startWithMenu(tmp.getRoot());
        RecyclerView albums = activity.findViewById(R.id.album_recyclerview);

        rowOf(albums, "Holiday").performLongClick();
        activity.findViewById(R.id.menu_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertFalse(new File(holiday, "a.mp4").exists());
        assertFalse(new File(holiday, "b.mp4").exists());
        // Queries the media store directly: only c.mp4 is still indexed once both Holiday files
        // are gone.
        try (Cursor videos = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
            assertEquals(1, videos.getCount());
        }
        // The rescan after the delete leaves only Camera, and the bottom menu is closed.
        Host.runStartedServices();
        AppFixture.layout(albums);
        assertEquals(1, albums.getChildCount());
        assertEquals("Camera | 1 Video", row(albums, 0));
        assertEquals(View.GONE, activity.findViewById(R.id.lin_bottom_menu).getVisibility());
    }

    @Test
    public void propertiesShowCountAndTotalSizeOfTheSelection() throws Exception {
        File holiday = AppFixture.album(tmp.getRoot(), "Holiday", "a.mp4", "b.mp4");
        File camera = AppFixture.album(tmp.getRoot(), "Camera", "c.mp4");
        // Work is never selected, so its a.mp4 must not count toward the totals.
        AppFixture.album(tmp.getRoot(), "Work", "a.mp4");
        MainActivity activity = startWithMenu(tmp.getRoot());
        RecyclerView albums = activity.findViewById(R.id.album_recyclerview);

        rowOf(albums, "Holiday").performLongClick();
        // Lays the list out again after the first selection redrew it, so the next lookup finds
        // bound rows.
        AppFixture.layout(albums);
        rowOf(albums, "Camera").performLongClick();
        // The share button shows the properties of the selection: 2 + 1 = 3 videos, and the sum of
        // their file lengths as getFileSize formats it. The selection also ends.
        activity.findViewById(R.id.menu_share).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("3 videos", text(dialog.findViewById(R.id.contain_name)));
        long total = new File(holiday, "a.mp4").length() + new File(holiday, "b.mp4").length()
                + new File(camera, "c.mp4").length();
        assertEquals(MainActivity.getFileSize(total), text(dialog.findViewById(R.id.totalsize_name)));
        assertEquals(View.GONE, activity.findViewById(R.id.lin_bottom_menu).getVisibility());
        assertEquals("Video Player", text(activity.findViewById(R.id.tv_tital)));
    }

    @Test
    public void lastPlayReopensTheLastPlayedVideo() throws Exception {
        AppFixture.album(tmp.getRoot(), "Holiday", "a.mp4", "b.mp4", "c.mp4");
        MainActivity activity = AppFixture.startMain(tmp.getRoot());

        // Plays b.mp4 at position 1 of Holiday, which makes it the last play.
        assertEquals("b.mp4", play(albumPlay(activity, "Holiday", 1)));

        activity.findViewById(R.id.lin_last_play).performClick();
        Intent last = shadowOf(activity).getNextStartedActivity();
        assertEquals("lastplay", last.getStringExtra("type"));
        // The last-play intent carries type "lastplay" and the same position, 1.
        assertEquals(1, last.getIntExtra("position", -1));
        assertEquals("b.mp4", play(last));
    }

    @Test
    public void lastPlayAfterTheAlbumEndedReopensItsLastVideo() throws Exception {
        AppFixture.album(tmp.getRoot(), "Holiday", "a.mp4", "b.mp4");
        MainActivity activity = AppFixture.startMain(tmp.getRoot());
        ActivityController<VideoPlayActivity> player = player(albumPlay(activity, "Holiday", 0));
        // Six seconds of fake time cover a.mp4 (2 s) and b.mp4 (3 s) played in turn. By then the
        // player has finished after the album's last video.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(player.get().isFinishing());
        player.pause().stop().destroy();

        activity.findViewById(R.id.lin_last_play).performClick();
        // Last play then reopens b.mp4, the album's final video, not a.mp4, where playback
        // started.
        assertEquals("b.mp4", play(shadowOf(activity).getNextStartedActivity()));
    }

    /** The album's videos as VideoListActivity receives them, played from position as its rows start the player. */
    static Intent albumPlay(MainActivity activity, String album, int position) {
        // Tapping the row makes MainActivity start VideoListActivity, and that intent supplies the
        // list and the album index.
        rowOf(activity.findViewById(R.id.album_recyclerview), album).performClick();
        Intent videos = shadowOf(activity).getNextStartedActivity();
        // The list goes under "Data", capitalised, unlike the "data" key that type "file" uses.
        return new Intent(activity, VideoPlayActivity.class)
                .putExtra("position", position).putExtra("group", videos.getStringExtra("group_pos")).putExtra("type", "folder")
                .putExtra("Data", videos.getSerializableExtra("FilesList"));
    }

    /** Starts the player as Android would and lets its surface appear. */
    static ActivityController<VideoPlayActivity> player(Intent intent) {
        ActivityController<VideoPlayActivity> player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        Host.createSurface((SurfaceView) player.get().findViewById(R.id.SurfaceView));
        return player;
    }

    /** Plays intent and returns the title that the player shows before the user leaves it with back. */
    static String play(Intent intent) {
        ActivityController<VideoPlayActivity> player = player(intent);
        // The title is read before back, while the player is still showing the video.
        String title = ((TextView) player.get().findViewById(R.id.title)).getText().toString();
        player.get().onBackPressed();
        // Taking the player through to destroy means a later start in the same test begins with a
        // new activity.
        player.pause().stop().destroy();
        return title;
    }

    @Test
    public void rateDialogOpensTheStoreAndSavesTheRating() throws Exception {
        MainActivity activity = AppFixture.startMain(tmp.getRoot());
        // The test opens the dialog by calling this method directly.
        activity.displayRatingDialogue1();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Love Video Player?", text(dialog.findViewById(R.id.title1)));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's work is posted, so the looper must run before the store intent
        // appears. The intent is then checked as ACTION_VIEW on the app's package, and IS_RATE is
        // checked as saved as 1.
        idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith(activity.getPackageName()));
        assertEquals(1, preferences.getInt(activity, "IS_RATE"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void removeAdsSavesTodayOnlineAndAsksForANetworkOffline() throws Exception {
        MainActivity activity = AppFixture.startMain(tmp.getRoot());
        MainActivity.isAdDisplay = false;
        ConnectivityManager net = activity.getSystemService(ConnectivityManager.class);
        // Keeps the original network info so that it can be restored later in the test.
        android.net.NetworkInfo online = net.getActiveNetworkInfo();
        // A null active network makes ConnectionDetector report offline.
        shadowOf(net).setActiveNetworkInfo(null);
        String notConnected = activity.getString(R.string.not_connected);

        activity.OpenAdRemoveDialog();
        Dialog removeAd = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.remove_ad_text), text(removeAd.findViewById(R.id.text)));
        removeAd.findViewById(R.id.dialogButtonOK).performClick();
        Dialog offline = ShadowDialog.getLatestDialog();
        assertEquals(notConnected, text(offline.findViewById(R.id.text)));
        // While offline, nothing is saved: the date key is still "".
        assertEquals("", preferences.getFromUserDefaults(activity, "REMOVEADDATE"));

        offline.findViewById(R.id.dialogButtonOK).performClick();
        Dialog stillOffline = ShadowDialog.getLatestDialog();
        // OK on the offline dialog checks the network again. Still offline, it dismisses that
        // dialog and shows a new one.
        assertNotSame(offline, stillOffline);
        assertFalse(offline.isShowing());
        assertTrue(stillOffline.isShowing());
        assertEquals(notConnected, text(stillOffline.findViewById(R.id.text)));

        // Back online, OK reopens the remove-ads dialog, and OK there saves today's date as
        // dd-MM-yyyy.
        shadowOf(net).setActiveNetworkInfo(online);
        stillOffline.findViewById(R.id.dialogButtonOK).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.remove_ad_text), text(again.findViewById(R.id.text)));
        again.findViewById(R.id.dialogButtonOK).performClick();
        assertFalse(again.isShowing());
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()),
                preferences.getFromUserDefaults(activity, "REMOVEADDATE"));
    }

    @Test
    public void fileSizeUsesBinaryUnits() {
        // Zero and negative sizes both give "0".
        assertEquals("0", MainActivity.getFileSize(0));
        assertEquals("0", MainActivity.getFileSize(-5));
        // Units step by 1024. 1023 stays in bytes with a grouping comma; 1536 = 1.5 × 1024 gives
        // "1.5 KB"; 2 × 1024³ gives "2 GB". The 2L literal keeps that product from overflowing
        // int.
        assertEquals("1,023 B", MainActivity.getFileSize(1023));
        assertEquals("1 KB", MainActivity.getFileSize(1024));
        assertEquals("1.5 KB", MainActivity.getFileSize(1536));
        assertEquals("1 MB", MainActivity.getFileSize(1024 * 1024));
        assertEquals("2 GB", MainActivity.getFileSize(2L * 1024 * 1024 * 1024));
    }

    @Test
    public void searchFilterMatchesAnyPartOfTheTitleIgnoringCase() throws Exception {
        ArrayList<Video_Data> videos = new ArrayList<>();
        // "BEACH" matches "Summer Beach" and "beach ball" regardless of case, but not "Mountain".
        // An empty text then keeps all three.
        for (String title : Arrays.asList("Summer Beach", "beach ball", "Mountain")) {
            Video_Data video = new Video_Data();
            video.title = title;
            videos.add(video);
        }
        Search_Adapter adapter = new Search_Adapter(RuntimeEnvironment.getApplication(), videos);
        filter(adapter, "BEACH");
        assertEquals(2, adapter.getCount());
        filter(adapter, "");
        assertEquals(3, adapter.getCount());
    }
}
