/*
 * Drives VideoListActivity through the UI as a user would. AppFixture builds an album and starts
 * MainActivity; the first album row is clicked, and the intent that click would start is used to
 * build the list activity by hand. Static helpers read row text, find the fragment's location
 * view, click menu items and tap MaterialDialog rows. Tests cover row fields and highlighting from
 * saved preferences, multi-select share and delete, the sort and field dialogs and what they save,
 * menu intents, the network stream dialog and Last play. Preferences are saved before openAlbum,
 * because the list is read when the activity is built.
 */
package com.demo.playvideo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.demo.playvideo.Extra.preferences;
import com.demo.playvideo.Ui.Activityes.MainActivity;
import com.demo.playvideo.Ui.Activityes.VideoListActivity;
import com.demo.playvideo.host.Host;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Joined with a simple class name, it is compared with the class name in a started intent's
     * component.
     */
    static final String P = "com.demo.playvideo.Ui.Activityes.";

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens the first album as a user does. */
    static VideoListActivity openAlbum(File folder) throws Exception {
        // Only the first album row is clicked, so the album under folder must be the first one
        // shown.
        MainActivity main = AppFixture.startMain(folder);
        ((RecyclerView) main.findViewById(R.id.album_recyclerview)).getChildAt(0).performClick();
        // Robolectric records the intent instead of starting it, so the activity is built from it
        // here.
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Called for its layout step, so the rows exist before callers read them; the returned
        // list is not used.
        rows(activity);
        return activity;
    }

    static RecyclerView rows(VideoListActivity activity) {
        // Every row read in these tests goes through this call, including reads after a sort or
        // delete.
        return AppFixture.layout(activity.findViewById(R.id.Image_recyclerview2));
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static List<String> names(VideoListActivity activity) {
        RecyclerView list = rows(activity);
        List<String> names = new ArrayList<>();
        // getChildCount counts laid-out child views, not adapter items.
        for (int i = 0; i < list.getChildCount(); i++) names.add(text(list.getChildAt(i), R.id.video_name));
        return names;
    }

    static View location(VideoListActivity activity) {
        // The location view belongs to the fragment in video_list_container, not to the activity
        // layout.
        return activity.getSupportFragmentManager().findFragmentById(R.id.video_list_container).getView().findViewById(R.id.location);
    }

    static Intent menu(VideoListActivity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
        // Null when the clicked item started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void tap(MaterialDialog dialog, int... items) {
        // Indices are clicked in the given order and each click toggles its row; the list is laid
        // out again before each click.
        for (int i : items) AppFixture.layout(dialog.getRecyclerView()).getChildAt(i).performClick();
        // Idled once after all clicks, so anything the dialog posted has run before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<Integer> fields() {
        // The order matches the field dialog's rows 0 to 5. A shown field reads as its row index
        // and a hidden one as a tens value; extension, at row 2, reads 2 when shown and 30 when
        // hidden.
        return Arrays.asList(preferences.getThumbnail(app(), "thumbnail"), preferences.getLength(app(), "length"),
                preferences.getFileExtention(app(), "file_extention"), preferences.getResolution(app(), "resolution"),
                preferences.getLocation(app(), "location"), preferences.getSize(app(), "size"));
    }

    @Test
    public void albumListsItsVideosWithTheChosenFieldsAndTheLastPlayedHighlighted() throws Exception {
        File album = AppFixture.album(tmp.getRoot(), "Holiday", "a.mp4", "b.mp4");
        // Each value equals the field's dialog row, which turns extension, resolution and location
        // on.
        preferences.saveFileExtention(app(), "file_extention", 2);
        preferences.saveResolution(app(), "resolution", 3);
        preferences.saveLocation(app(), "location", 4);
        // Marks b.mp4 as the last video played in Holiday, which the accent color check below
        // depends on.
        preferences.saveSettings(app(), "Holiday", "b.mp4");
        VideoListActivity activity = openAlbum(tmp.getRoot());

        RecyclerView list = rows(activity);
        assertEquals(2, list.getChildCount());
        View a = list.getChildAt(0), b = list.getChildAt(1);
        assertEquals("a.mp4", text(a, R.id.video_name));
        // a.mp4 lasts 2 s.
        assertEquals("00:02", text(a, R.id._time));
        // 2637 B / 1024 is about 2.58, shown as "2.6 KB".
        assertEquals("2.6 KB", text(a, R.id.size));
        assertEquals("64x48", text(a, R.id.resolution));
        assertEquals("96x64", text(b, R.id.resolution));
        // The expected text is built with the same pattern and the default locale, so it matches
        // the real file time on any machine.
        assertEquals(new SimpleDateFormat("MMM dd", Locale.getDefault()).format(new File(album, "a.mp4").lastModified()),
                text(a, R.id.date));
        assertEquals(View.VISIBLE, location(activity).getVisibility());
        assertEquals(album.getAbsolutePath(), ((TextView) location(activity)).getText().toString());

        int accent = ContextCompat.getColor(activity, R.color.colorAccent);
        assertEquals(accent, ((TextView) b.findViewById(R.id.video_name)).getCurrentTextColor());
        // Only the last-played row gets the accent color.
        assertFalse(accent == ((TextView) a.findViewById(R.id.video_name)).getCurrentTextColor());
    }

    @Test
    public void selectedVideosAreSharedAndDeleted() throws Exception {
        File album = AppFixture.album(tmp.getRoot(), "Holiday", "a.mp4", "b.mp4");
        VideoListActivity activity = openAlbum(tmp.getRoot());
        View bar = activity.findViewById(R.id.toolbar_bottom);

        // A long press starts selection mode and shows the bottom bar.
        rows(activity).getChildAt(0).performLongClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        activity.findViewById(R.id.menu_allselect).performClick();
        activity.findViewById(R.id.menu_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        // Both files are sent as file URIs, in row order.
        assertEquals(Arrays.asList(Uri.fromFile(new File(album, "a.mp4")), Uri.fromFile(new File(album, "b.mp4"))),
                share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        // Only b ends up deleted, so the earlier select-all does not carry into this new
        // selection.
        rows(activity).getChildAt(1).performLongClick();
        activity.findViewById(R.id.menu_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog posts its button's click
        // Services started by the delete flow run here, before the file and media store checks.
        Host.runStartedServices();

        assertTrue(new File(album, "a.mp4").exists());
        assertFalse(new File(album, "b.mp4").exists());
        try (Cursor c = app().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            // The media store must lose b's entry as well, leaving one row.
            assertEquals(1, c.getCount());
        }
        assertEquals(View.GONE, bar.getVisibility());
        // Names show without extension because the extension field is off by default.
        assertEquals(Arrays.asList("a"), names(activity));
    }

    /**
     * The same long-press, delete and confirm steps as above, for one row; selection holds only
     * that row.
     */
    static void deleteRow(VideoListActivity activity, int row) throws Exception {
        rows(activity).getChildAt(row).performLongClick();
        activity.findViewById(R.id.menu_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Host.runStartedServices();
    }

    @Test
    public void deleteUnderAnotherSortOrderDeletesTheChosenVideo() throws Exception {
        File album = AppFixture.album(tmp.getRoot(), "Holiday", "a.mp4", "b.mp4", "c.mp4");
        preferences.saveSelectedIndex(app(), "selected_index", 2); // by size: c, b, a; the album opens by title
        VideoListActivity activity = openAlbum(tmp.getRoot());
        // Row 0 is a.mp4 because the album first opens by title. After the delete, the rows show
        // the saved size order, c then b.
        deleteRow(activity, 0);
        assertFalse(new File(album, "a.mp4").exists());
        assertTrue(new File(album, "c.mp4").exists());
        assertEquals(Arrays.asList("c", "b"), names(activity));
    }

    @Test
    public void deletingTheDevicesLastVideoEmptiesTheList() throws Exception {
        AppFixture.album(tmp.getRoot(), "Holiday", "a.mp4");
        VideoListActivity activity = openAlbum(tmp.getRoot());
        deleteRow(activity, 0);
        // Deleting the only video must leave no rows, not a stale one.
        assertEquals(Arrays.asList(), names(activity));
    }

    @Test
    public void sortBySizeIsSavedAndReordersTheRows() throws Exception {
        AppFixture.album(tmp.getRoot(), "Holiday", "a.mp4", "b.mp4", "c.mp4");
        VideoListActivity activity = openAlbum(tmp.getRoot());
        // The album opens in title order.
        assertEquals(Arrays.asList("a", "b", "c"), names(activity));

        shadowOf(activity).clickMenuItem(R.id.sort_by);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Row 2 of the dialog is Size, the same index that gets saved.
        assertEquals("Size", dialog.getItems().get(2).toString());
        tap(dialog, 2);

        assertEquals(2, preferences.getSelectedIndex(app(), "selected_index"));
        // Sizes 4501, 3720 and 2637 B give c, b, a.
        assertEquals(Arrays.asList("c", "b", "a"), names(activity));
    }

    @Test
    public void fieldsChoiceIsSavedPerFieldAndRedrawsTheRows() throws Exception {
        AppFixture.album(tmp.getRoot(), "Holiday", "a.mp4", "b.mp4");
        VideoListActivity activity = openAlbum(tmp.getRoot());
        // Size is shown by default.
        assertEquals(View.VISIBLE, rows(activity).getChildAt(0).findViewById(R.id.size).getVisibility());
        assertEquals(Arrays.asList("a", "b"), names(activity));
        // AsyncTasks run inline from here on, so the redraw after the dialog finishes before the
        // checks.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        shadowOf(activity).clickMenuItem(R.id.fields);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The default choice is thumbnail, length and size.
        assertEquals(Arrays.asList(0, 1, 5), Arrays.asList(dialog.getSelectedIndices()));
        tap(dialog, 2, 3, 4, 5); // extension, resolution and location on, size off
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A saved choice of ticked rows ends with a colon; the default saved below, "0:1:5", has
        // none.
        assertEquals("0:1:2:3:4:", preferences.getMultiSelectedIndex(app(), "multiselected_index"));
        // Size, at row 5, is off and reads 60.
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 60), fields());
        assertEquals("Data Change", ShadowToast.getTextOfLatestToast());
        View row = rows(activity).getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.resolution).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.size).getVisibility());
        assertEquals(View.VISIBLE, location(activity).getVisibility());
        // With the extension field on, names include it.
        assertEquals(Arrays.asList("a.mp4", "b.mp4"), names(activity));

        // The saved choice is read back; unticking every field saves the default choice.
        shadowOf(activity).clickMenuItem(R.id.fields);
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), Arrays.asList(dialog.getSelectedIndices()));
        // Unticks the five rows left ticked, so no field is chosen.
        tap(dialog, 0, 1, 2, 3, 4);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0:1:5", preferences.getMultiSelectedIndex(app(), "multiselected_index"));
        // The default brings back thumbnail, length and size; extension, resolution and location
        // read 30, 40 and 50.
        assertEquals(Arrays.asList(0, 1, 30, 40, 50, 5), fields());
        assertEquals(View.GONE, location(activity).getVisibility());
    }

    @Test
    public void menuOpensSettingsShareRateAndAboutAndShowsTheVersion() throws Exception {
        AppFixture.album(tmp.getRoot(), "Holiday", "a.mp4");
        VideoListActivity activity = openAlbum(tmp.getRoot());
        // The version comes from the menu item's title.
        assertEquals("Version (V 1.0)", ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.version).getTitle().toString());

        assertEquals(P + "SettingActivity", menu(activity, R.id.settings).getComponent().getClassName());
        Intent chooser = menu(activity, R.id.shareus);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the end of the shared text is checked: the store details path with the package id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.demo.playvideo"));
        Intent rate = menu(activity, R.id.rate_us);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.demo.playvideo", rate.getDataString());
        assertEquals(P + "ActivityAboutUs", menu(activity, R.id.about_us).getComponent().getClassName());
    }

    /**
     * The dialog is returned so callers can check whether it closed.
     */
    static Dialog stream(VideoListActivity activity, String url) {
        shadowOf(activity).clickMenuItem(R.id.NetworkStream);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_url)).setText(url);
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        return dialog;
    }

    @Test
    public void networkStreamPlaysAValidUrlRejectsAnInvalidOneAndNeedsANetwork() throws Exception {
        AppFixture.album(tmp.getRoot(), "Holiday", "a.mp4");
        VideoListActivity activity = openAlbum(tmp.getRoot());

        // A valid URL closes the dialog and starts the player with type "URL" and the address in
        // "VURL".
        Dialog dialog = stream(activity, "https://example.com/v.mp4");
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(P + "VideoPlayActivity", play.getComponent().getClassName());
        assertEquals("URL", play.getStringExtra("type"));
        assertEquals("https://example.com/v.mp4", play.getStringExtra("VURL"));
        assertFalse(dialog.isShowing());

        // Text that is not a URL shows a toast and starts nothing.
        stream(activity, "example dot com");
        assertEquals("Video url is invalid.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With no active network the dialog stays open, and a second dialog shows the
        // not_connected text.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        dialog = stream(activity, "https://example.com/v.mp4");
        assertTrue(dialog.isShowing());
        Dialog offline = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.not_connected), text(offline.getWindow().getDecorView(), R.id.text));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void lastPlayOpensThePlayerOnTheLastPlayedList() throws Exception {
        AppFixture.album(tmp.getRoot(), "Holiday", "a.mp4", "b.mp4");
        VideoListActivity activity = openAlbum(tmp.getRoot());

        // Last play opens the player at position 0 of group "0".
        activity.findViewById(R.id.lin_last_play).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(P + "VideoPlayActivity", play.getComponent().getClassName());
        assertEquals("lastplay", play.getStringExtra("type"));
        assertEquals("0", play.getStringExtra("group"));
        assertEquals(0, play.getIntExtra("position", -1));
    }
}
