/*
 * Drives the app's secondary screens, its album scan service and its helper classes under
 * Robolectric, using real album folders that each test first builds in a temporary folder.
 * Activities are built from the intents that earlier clicks started, and fragments are hosted into
 * live activities, after their static adapters are set the way a host activity would set them.
 * Tests then check rendered rows, started intents, dialogs and files on disk. Static helpers lay
 * out lists, tap rows and host fragments, and the main looper is idled before views are read so
 * that posted work has run. Other tests cover the Function queries and formatters and round-trip
 * the models through a Parcel and Java serialization.
 */
package com.demo.playvideo;

import static com.demo.playvideo.VideoListTest.app;
import static com.demo.playvideo.VideoListTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.demo.playvideo.Extra.Extra_activiry;
import com.demo.playvideo.Extra.Function;
import com.demo.playvideo.Extra.preferences;
import com.demo.playvideo.Model.AlbumDetail;
import com.demo.playvideo.Model.AlbumListModel;
import com.demo.playvideo.Model.Video_Data;
import com.demo.playvideo.Services.GetFileList;
import com.demo.playvideo.Ui.Activityes.ActivityAboutUs;
import com.demo.playvideo.Ui.Activityes.MainActivity;
import com.demo.playvideo.Ui.Activityes.VideoListActivity;
import com.demo.playvideo.Ui.Adapters.FilesGridAdapter;
import com.demo.playvideo.Ui.Fragments.AlbumListFragment;
import com.demo.playvideo.Ui.Fragments.VideoListFragmnet2;
import com.demo.playvideo.Ui.videoselected.SelectVideoActivity;
import com.demo.playvideo.Ui.videoselected.VideoList_Adapter;
import com.demo.playvideo.host.Host;
import com.demo.playvideo.host.MediaStoreProvider;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    /**
     * Each test gets a fresh root for its album folders, removed afterwards, so files from one
     * test never show up in another's scan.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Joins a row's folder name and video count so one assertEquals checks both, for example
     * "Camera | 1 Video".
     */
    static String row(View row) {
        return text(row, R.id.folder_name) + " | " + text(row, R.id.no_video);
    }

    /**
     * Idles the main looper first so pending adapter updates apply, then measures and lays out at
     * a fixed 480x2000; a ListView creates child views only during layout, so getChildCount would
     * be 0 without this.
     */
    static ListView laidOut(ListView list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    /**
     * Passes the child view, its position and its id as a real click would, then lays out again so
     * the children show the adapter's new contents. The index is used both as a child index and as
     * a position, which holds only while the first visible row is position 0.
     */
    static void tap(ListView list, int i) {
        list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
        laidOut(list);
    }

    /**
     * commitNow runs the transaction synchronously, so the fragment's view exists as soon as this
     * returns; a plain commit would leave getView null until the looper ran.
     */
    static View host(AppCompatActivity activity, Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    @Test
    public void videoCutterListsFoldersThenVideosAndPlaysTheChosenOne() throws Exception {
        AppFixture.album(tmp.getRoot(), "Holiday", "a.mp4", "b.mp4");
        AppFixture.album(tmp.getRoot(), "Camera", "c.mp4");
        MainActivity main = AppFixture.startMain(tmp.getRoot());
        main.findViewById(R.id.lin_video_cutter).performClick();
        // Builds the activity from the intent that the click started, so any extras the main
        // screen adds reach it.
        SelectVideoActivity activity = Robolectric.buildActivity(SelectVideoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        ListView list = laidOut(activity.findViewById(R.id.select_list));
        assertEquals(2, list.getChildCount());
        assertEquals("Camera | 1 Video", row(list.getChildAt(0)));
        assertEquals("Holiday | 2 Video", row(list.getChildAt(1)));

        // Position 1 is Holiday, because Camera is shown first.
        tap(list, 1);
        assertEquals("Holiday", text(activity.getWindow().getDecorView(), R.id.select_title));
        assertEquals(2, list.getChildCount());
        assertEquals("b", text(list.getChildAt(1), R.id.video_name));

        // The second tap picks b.mp4. The intent carries the full two-video list and the index 1,
        // rather than just the chosen file.
        tap(list, 1);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoListTest.P + "VideoPlayActivity", play.getComponent().getClassName());
        assertEquals("file", play.getStringExtra("type"));
        assertEquals(1, play.getIntExtra("position", -1));
        List<Video_Data> data = (List<Video_Data>) play.getSerializableExtra("data");
        assertEquals(2, data.size());
        assertEquals(new File(tmp.getRoot(), "Holiday/b.mp4").getAbsolutePath(), data.get(1).path);
    }

    /**
     * Builds videos with only a title set, which is all the search test below needs.
     */
    static ArrayList<Video_Data> titled(String... titles) {
        ArrayList<Video_Data> videos = new ArrayList<>();
        for (String title : titles) {
            Video_Data video = new Video_Data();
            video.title = title;
            videos.add(video);
        }
        return videos;
    }

    @Test
    public void videoCutterListSearchesTheVideosOfItsLatestFill() throws Exception {
        VideoList_Adapter adapter = new VideoList_Adapter(app(), titled("beach", "hill"), true);
        MainActivityTest.filter(adapter, "bea");
        adapter.addAll(titled("beach two", "river"), true);
        MainActivityTest.filter(adapter, "bea");
        assertEquals(1, adapter.getCount());
        assertEquals("beach two", ((Video_Data) adapter.getItem(0)).title);
    }

    @Test
    public void aboutUsShowsTheAppNameAndVersion() throws Exception {
        AppFixture.album(tmp.getRoot(), "Holiday", "a.mp4");
        VideoListActivity list = VideoListTest.openAlbum(tmp.getRoot());
        // Opens the about screen from the intent started by the video list's about_us menu item.
        View about = Robolectric.buildActivity(ActivityAboutUs.class, VideoListTest.menu(list, R.id.about_us))
                .setup().get().getWindow().getDecorView();
        assertEquals("Video Player", text(about, R.id.about_app_name));
        assertEquals("Version 1.0", text(about, R.id.about_version));
    }

    @Test
    public void albumListFragmentAndVideoListFragmnet2OpenWithTheirLayouts() throws Exception {
        File holiday = AppFixture.album(tmp.getRoot(), "Holiday", "a.mp4", "b.mp4");
        MainActivity main = AppFixture.startMain(tmp.getRoot());
        // Assigned before host, because commitNow builds the fragment's view immediately.
        AlbumListFragment.albumListAdapter = MainActivity.albumListAdapter;
        View albums = host(main, AlbumListFragment.newInstance("album"));
        RecyclerView rows = AppFixture.layout(albums.findViewById(R.id.album_recyclerview));
        assertEquals("Holiday | 2 Video", row(rows.getChildAt(0)));
        // With nothing selected, the bottom menu stays hidden.
        assertEquals(View.GONE, albums.findViewById(R.id.lin_bottom_menu).getVisibility());

        // The album opens sorted by title, so row 1 is "b", and the location label shows the album
        // folder's absolute path.
        View view = fragmnet2(VideoListTest.openAlbum(tmp.getRoot()));
        rows = AppFixture.layout(view.findViewById(R.id.Image_recyclerview_new));
        assertEquals("b", text(rows.getChildAt(1), R.id.video_name));
        assertEquals(holiday.getAbsolutePath(), text(view, R.id.location));
    }

    @Test
    public void albumListFragmentPropertiesCountTheSelectedAlbumsVideos() throws Exception {
        File holiday = AppFixture.album(tmp.getRoot(), "Holiday", "a.mp4", "b.mp4");
        AppFixture.album(tmp.getRoot(), "Camera", "c.mp4");
        View albums = albumListWith(AppFixture.startMain(tmp.getRoot()), "Holiday");
        albums.findViewById(R.id.menu_share).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("2 videos", text(dialog, R.id.contain_name));
        // The expected size is summed from the files on disk and formatted with the fragment's own
        // getFileSize, so the test does not depend on the size format.
        long size = new File(holiday, "a.mp4").length() + new File(holiday, "b.mp4").length();
        assertEquals(AlbumListFragment.getFileSize(size), text(dialog, R.id.totalsize_name));
    }

    /** Hosts AlbumListFragment on the start's albums, as a host would, and long-presses album's row. */
    static View albumListWith(MainActivity main, String album) {
        AlbumListFragment.albumListAdapter = MainActivity.albumListAdapter;
        View albums = host(main, AlbumListFragment.newInstance("album"));
        // Finds the row by album name rather than by position, then long-presses it, which the
        // callers rely on before they use the menu buttons.
        MainActivityTest.rowOf(AppFixture.layout(albums.findViewById(R.id.album_recyclerview)), album).performLongClick();
        return albums;
    }

    @Test
    public void albumListFragmentPropertiesAfterARefreshCountTheNewScan() throws Exception {
        AppFixture.album(tmp.getRoot(), "Holiday", "a.mp4");
        MainActivity main = AppFixture.startMain(tmp.getRoot());
        AppFixture.album(tmp.getRoot(), "Holiday", "b.mp4");
        main.findViewById(R.id.iv_action_refresh).performClick();
        Host.runStartedServices();
        albumListWith(main, "Holiday").findViewById(R.id.menu_share).performClick();
        assertEquals("2 videos", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.contain_name));
    }

    @Test
    public void albumListFragmentDeletesTheSelectedAlbumsVideos() throws Exception {
        File holiday = AppFixture.album(tmp.getRoot(), "Holiday", "a.mp4", "b.mp4");
        File camera = AppFixture.album(tmp.getRoot(), "Camera", "c.mp4");
        albumListWith(AppFixture.startMain(tmp.getRoot()), "Holiday").findViewById(R.id.menu_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets any work posted by the confirm click finish before the disk is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(holiday, "a.mp4").exists());
        assertFalse(new File(holiday, "b.mp4").exists());
        assertTrue(new File(camera, "c.mp4").exists());
    }

    /** Hosts VideoListFragmnet2 on the album's videos, with its arguments and adapter set as a host would. */
    static View fragmnet2(VideoListActivity activity) {
        // The video list comes from the "FilesList" extra that opening the album put on the
        // activity's intent.
        ArrayList<Video_Data> videos = (ArrayList<Video_Data>) activity.getIntent().getSerializableExtra("FilesList");
        VideoListFragmnet2.imagesListAdapter = new FilesGridAdapter(activity, activity, videos, 0);
        VideoListFragmnet2 fragment = VideoListFragmnet2.newInstance("page", null, "album");
        // The list and group_pos go into the arguments bundle after newInstance and before host,
        // while the fragment is still unattached, so its view creation sees them.
        fragment.getArguments().putSerializable("FilesList", videos);
        fragment.getArguments().putString("group_pos", "0");
        return host(activity, fragment);
    }

    @Test
    public void videoListFragmnet2DeletesTheChosenVideoAndDropsItsRow() throws Exception {
        File holiday = AppFixture.album(tmp.getRoot(), "Holiday", "a.mp4", "b.mp4", "c.mp4");
        preferences.saveSelectedIndex(app(), "selected_index", 2); // by size: c, b, a; the album opens by title
        View view = fragmnet2(VideoListTest.openAlbum(tmp.getRoot()));
        RecyclerView rows = AppFixture.layout(view.findViewById(R.id.Image_recyclerview_new));
        rows.getChildAt(0).performLongClick();
        view.findViewById(R.id.menu_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFixture.layout(rows);
        assertFalse(new File(holiday, "a.mp4").exists());
        assertTrue(new File(holiday, "c.mp4").exists());
        assertEquals(2, rows.getChildCount());
        assertEquals("c", text(rows.getChildAt(0), R.id.video_name));
    }

    @Test
    public void extraActivityOpensItsLayoutAndFinishesWithoutItsFixedFile() throws Exception {
        Host.useMediaFolder(tmp.getRoot());
        ActivityController<Extra_activiry> controller = Robolectric.buildActivity(Extra_activiry.class).setup();
        Extra_activiry activity = controller.get();
        assertTrue(activity.findViewById(R.id.SurfaceView) != null);
        assertTrue(activity.isFinishing());

        // The player is read from the static field before destroy, so its state check is made on
        // the same player object the activity used.
        MediaPlayer player = Extra_activiry.mediaPlayer;
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        // The executor field is private, so it is read through reflection; a rename of that field
        // would make getDeclaredField throw.
        Field ticks = Extra_activiry.class.getDeclaredField("myScheduledExecutorService");
        ticks.setAccessible(true);
        assertTrue(((ExecutorService) ticks.get(activity)).isShutdown());
    }

    /** Host's media store that also keeps each cursor it hands out, and whether the main thread asked. */
    public static class RecordingMediaStore extends MediaStoreProvider {
        /**
         * Static so the test can read what was recorded without holding the provider instance
         * Robolectric creates; the test clears it before use.
         */
        static final List<Cursor> cursors = new ArrayList<>();
        /**
         * |= keeps this true once any query has run on the main thread, even if later queries run
         * elsewhere.
         */
        static boolean askedOnMainThread;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Delegates to the host media store, then records the cursor so the test can later
            // check that every caller closed it.
            Cursor cursor = super.query(uri, projection, selection, args, sortOrder);
            cursors.add(cursor);
            askedOnMainThread |= Looper.myLooper() == Looper.getMainLooper();
            return cursor;
        }
    }

    @Test
    public void theAlbumScanRunsOffTheMainThreadAndEveryListClosesItsCursors() throws Exception {
        File holiday = AppFixture.album(tmp.getRoot(), "Holiday", "a.mp4", "b.mp4");
        Files.write(new File(holiday, "p.jpg").toPath(), new byte[]{1, 2, 3});
        Host.useMediaFolder(tmp.getRoot());
        // Registers the recording store under the "media" authority, so media queries from the
        // service and Function go through it.
        Robolectric.setupContentProvider(RecordingMediaStore.class, "media");
        // The lists are static, so they are reset in case an earlier test used the provider.
        RecordingMediaStore.cursors.clear();
        RecordingMediaStore.askedOnMainThread = false;
        List<Object> sent = new ArrayList<>();
        // The service posts its albums to this static handler; msg.obj is the album list.
        MainActivity.VideoFragment_Handler = new Handler(Looper.getMainLooper(), msg -> sent.add(msg.obj));
        app().startService(new Intent(app(), GetFileList.class).putExtra("action", "video"));
        Host.runStartedServices();
        assertEquals(1, ((List<?>) sent.get(0)).size());
        assertFalse(RecordingMediaStore.askedOnMainThread);

        for (String action : new String[]{"photo", "album"}) {
            app().startService(new Intent(app(), GetFileList.class).putExtra("action", action));
        }
        Host.runStartedServices();
        Robolectric.buildService(GetFileList.class).create().get().GetAllVideos();
        // Saving Holiday's path as JSON switches the folder on; without saved paths, getAllVideo
        // returns nothing.
        preferences.setPaths(app(), new Gson().toJson(Arrays.asList(holiday.getPath())));
        Function function = new Function(app());
        assertEquals(2, function.getAllVideo().size());
        function.getSpcificAllVideo(); // reads the cutter's own folder, which is empty here
        assertEquals(2, function.getAllVideoBysize().size());
        assertEquals(2, function.getVideoFolder().get(0).No_of_Video);
        assertEquals(2, function.getVideoData(Function.getBucketId(holiday.getPath())).size());
        for (Cursor cursor : RecordingMediaStore.cursors) assertTrue(cursor.isClosed());
    }

    @Test
    public void getFileListOtherActionsSendNoAlbums() throws Exception {
        AppFixture.album(tmp.getRoot(), "Holiday", "a.mp4");
        Host.useMediaFolder(tmp.getRoot());
        List<Integer> sent = new ArrayList<>();
        MainActivity.VideoFragment_Handler = new Handler(Looper.getMainLooper(), msg -> sent.add(msg.what));
        // Includes a null action. Of the four started services, only the "video" one may post, and
        // it posts message code 21.
        for (String action : new String[]{"photo", "album", null, "video"}) {
            app().startService(new Intent(app(), GetFileList.class).putExtra("action", action));
        }
        Host.runStartedServices();
        assertEquals(Arrays.asList(21), sent); // only "video" posts its albums
    }

    @Test
    public void getAllVideoKeepsOnlyVideosUnderASwitchedOnPath() throws Exception {
        File holiday = AppFixture.album(tmp.getRoot(), "Holiday", "b.mp4", "a.mp4");
        File camera = AppFixture.album(tmp.getRoot(), "Camera", "c.mp4");
        Host.useMediaFolder(tmp.getRoot());
        Function function = new Function(app());
        // No paths are saved yet, so no folder is switched on and the list is empty.
        assertTrue(function.getAllVideo().isEmpty());

        preferences.setPaths(app(), new Gson().toJson(Arrays.asList(holiday.getPath(), camera.getPath())));
        // A saved flag of "1" turns Camera off. The titles come back as a.mp4, b.mp4 even though b
        // was created first, so the list is sorted by title.
        preferences.save_dialog_path(app(), camera.getPath(), "1");
        List<String> titles = new ArrayList<>();
        for (Video_Data v : function.getAllVideo()) titles.add(v.title);
        assertEquals(Arrays.asList("a.mp4", "b.mp4"), titles);

        // Setting the flag back to "0" switches Camera on again, giving all 3 videos.
        preferences.save_dialog_path(app(), camera.getPath(), "0");
        assertEquals(3, function.getAllVideo().size());
    }

    @Test
    public void folderAndSizeListsReadOnlyTheSwitchedOnSavedFolders() throws Exception {
        File holiday = AppFixture.album(tmp.getRoot(), "Holiday", "a.mp4");
        File camera = AppFixture.album(tmp.getRoot(), "Camera", "c.mp4");
        Host.useMediaFolder(tmp.getRoot());
        String other = new File(tmp.getRoot(), "Other").getPath();
        // Other is saved but has no folder on disk. Holiday and Other are flagged "1" and so are
        // off, which leaves Camera as the only source for both the size list and the folder list.
        preferences.setPaths(app(), new Gson().toJson(Arrays.asList(holiday.getPath(), camera.getPath(), other)));
        preferences.save_dialog_path(app(), holiday.getPath(), "1");
        preferences.save_dialog_path(app(), other, "1");
        Function function = new Function(app());
        List<String> names = new ArrayList<>();
        for (Video_Data v : function.getAllVideoBysize()) names.add(v.title);
        for (Video_Data v : function.getVideoFolder()) names.add(v.bucket_name);
        assertEquals(Arrays.asList("c.mp4", "Camera"), names);
    }

    @Test
    public void functionFormatsSizesAndDurations() {
        Function function = new Function(app());
        // 1024 bytes stays in B, so KB starts above 1024; 1536 gives 1.5 KB, and 5 * 512 * 1024 =
        // 2621440 gives 2.5 MB.
        assertEquals("1024.0 B", function.humanReadableByteCount(1024));
        assertEquals("1.5 KB", function.humanReadableByteCount(1536));
        assertEquals("2.5 MB", function.humanReadableByteCount(5L * 512 * 1024));
        // 65999 ms is 65 s with the 999 ms dropped, shown as "01:05" with no hour field; 3725000
        // ms is 1 h 2 min 5 s, with the hour not zero-padded.
        assertEquals("01:05", function.getDuration(65999));
        assertEquals("1:02:05", function.getDuration(3725000));
    }

    @Test
    public void modelsSurviveParcelAndSerialization() throws Exception {
        // The parcel is written by hand in the order the CREATOR reads it: name, path, then the
        // string list. setDataPosition(0) rewinds before each read, and a second pass checks that
        // writeToParcel keeps that same order.
        Parcel p = Parcel.obtain();
        p.writeString("Holiday");
        p.writeString("/m/Holiday");
        p.writeStringList(Arrays.asList("/m/Holiday/a.mp4"));
        p.setDataPosition(0);
        AlbumListModel model = AlbumListModel.CREATOR.createFromParcel(p);
        p = Parcel.obtain();
        model.writeToParcel(p, 0);
        p.setDataPosition(0);
        AlbumListModel copy = AlbumListModel.CREATOR.createFromParcel(p);
        assertEquals("Holiday /m/Holiday [/m/Holiday/a.mp4]", copy.foldername + " " + copy.folderpath + " " + copy.innerfilePath);

        Video_Data video = new Video_Data();
        video.path = "/m/Holiday/a.mp4";
        video.duration = 2000;
        AlbumDetail album = new AlbumDetail();
        album.foldername = "Holiday";
        album.pathlist = new ArrayList<>(Arrays.asList(video));
        // An AlbumDetail holding a Video_Data list goes through Java serialization, so both
        // classes must serialize, with path and duration surviving inside the nested list.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(album);
        AlbumDetail back = (AlbumDetail) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("Holiday", back.foldername);
        assertEquals(video.path + " 2000", back.pathlist.get(0).path + " " + back.pathlist.get(0).duration);
    }
}
