// Stand-in for the Android host's media store (authority "media"), not app code. Under Robolectric
// there is no media scanner or MediaProvider, so this provider scans one folder (root) the way the
// scanner would, one row per file with values read from the file itself (size, dates, mime type and,
// for MP4 videos, duration, width and height from the movie and track headers), and answers
// queries and deletes through an in-memory SQLite table as the real provider does.
package com.demo.playvideo.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore.Files.FileColumns;

import org.mp4parser.IsoFile;
import org.mp4parser.boxes.iso14496.part12.MovieBox;
import org.mp4parser.boxes.iso14496.part12.MovieHeaderBox;
import org.mp4parser.boxes.iso14496.part12.TrackBox;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class MediaStoreProvider extends ContentProvider {
    /** The folder that plays the device's external storage; null means no media. */
    static File root;

    public static void setRoot(File folder) {
        root = folder;
    }

    private static final int FILES = 1, VIDEO = 2, IMAGES = 3, AUDIO = 4, THUMBNAILS = 5;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        String[] paths = {"file", "video/media", "images/media", "audio/media", "video/thumbnails"};
        for (int i = 0; i < paths.length; i++) {
            // Only the "external" volume is registered, so any URI under "internal" or another
            // volume name fails in match(); Android's media store also answers for its internal
            // volume.
            MATCHER.addURI("media", "external/" + paths[i], i + 1);
            MATCHER.addURI("media", "external/" + paths[i] + "/#", i + 1);
        }
    }

    private static final Map<String, String> MIME = new HashMap<>();

    static {
        String[] pairs = {"mp4", "video/mp4", "m4v", "video/x-m4v", "3gp", "video/3gpp", "mkv", "video/x-matroska",
                "webm", "video/webm", "avi", "video/avi", "mov", "video/quicktime", "ts", "video/mp2ts",
                "flv", "video/x-flv", "wmv", "video/x-ms-wmv", "jpg", "image/jpeg", "jpeg", "image/jpeg",
                "png", "image/png", "gif", "image/gif", "webp", "image/webp", "bmp", "image/bmp",
                "mp3", "audio/mpeg", "m4a", "audio/mp4", "aac", "audio/aac", "wav", "audio/x-wav",
                "ogg", "audio/ogg", "flac", "audio/flac", "txt", "text/plain"};
        for (int i = 0; i < pairs.length; i += 2) MIME.put(pairs[i], pairs[i + 1]);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE NOT NULL,"
                + " _display_name TEXT, title TEXT, bucket_id TEXT, bucket_display_name TEXT, _size INTEGER,"
                + " datetaken INTEGER, date_added INTEGER, date_modified INTEGER, mime_type TEXT,"
                + " media_type INTEGER, duration INTEGER, width INTEGER, height INTEGER, resolution TEXT)");
        db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY, _data TEXT, video_id INTEGER, kind INTEGER)");
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        int match = match(uri);
        if (match == THUMBNAILS) {
            return db.query("thumbnails", projection, selection, selectionArgs, null, null, sortOrder);
        }
        // Unlike Android, where a new file shows up only after the media scanner has run, each
        // query of the files table rescans the root folder first, so rows always match the folder
        // at query time.
        sync();
        List<String> args = new ArrayList<>();
        String where = restrict(uri, match, selection, selectionArgs, args);
        Cursor cursor = db.query("files", projection, where, args.toArray(new String[0]), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /** Deletes the matching rows and their files, as the real media store does; returns the count. */
    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = match(uri);
        if (match == THUMBNAILS) return db.delete("thumbnails", selection, selectionArgs);
        sync();
        List<String> args = new ArrayList<>();
        String where = restrict(uri, match, selection, selectionArgs, args);
        String[] whereArgs = args.toArray(new String[0]);
        try (Cursor c = db.query("files", new String[]{"_data"}, where, whereArgs, null, null, null)) {
            while (c.moveToNext()) new File(c.getString(0)).delete();
        }
        int count = db.delete("files", where, whereArgs);
        if (count > 0) getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, where Android's media store returns a MIME type for its media URIs.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Android's media store accepts inserts; here every insert throws, so rows come only from
        // the folder scan in sync().
        throw new UnsupportedOperationException("insert is not supported by this stand-in: " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Android's media store accepts updates; here every update throws.
        throw new UnsupportedOperationException("update is not supported by this stand-in: " + uri);
    }

    private static int match(Uri uri) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) throw new UnsupportedOperationException("Unknown or unsupported URL: " + uri);
        return match;
    }

    /** The caller's selection, narrowed to the URI's media type and id; the values go into args. */
    private static String restrict(Uri uri, int match, String selection, String[] selectionArgs, List<String> args) {
        List<String> parts = new ArrayList<>();
        if (selection != null && !selection.isEmpty()) parts.add("(" + selection + ")");
        if (selectionArgs != null) args.addAll(Arrays.asList(selectionArgs));
        int type = match == VIDEO ? FileColumns.MEDIA_TYPE_VIDEO : match == IMAGES ? FileColumns.MEDIA_TYPE_IMAGE
                : match == AUDIO ? FileColumns.MEDIA_TYPE_AUDIO : -1;
        if (type >= 0) {
            parts.add("media_type=?");
            args.add(String.valueOf(type));
        }
        if (uri.getPathSegments().size() == (match == FILES ? 3 : 4)) { // ends in an id
            parts.add("_id=?");
            args.add(uri.getLastPathSegment());
        }
        return parts.isEmpty() ? null : String.join(" AND ", parts);
    }

    /** Brings the table in line with the folder, as the scanner would: new files in, gone files out. */
    private void sync() {
        Map<String, long[]> known = new HashMap<>();
        try (Cursor c = db.query("files", new String[]{"_data", "_size", "date_modified"}, null, null, null, null, null)) {
            while (c.moveToNext()) known.put(c.getString(0), new long[]{c.getLong(1), c.getLong(2)});
        }
        Set<String> seen = new HashSet<>();
        List<File> found = new ArrayList<>();
        if (root != null) collect(root.getAbsoluteFile(), found);
        for (File f : found) {
            String path = f.getAbsolutePath();
            seen.add(path);
            long[] old = known.get(path);
            if (old == null) {
                db.insert("files", null, scan(f));
            } else if (old[0] != f.length() || old[1] != f.lastModified() / 1000) {
                db.update("files", scan(f), "_data=?", new String[]{path});
            }
        }
        for (String path : known.keySet()) {
            if (!seen.contains(path)) db.delete("files", "_data=?", new String[]{path});
        }
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) return;
        Arrays.sort(children);
        for (File f : children) {
            if (f.getName().startsWith(".")) continue; // the scanner skips hidden entries
            if (f.isDirectory()) collect(f, out);
            else if (f.isFile()) out.add(f);
        }
    }

    /** One row's values, read from the file. */
    static ContentValues scan(File f) {
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        String mime = MIME.get(ext);
        File parent = f.getAbsoluteFile().getParentFile();
        ContentValues v = new ContentValues();
        v.put("_data", f.getAbsolutePath());
        v.put("_display_name", name);
        v.put("title", dot < 0 ? name : name.substring(0, dot));
        v.put("bucket_id", String.valueOf(parent.getAbsolutePath().toLowerCase().hashCode()));
        v.put("bucket_display_name", parent.getName());
        v.put("_size", f.length());
        v.put("datetaken", f.lastModified());                 // milliseconds
        // Taken from the file's modification time, whereas Android's media store records when the
        // row was added.
        v.put("date_added", f.lastModified() / 1000);         // seconds
        v.put("date_modified", f.lastModified() / 1000);      // seconds
        v.put("mime_type", mime);
        int type = FileColumns.MEDIA_TYPE_NONE;
        if (mime != null && mime.startsWith("video/")) type = FileColumns.MEDIA_TYPE_VIDEO;
        else if (mime != null && mime.startsWith("image/")) type = FileColumns.MEDIA_TYPE_IMAGE;
        else if (mime != null && mime.startsWith("audio/")) type = FileColumns.MEDIA_TYPE_AUDIO;
        v.put("media_type", type);
        if (type == FileColumns.MEDIA_TYPE_VIDEO) {
            // Duration, width and height come only from MP4-family headers, so a video in another
            // container, such as mkv or webm, gets no duration or size here, where Android reads
            // them for any format its decoders support.
            int[] video = readVideo(f);
            if (video != null) {
                v.put("duration", video[0]);
                v.put("width", video[1]);
                v.put("height", video[2]);
                v.put("resolution", video[1] + "x" + video[2]);
            }
        }
        return v;
    }

    /**
     * Reads {duration ms, width, height} from an MP4/3GP/MOV file: the movie header's duration over
     * its timescale and the first video track's header size. Null when the file cannot be read so.
     */
    static int[] readVideo(File f) {
        try (IsoFile iso = new IsoFile(f)) {
            MovieBox moov = iso.getMovieBox();
            if (moov == null || moov.getMovieHeaderBox() == null) return null;
            MovieHeaderBox mvhd = moov.getMovieHeaderBox();
            if (mvhd.getTimescale() <= 0) return null;
            int duration = (int) (mvhd.getDuration() * 1000 / mvhd.getTimescale());
            int width = 0, height = 0;
            for (TrackBox track : moov.getBoxes(TrackBox.class)) {
                if (track.getMediaBox() != null && track.getMediaBox().getHandlerBox() != null
                        && "vide".equals(track.getMediaBox().getHandlerBox().getHandlerType())) {
                    width = (int) track.getTrackHeaderBox().getWidth();
                    height = (int) track.getTrackHeaderBox().getHeight();
                    break;
                }
            }
            return new int[]{duration, width, height};
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }
}
