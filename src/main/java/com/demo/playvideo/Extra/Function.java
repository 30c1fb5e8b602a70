/*
 * Reads videos on external storage from Android's MediaStore and turns each row into a Video_Data,
 * either one entry per video or one entry per bucket (folder). The saved folder list lives in
 * preferences as a JSON string: Gson parses it into no_of_path through getpaths, or into
 * pathStringArrayList through getGsonData. Those paths decide which rows are kept or which queries
 * run. The list builders call getThumbnailPathForLocalFile for each row, and getVideoFolder calls
 * get_noof_video and get_bucket_size for each row, so one listing can issue many extra queries on
 * the calling thread. Static comparators order the results, and small helpers format byte counts
 * and millisecond durations and scale bitmaps.
 */
package com.demo.playvideo.Extra;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;

import com.demo.playvideo.Model.Video_Data;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

/**
 * Each instance keeps state that its methods share: the Context used for every query and
 * preference read, the two parsed path lists, and the Video_Data being built for the current row.
 */
public class Function {
    Context context;
    Gson gson = new Gson();
    /**
     * Built once, when the class loads, from the external storage root plus a fixed folder name.
     * It must stay declared above VideoAlbum_BUCKET_ID, because static fields are set in text
     * order and that id is derived from this value.
     */
    public final static String VideoAlbum_BUCKET_NAME = Environment.
            getExternalStorageDirectory().toString() + "/Video_Cutter";
    /**
     * Derived with getBucketId from the lower-cased folder path. getSpcificAllVideo matches it
     * against the BUCKET_ID column, so a match depends on the media store deriving its bucket ids
     * in the same way.
     */
    public final static String VideoAlbum_BUCKET_ID = getBucketId(VideoAlbum_BUCKET_NAME);
    ConnectionDetector cd;
    /**
     * getAllVideo refreshes this from ConnectionDetector each time it runs.
     */
    Boolean isInternetPresent = false;
    /**
     * Holds the row currently being built in getAllVideo and getSpcificAllVideo. Each row gets a
     * new object, so the entries already added to a list are not overwritten later.
     */
    Video_Data video_data;
    /**
     * Filled by getpaths. It starts empty, and it keeps its old contents when nothing is saved.
     * With an empty list, the path filter in getAllVideo and getSpcificAllVideo adds no rows at
     * all.
     */
    ArrayList<String> no_of_path = new ArrayList<>();
    /**
     * getGsonData replaces this list on every call. getVideoFolder and getAllVideoBysize loop over
     * it, one query per enabled entry.
     */
    ArrayList<String> pathStringArrayList = new ArrayList<>();
    /**
     * Java erases generic types, so the anonymous TypeToken subclass is needed to capture
     * List<String>. Without it Gson could not parse the saved JSON array into a list of strings.
     */
    Type type = new TypeToken<List<String>>() {
    }.getType();

    /**
     * Loads the saved folder list into no_of_path. If the stored string is empty, the field keeps
     * its previous value. The preference is read twice: once for the test and once to parse.
     */
    public void getpaths() {
        if (!preferences.getPaths(context).equals("")) {
            no_of_path = gson.fromJson(preferences.getPaths(context), type);
        }
    }

    public Function(Context context) {
        this.context = context;
    }

    /**
     * Lower-cases the name and returns its String.hashCode as a decimal string. Because of the
     * lower-casing, "/A/B" and "/a/b" give the same id. The hash is a signed int, so the string
     * may begin with a minus sign.
     */
    public static String getBucketId(String bucketName) {
        return String.valueOf(bucketName.toLowerCase().hashCode());
    }


    /**
     * Returns every video that lies under an enabled saved path, sorted by file name. The query
     * asks the store to sort by display name, but the rows are sorted again by stringTitle after
     * the loop. stringTitle compares the title field, which this method fills from DISPLAY_NAME,
     * so both orders are by file name. If the query returns null, the result is an empty list.
     */
    public ArrayList<Video_Data> getAllVideo() {
        cd = new ConnectionDetector(context);

        isInternetPresent = cd.isConnectingToInternet();

        String title;
        String data;
        String bucket_id;
        String bucket_name;
        String mime_type;
        String display_name;
        String video_id;
        String size;
        String video_thumnail;
        long date1;
        int duration;
        int width;
        int height;
        ArrayList<Video_Data> videoDatas = new ArrayList<>();

        // The reads below look up each column by name with getColumnIndex, so a column has to be
        // in this projection for its value to be read.
        final String[] columns = {MediaStore.Video.VideoColumns.DATA
                , MediaStore.Video.Media.BUCKET_DISPLAY_NAME
                , MediaStore.Video.Media.BUCKET_ID
                , MediaStore.Video.Media._ID
                , MediaStore.Video.Media.SIZE
                , MediaStore.Video.Media.DATE_TAKEN
                , MediaStore.Video.Media.RESOLUTION
                , MediaStore.Video.Media.HEIGHT
                , MediaStore.Video.Media.WIDTH
                , MediaStore.Video.VideoColumns.TITLE
                , MediaStore.Video.VideoColumns.DURATION
                , MediaStore.Video.VideoColumns.TITLE
                , MediaStore.Video.Media.MIME_TYPE
                , MediaStore.Video.VideoColumns.DISPLAY_NAME};

        // There is no selection, so every video in the external table comes back. Filtering by
        // folder happens later, row by row, in Java.
        Cursor videocursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                columns,
                null,
                null,
                "_display_name ASC");


        // This must run before the loop, because the path filter reads no_of_path.
        getpaths();

        if (videocursor != null) {

            if (videocursor.moveToFirst()) {
                do {

                    // Any exception thrown while one row is read or built skips only that row, and
                    // the loop goes on. Examples are a null bucket_name at equalsIgnoreCase or a
                    // video_id that Long.parseLong cannot parse.
                    try {
                        data = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
                        title = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.VideoColumns.TITLE));
                        duration = videocursor.getInt(videocursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));
                        bucket_id = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                        bucket_name = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                        mime_type = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
                        display_name = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.VideoColumns.DISPLAY_NAME));
                        video_id = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.Media._ID));
                        size = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                        // This issues a thumbnail request and a query for each row, which makes up
                        // most of the cost of this loop.
                        video_thumnail = getThumbnailPathForLocalFile(Long.parseLong(video_id));
                        date1 = videocursor.getLong(videocursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));
                        height = videocursor.getInt(videocursor.getColumnIndex(MediaStore.Video.VideoColumns.HEIGHT));
                        width = videocursor.getInt(videocursor.getColumnIndex(MediaStore.Video.VideoColumns.WIDTH));


                        video_data = new Video_Data();


                        Log.d("TAG", "getAllVideo: " + data);
                        video_data.path = data;
                        // The title is taken from DISPLAY_NAME, which is the file name with its
                        // extension, not from the TITLE column.
                        video_data.title = display_name;
                        video_data.duration = duration;
                        video_data.bucket_id = bucket_id;
                        video_data.video_thumnail = video_thumnail;
                        video_data.size = size;
                        video_data.mime_type = mime_type;
                        video_data.height = height;
                        video_data.width = width;
                        // A bucket whose display name is "0" is shown as "Internal Memory". The
                        // match ignores case.
                        if (bucket_name.equalsIgnoreCase("0")) {
                            bucket_name = "Internal Memory";
                        }
                        video_data.bucket_name = bucket_name;

                        File file = new File(data);

                        Log.e("File last modified : ", DateFormat.format("MMM dd", new Date(file.lastModified())).toString());
                        // Shown as a month abbreviation and a two-digit day, taken from the file's
                        // last-modified time. If the file is missing, File.lastModified returns 0,
                        // so the date shown is the epoch.
                        video_data.date = DateFormat.format("MMM dd", new Date(file.lastModified())).toString();

                        video_data.viewType = 1;


                        // keep only videos that lie under an enabled path
                        for (int k = 0; k < no_of_path.size(); k++) {

                            // The match is a plain string prefix, so a saved "/storage/x" also
                            // keeps "/storage/xy/v.mp4". The break means a video under two enabled
                            // paths is added only once.
                            if (preferences.get_dialog_path(context,no_of_path.get(k)).equalsIgnoreCase("0")) {
                                if (data.startsWith(no_of_path.get(k))) {


                                    videoDatas.add(video_data);
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }
                while (videocursor.moveToNext());
                Log.d("TAG", "getAllVideo: " + videoDatas.size());
            }
            // The cursor is closed before sorting. The sort runs only when a cursor came back.
            videocursor.close();
            Collections.sort(videoDatas, Function.stringTitle);

        }

        return videoDatas;
    }

    /**
     * Orders by bucket name A to Z, ignoring case. A null bucket_name on either side throws.
     */
    public static Comparator<Video_Data> StringAscComparator = new Comparator<Video_Data>() {

        public int compare(Video_Data lhs, Video_Data rhs) {

            return lhs.bucket_name.compareToIgnoreCase(rhs.bucket_name);
        }
    };

    /**
     * Orders by title A to Z, ignoring case. The list builders here fill title from DISPLAY_NAME,
     * except getVideoFolder, which uses TITLE.
     */
    public static Comparator<Video_Data> stringTitle = new Comparator<Video_Data>() {

        public int compare(Video_Data lhs, Video_Data rhs) {

            return lhs.title.compareToIgnoreCase(rhs.title);
        }
    };

    /**
     * Sorts by duration, longest first. The subtraction gives a positive result when rhs is longer.
     */
    public static Comparator<Video_Data> stringDuration = new Comparator<Video_Data>() {

        public int compare(Video_Data lhs, Video_Data rhs) {

            return rhs.duration - lhs.duration;
        }
    };

    /**
     * Both sizes are parsed to long on every comparison, and the order is descending. For lhs
     * "1024" and rhs "2048", Long.compare(2048, 1024) is 1, so the larger file comes first. A null
     * or non-numeric size throws NumberFormatException during the sort.
     */
    public static Comparator<Video_Data> stringSize = new Comparator<Video_Data>() {

        public int compare(Video_Data lhs, Video_Data rhs) {

            return Long.compare(Long.parseLong(rhs.size), Long.parseLong(lhs.size));

        }
    };

    /**
     * Orders by MIME type in reverse alphabetical order, ignoring case, so "video/webm" comes
     * before "video/mp4".
     */
    public static Comparator<Video_Data> stringType = new Comparator<Video_Data>() {

        public int compare(Video_Data lhs, Video_Data rhs) {

            return rhs.mime_type.compareToIgnoreCase(lhs.mime_type);
        }
    };


    /**
     * Orders by date1 with the newest first. Explicit comparisons are used instead of subtracting
     * two longs, whose result could not be returned as an int. Equal values give 0, so
     * Collections.sort keeps such items in their current order.
     */
    public static Comparator<Video_Data> stringdate = new Comparator<Video_Data>() {

        public int compare(Video_Data lhs, Video_Data rhs) {

            if (lhs.date1 > rhs.date1) {
                return -1;
            } else if (lhs.date1 < rhs.date1) {
                return 1;
            } else {
                return 0;
            }

        }
    };

    /**
     * Orders by pixel area, largest first. For example, 1920x1080 gives 2073600 and 1280x720 gives
     * 921600, so rhsArea - lhsArea is negative when lhs is the larger one, and lhs sorts first.
     * Every comparison is logged.
     */
    public static Comparator<Video_Data> stringresolution = new Comparator<Video_Data>() {

        public int compare(Video_Data lhs, Video_Data rhs) {

            int lhsArea = lhs.width * lhs.height;
            int rhsArea = rhs.width * rhs.height;

            Log.e("sortingresolution", String.valueOf(rhsArea - lhsArea));
            return rhsArea - lhsArea;

        }
    };


    /**
     * Counts a bucket's rows by stepping through the cursor one row at a time. The sort order has
     * no effect on the count, and a bucket with no rows gives 0.
     */
    public int get_noof_video(String bucketId) {
        String[] columns = {MediaStore.Video.VideoColumns.DATA
                , MediaStore.Video.Media.BUCKET_DISPLAY_NAME
                , MediaStore.Video.Media.BUCKET_ID
                , MediaStore.Video.VideoColumns.TITLE
                , MediaStore.Video.VideoColumns.DURATION};
        Cursor videocursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                columns,
                MediaStore.Video.Media.BUCKET_ID + " = ?",
                new String[]{bucketId},
                MediaStore.Video.Media.DATE_TAKEN + " DESC");

        int Count = 0;
        if (videocursor.moveToFirst()) {
            do {
                Count++;
            } while (videocursor.moveToNext());
        }
        videocursor.close();

        return Count;

    }

    /**
     * Adds up the SIZE column over every video in the bucket. The total is in the same unit as
     * SIZE (bytes in MediaStore) and is what humanReadableByteCount expects. An empty bucket gives
     * 0.
     */
    public long get_bucket_size(String bucketId) {
        String[] columns = {MediaStore.Video.VideoColumns.DATA
                , MediaStore.Video.Media.BUCKET_DISPLAY_NAME
                , MediaStore.Video.Media.BUCKET_ID
                , MediaStore.Video.VideoColumns.TITLE
                , MediaStore.Video.VideoColumns.DURATION
                , MediaStore.Video.VideoColumns.SIZE};
        Cursor videocursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                columns,
                MediaStore.Video.Media.BUCKET_ID + " = ?",
                new String[]{bucketId},
                MediaStore.Video.Media.DATE_TAKEN + " DESC");

        long size = 0;
        if (videocursor.moveToFirst()) {
            do {
                size = size + videocursor.getLong(videocursor.getColumnIndex(MediaStore.Video.Media.SIZE));
            } while (videocursor.moveToNext());
        }
        videocursor.close();

        return size;

    }

    /**
     * Works like getAllVideo, but the query keeps only rows whose BUCKET_ID equals
     * VideoAlbum_BUCKET_ID, and it skips the connection check. The saved-path filter still
     * applies, so a video in that album is returned only if it also lies under an enabled saved
     * path.
     */
    public ArrayList<Video_Data> getSpcificAllVideo() {
        String title;
        String data;
        String bucket_id;
        String bucket_name;
        String mime_type;
        String display_name;
        String video_id;
        String size;
        String video_thumnail;
        long date1;
        int duration;
        int width;
        int height;
        ArrayList<Video_Data> videoDatas = new ArrayList<>();

        final String[] columns = {MediaStore.Video.VideoColumns.DATA
                , MediaStore.Video.Media.BUCKET_DISPLAY_NAME
                , MediaStore.Video.Media.BUCKET_ID
                , MediaStore.Video.Media._ID
                , MediaStore.Video.Media.SIZE
                , MediaStore.Video.Media.DATE_TAKEN
                , MediaStore.Video.VideoColumns.RESOLUTION
                , MediaStore.Video.Media.HEIGHT
                , MediaStore.Video.Media.WIDTH
                , MediaStore.Video.VideoColumns.TITLE
                , MediaStore.Video.VideoColumns.DURATION
                , MediaStore.Video.VideoColumns.TITLE
                , MediaStore.Video.Media.MIME_TYPE
                , MediaStore.Video.VideoColumns.DISPLAY_NAME};

        String selection;
        // The "?" is bound to VideoAlbum_BUCKET_ID through the selection arguments, not
        // concatenated into the SQL.
        selection = MediaStore.Video.Media.BUCKET_ID + " = ?";

        Cursor videocursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                columns,
                selection,
                new String[]{VideoAlbum_BUCKET_ID},
                null);


        // Must run before the loop, since the filter below reads no_of_path.
        getpaths();
        if (videocursor != null) {

            if (videocursor.moveToFirst()) {
                do {
                    // As in getAllVideo, an exception skips only the current row.
                    try {
                        data = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
                        title = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.VideoColumns.TITLE));
                        duration = videocursor.getInt(videocursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));
                        bucket_id = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                        bucket_name = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                        mime_type = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
                        display_name = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.VideoColumns.DISPLAY_NAME));
                        video_id = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.Media._ID));
                        size = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                        video_thumnail = getThumbnailPathForLocalFile(Long.parseLong(video_id));
                        date1 = videocursor.getLong(videocursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));
                        height = videocursor.getInt(videocursor.getColumnIndex(MediaStore.Video.VideoColumns.HEIGHT));
                        width = videocursor.getInt(videocursor.getColumnIndex(MediaStore.Video.VideoColumns.WIDTH));

                        video_data = new Video_Data();


                        Log.d("TAG", "getAllVideo: " + data);
                        video_data.path = data;
                        video_data.title = display_name;
                        video_data.duration = duration;
                        video_data.bucket_id = bucket_id;
                        video_data.video_thumnail = video_thumnail;
                        video_data.size = size;
                        video_data.mime_type = mime_type;
                        video_data.height = height;
                        video_data.width = width;

                        if (bucket_name.equalsIgnoreCase("0")) {
                            bucket_name = "Internal Memory";
                        }
                        video_data.bucket_name = bucket_name;

                        File file = new File(data);

                        Log.e("File last modified : ", DateFormat.format("MMM dd", new Date(file.lastModified())).toString());
                        video_data.date = DateFormat.format("MMM dd", new Date(file.lastModified())).toString();

                        video_data.viewType = 1;


                        // keep only videos that lie under an enabled path
                        for (int k = 0; k < no_of_path.size(); k++) {

                            // This is the same prefix filter as in getAllVideo: the first enabled
                            // saved path that matches adds the row, and the break stops it from
                            // being added twice.
                            if (preferences.get_dialog_path(context,no_of_path.get(k)).equalsIgnoreCase("0")) {
                                if (data.startsWith(no_of_path.get(k))) {

                                    videoDatas.add(video_data);
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }
                while (videocursor.moveToNext());
                Log.d("TAG", "getAllVideo: " + videoDatas.size());
            }
            videocursor.close();
            // The query has no sort order, so this sort alone sets the order of the result.
            Collections.sort(videoDatas, Function.stringTitle);

        }

        return videoDatas;
    }

    /**
     * Uses 1024 steps and picks the largest unit whose value is strictly above 1, with one decimal
     * place. 1536 gives "1.5 KB". Exactly 1024 gives "1024.0 B", and 1048576 gives "1024.0 KB",
     * because the test is > and not >=. Zero or a negative value falls through to the B branch.
     * DecimalFormat follows the default locale, so the decimal mark can be a comma.
     */
    public String humanReadableByteCount(long bytes) {
        double kilobyte = bytes / 1024.0;
        double megabyte = (bytes / 1024.0) / 1024.0;
        double gigabyte = ((bytes / 1024.0) / 1024.0) / 1024.0;
        double terabyte = (((bytes / 1024.0) / 1024.0) / 1024.0) / 1024.0;

        DecimalFormat dec = new DecimalFormat("0.0");

        if (terabyte > 1)
            return dec.format(terabyte).concat(" TB");
        else if (gigabyte > 1)
            return dec.format(gigabyte).concat(" GB");
        else if (megabyte > 1)
            return dec.format(megabyte).concat(" MB");
        else if (kilobyte > 1)
            return dec.format(kilobyte).concat(" KB");
        else
            return dec.format(bytes).concat(" B");
    }

    // return string in time format
    public String getDuration(int duration) {
        // The input is in milliseconds, and integer division drops the leftover milliseconds.
        // 3725000 gives 3725 s, so h=1, m=2, s=5 and the result is "1:02:05". 65000 has h=0 and
        // gives "01:05". Hours have no upper bound and are not padded.
        int totalSeconds = duration / 1000;
        int s = totalSeconds % 60;
        int m = (totalSeconds / 60) % 60;
        int h = totalSeconds / 3600;
        StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
        formatBuilder.setLength(0);
        if (h > 0)
            return formatter.format("%d:%02d:%02d", h, m, s).toString();
        else
            return formatter.format("%02d:%02d", m, s).toString();
    }

    /**
     * Loads pathStringArrayList and writes it back to preferences. The list starts as just
     * "/storage" and is replaced wholesale when a saved list exists. So the first call, with
     * nothing saved, stores the JSON for ["/storage"], and later calls read that value back. The
     * local gson hides the field of the same name.
     */
    public void getGsonData() {
        Gson gson = new Gson();
        pathStringArrayList = new ArrayList<>();
        pathStringArrayList.add(0, "/storage");
        if (!preferences.getPaths(context).equals("")) {
            pathStringArrayList = gson.fromJson(preferences.getPaths(context), type);
        }
        preferences.setPaths(context, gson.toJson(pathStringArrayList));
    }


    /**
     * Returns the file path of the video's micro thumbnail, or null when the thumbnail table has
     * no row for it. getThumbnail is called first, and its Bitmap is discarded, so that a
     * thumbnail exists before the table is queried.
     */
    public String getThumbnailPathForLocalFile(long fileId) {

        String thumbPath = null;

        String[] thumbColumns = {MediaStore.Video.Thumbnails.DATA};

        MediaStore.Video.Thumbnails.getThumbnail(
                context.getContentResolver(), fileId,
                MediaStore.Video.Thumbnails.MICRO_KIND,
                null);

        Cursor thumbCursor = null;
        try {

            // fileId is a long, so adding it to the string gives a plain numeric comparison on
            // VIDEO_ID. Only the first matching row's DATA is read.
            thumbCursor = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                    thumbColumns, MediaStore.Video.Thumbnails.VIDEO_ID + " = " + fileId, null, null);

            if (thumbCursor.moveToFirst()) {
                thumbPath = thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
            } else {
                thumbCursor.close();
            }

        } finally {
            thumbCursor.close();
        }
        return thumbPath;
    }

    /**
     * The smaller of the two ratios fits the image inside a square of maxImageSize while keeping
     * its aspect ratio. For a 400x200 image with a maximum of 100, the ratio is min(0.25, 0.5) =
     * 0.25, giving 100x50. A 50x25 image gets ratio 2 and is enlarged to 100x50. The filter flag
     * turns on bilinear filtering.
     */
    public static Bitmap scaleDown(Bitmap realImage, float maxImageSize, boolean filter) {
        float ratio = Math.min(
                maxImageSize / realImage.getWidth(),
                maxImageSize / realImage.getHeight());
        int width = Math.round(ratio * realImage.getWidth());
        int height = Math.round(ratio * realImage.getHeight());

        Bitmap newBitmap = Bitmap.createScaledBitmap(realImage, width,
                height, filter);
        return newBitmap;
    }

    /**
     * Builds one entry per bucket across all enabled saved paths. Each entry takes its path and
     * title from the first video seen in that bucket, plus the bucket's video count and total
     * size. Unlike getAllVideo, the rows have no per-row catch, so an exception such as a null
     * bucket_name ends the whole call.
     */
    public ArrayList<Video_Data> getVideoFolder() {
        ArrayList<Video_Data> videoDatas = new ArrayList<>();
        String title;
        String data;
        String bucket_id;
        String bucket_name;
        String mime_type;
        int duration;

        // Holds the bucket ids already added. It is declared outside the path loop, so a bucket
        // reached through two saved paths is still listed only once.
        ArrayList<String> temp = new ArrayList<>();
        Cursor videocursor = null;
        final String[] columns = {MediaStore.Video.VideoColumns.DATA
                , MediaStore.Video.Media.BUCKET_DISPLAY_NAME
                , MediaStore.Video.Media.BUCKET_ID
                , MediaStore.Video.VideoColumns.TITLE
                , MediaStore.Video.VideoColumns.DURATION
                , MediaStore.Video.VideoColumns.TITLE
                , MediaStore.Video.Media.MIME_TYPE};

        String selection;
        selection = MediaStore.Video.Media.DATA + " like?";
        // This call comes first, because the loop below reads pathStringArrayList.
        getGsonData();

        for (int k = 0; k < pathStringArrayList.size(); k++) {
            if(preferences.get_dialog_path(context,pathStringArrayList.get(k)).equals("0")) {
                String currentPath = pathStringArrayList.get(k);
                // Only the last path segment is used. "/storage" splits into "" and "storage",
                // which selects the query without a filter. String.split drops trailing empty
                // strings, so "/a/b/" also yields "b".
                String[] parts = currentPath.split("/");
                String lastonestring;
                lastonestring = parts[parts.length - 1];
                Log.e("lastonestring", String.valueOf(MediaStore.Video.Media.EXTERNAL_CONTENT_URI));
                if (lastonestring.equalsIgnoreCase("storage")) {
                    videocursor = context.getContentResolver().query(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            columns,
                            null,
                            null,
                            null);
                } else {
                    // The pattern matches the segment anywhere in DATA, not only as a whole folder
                    // name. A segment "b" also matches "/x/abc/v.mp4".
                    videocursor = context.getContentResolver().query(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            columns,
                            selection,
                            new String[]{"%" + lastonestring + "%"},
                            null);
                }
            }

            if (videocursor != null) {
                if (videocursor.moveToFirst()) {
                    do {
                        data = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
                        title = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.VideoColumns.TITLE));
                        duration = videocursor.getInt(videocursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));
                        bucket_id = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                        bucket_name = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));

                        mime_type = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));


                        Video_Data video_data = new Video_Data();

                        video_data.path = data;
                        video_data.title = title;
                        video_data.duration = duration;
                        video_data.bucket_id = bucket_id;

                        if (bucket_name.equals("0")) {
                            bucket_name = "Internal Memory";
                            video_data.bucket_name = bucket_name;
                        } else {
                            video_data.bucket_name = bucket_name;
                        }

                        // Each row issues two more queries, one to count the bucket's videos and
                        // one to add up its sizes.
                        video_data.No_of_Video = get_noof_video(bucket_id);
                        video_data.size = String.valueOf(get_bucket_size(bucket_id));
                        File file = new File(data);

                        // The file's last-modified time in milliseconds. stringdate sorts on this
                        // value.
                        video_data.date1 = file.lastModified();
                        // one entry per bucket
                        if (!temp.contains(bucket_id)) {


                            Log.e("videoname", data + "  >>>> " + title);
                            videoDatas.add(video_data);
                            temp.add(bucket_id);
                        }
                    }
                    while (videocursor.moveToNext());
                }
                // The sort runs after each path's rows and covers the whole list built so far. 0
                // orders by bucket name, 2 by total bucket size with the largest first, and 3 by
                // date1 with the newest first. Any other value keeps the order in which the
                // entries were added.
                if(preferences.getSelectedIndex(context, "selected_index") == 0){
                    Collections.sort(videoDatas, Function.StringAscComparator);

                }else if(preferences.getSelectedIndex(context, "selected_index") == 2){
                    Collections.sort(videoDatas, Function.stringSize);

                }
                else if(preferences.getSelectedIndex(context, "selected_index") == 3){
                    Collections.sort(videoDatas, Function.stringdate);
                }
                // Closed and cleared, so that a switched-off path after this one reads nothing.
                videocursor.close();
                videocursor = null;

            }
        }
        return videoDatas;
    }

    /**
     * Deletes one row from the audio table by id, through a content URI with the id appended. Any
     * exception is printed and swallowed, and the method returns nothing, so the caller cannot
     * tell whether a row was removed.
     */
    public static void deleteSongFromMediaStore(Context context, long songId) {

        try {

            context.getContentResolver().delete(
                    ContentUris.withAppendedId(
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            songId), null, null);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Lists single videos for each enabled saved path, without grouping them by bucket. There is
     * no de-duplication, so a video matched by two enabled paths, for example "/storage" and one
     * of its subfolders, appears twice. The selected_index preference picks a sort order in the
     * query for 3 and 6, and a sort in Java for 0 to 5.
     */
    public ArrayList<Video_Data> getAllVideoBysize() {

        int duration;
        String data;
        String title;
        String display_name;
        String bucket_id;
        String bucket_name;
        String mime_type;
        long date1;
        String video_id;
        String size;

        String video_thumnail;
        int width;
        int height;
        ArrayList<Video_Data> videoDatas = new ArrayList<>();

        final String[] columns = {MediaStore.Video.VideoColumns.DATA
                , MediaStore.Video.Media.BUCKET_DISPLAY_NAME
                , MediaStore.Video.Media.BUCKET_ID
                , MediaStore.Video.Media._ID
                , MediaStore.Video.Media.SIZE
                , MediaStore.Video.Media.DATE_TAKEN
                , MediaStore.Video.Media.WIDTH
                , MediaStore.Video.Media.HEIGHT
                , MediaStore.Video.Media.MIME_TYPE
                , MediaStore.Video.VideoColumns.TITLE
                , MediaStore.Video.VideoColumns.DURATION
                , MediaStore.Video.VideoColumns.TITLE
                , MediaStore.Video.Media.MIME_TYPE
                , MediaStore.Video.VideoColumns.DISPLAY_NAME};

        String selection;
        selection = MediaStore.Video.Media.DATA + " like?";

        Cursor videocursor = null;
        getGsonData();
        for (int k = 0; k < pathStringArrayList.size(); k++) {

            if (preferences.get_dialog_path(context,pathStringArrayList.get(k)).equals("0")) {
                String paath = "";
                String currentPath = pathStringArrayList.get(k);

                String[] parts = currentPath.split("/");
                String lastonestring;
                lastonestring = parts[parts.length - 1];
                Log.e("lastonestring", lastonestring);
                if (!lastonestring.equalsIgnoreCase("storage")) {
                    // For a path "/a/b", the pattern is "%b%", so DATA must contain "b"
                    // somewhere.
                    paath = "%" + lastonestring + "%";
                    // Index 3 asks the store for DATE_TAKEN ascending, but the Java sort further
                    // down uses stringdate on date1. The final order is therefore by file
                    // modification time, newest first.
                    if (preferences.getSelectedIndex(context, "selected_index") == 3) {
                        videocursor = context.getContentResolver().query(
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                columns,
                                selection,
                                new String[]{paath},
                                MediaStore.Video.Media.DATE_TAKEN + " ASC");
                    } else if (preferences.getSelectedIndex(context, "selected_index") == 6) {
                        // Index 6 orders by full path in the query, and no Java sort follows. With
                        // several enabled paths, the result is a run of path-ordered blocks, one
                        // block per path.
                        videocursor = context.getContentResolver().query(
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                columns,
                                selection,
                                new String[]{paath},
                                MediaStore.Video.Media.DATA + " ASC");
                    } else {
                        videocursor = context.getContentResolver().query(
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                columns,
                                selection,
                                new String[]{paath},
                                null);
                    }
                } else {
                    if (preferences.getSelectedIndex(context, "selected_index") == 3) {
                        videocursor = context.getContentResolver().query(
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                columns,
                                null,
                                null,
                                MediaStore.Video.Media.DATE_TAKEN + " ASC");
                    } else if (preferences.getSelectedIndex(context, "selected_index") == 6) {
                        videocursor = context.getContentResolver().query(
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                columns,
                                null,
                                null,
                                MediaStore.Video.Media.DATA + " ASC");
                    } else {
                        videocursor = context.getContentResolver().query(
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                columns,
                                null,
                                null,
                                null);
                    }
                }



            }

            // A switched-off path made no query, so there is no cursor to read.
            if (videocursor != null && videocursor.moveToFirst()) {
                do {


                    data = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
                    title = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.VideoColumns.TITLE));
                    duration = videocursor.getInt(videocursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));
                    bucket_id = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                    bucket_name = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                    mime_type = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
                    display_name = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.VideoColumns.DISPLAY_NAME));
                    // Unlike getAllVideo, the thumbnail lookup and the parsing of video_id here
                    // are not inside a try, so a failure ends the whole call.
                    video_id = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.Media._ID));
                    size = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                    height = videocursor.getInt(videocursor.getColumnIndex(MediaStore.Video.VideoColumns.HEIGHT));
                    width = videocursor.getInt(videocursor.getColumnIndex(MediaStore.Video.VideoColumns.WIDTH));
                    mime_type = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
                    date1= videocursor.getLong(videocursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));
                    video_thumnail = getThumbnailPathForLocalFile(Long.parseLong(video_id));

                    Video_Data video_data = new Video_Data();
                    video_data.path = data;
                    video_data.title = display_name;
                    video_data.duration = duration;
                    video_data.bucket_id = bucket_id;
                    video_data.video_thumnail = video_thumnail;
                    video_data.size = size;
                    video_data.width = width;
                    video_data.height = height;
                    video_data.mime_type = mime_type;
                    // The bucket name is stored as it is. The "0" to "Internal Memory" mapping
                    // done by the other builders is not applied here.
                    video_data.bucket_name = bucket_name;

                    File file = new File(data);

                    Log.e("File last modified : ", DateFormat.format("MMM dd", new Date(file.lastModified())).toString());
                    video_data.date = (DateFormat.format("MMM dd", new Date(file.lastModified())).toString());
                    // Both date fields come from the file's last-modified time: the formatted
                    // string for display and the raw milliseconds for stringdate.
                    video_data.date1 = file.lastModified();

                    videoDatas.add(video_data);

                } while (videocursor.moveToNext());
            }
            if (videocursor != null) {
                videocursor.close();
                videocursor = null;
            }


            // Runs after each path and re-sorts the whole list built so far: 0 by title, 1 by
            // duration, 2 by size, 3 by date1, 4 by pixel area, 5 by MIME type. These comparators
            // throw on a null title, size or MIME type.
            if (preferences.getSelectedIndex(context, "selected_index") == 0) {
                Collections.sort(videoDatas, Function.stringTitle);
            } else if (preferences.getSelectedIndex(context, "selected_index") == 1) {
                Collections.sort(videoDatas, Function.stringDuration);
            } else if (preferences.getSelectedIndex(context, "selected_index") == 2) {
                Collections.sort(videoDatas, Function.stringSize);
            } else if (preferences.getSelectedIndex(context, "selected_index") == 3) {
                Collections.sort(videoDatas, Function.stringdate);
            } else if (preferences.getSelectedIndex(context, "selected_index") == 4) {
                Collections.sort(videoDatas, Function.stringresolution);
            } else if (preferences.getSelectedIndex(context, "selected_index") == 5) {
                Collections.sort(videoDatas, Function.stringType);
            }
        }


        return videoDatas;
    }

    /**
     * Lists the videos of one bucket. The query orders by DATE_TAKEN ascending, but the final
     * stringTitle sort decides the order, so the result is by file name. The bucket_id parameter
     * is overwritten with each row's own value, which is the same value because of the selection.
     * This is the only builder here that stores video_id.
     */
    public ArrayList<Video_Data> getVideoData(String bucket_id) {
        ArrayList<Video_Data> videoDatas = new ArrayList<>();
        String video_id;
        String display_name;
        String title;
        String data;
        String bucket_name;
        String mime_type;
        long date;
        String size;
        String video_thumnail;
        String resolution;

        int duration;
        final String[] columns = {MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME
                , MediaStore.Video.Media.BUCKET_ID
                , MediaStore.Video.Media._ID
                , MediaStore.Video.VideoColumns.SIZE
                , MediaStore.Video.Media.DATE_TAKEN
                , MediaStore.Video.VideoColumns.RESOLUTION
                , MediaStore.Video.VideoColumns.HEIGHT
                , MediaStore.Video.VideoColumns.TITLE
                , MediaStore.Video.VideoColumns.DURATION
                , MediaStore.Video.VideoColumns.TITLE
                , MediaStore.Video.Media.MIME_TYPE
                , MediaStore.Video.VideoColumns.DISPLAY_NAME};
        Cursor videocursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                columns,
                MediaStore.Video.Media.BUCKET_ID + " = ?",

                new String[]{bucket_id},
                MediaStore.Video.Media.DATE_TAKEN + " ASC");
        if (videocursor.moveToFirst()) {
            do {


                data = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
                title = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.VideoColumns.TITLE));
                duration = videocursor.getInt(videocursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));
                bucket_id = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                bucket_name = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                mime_type = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
                display_name = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.VideoColumns.DISPLAY_NAME));
                video_id = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.Media._ID));
                size = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                video_thumnail = getThumbnailPathForLocalFile(Long.parseLong(video_id));

                date = videocursor.getLong(videocursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));
                resolution = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION));
                Log.e("size", String.valueOf(size));
                Video_Data video_data = new Video_Data();


                video_data.path = data;
                video_data.title = display_name;
                video_data.duration = duration;
                video_data.bucket_id = bucket_id;
                video_data.video_thumnail = video_thumnail;
                video_data.video_id = video_id;
                video_data.size = size;
                video_data.mime_type = mime_type;
                video_data.bucket_name = bucket_name;
                // The date here comes from DATE_TAKEN, in milliseconds since the epoch, not from
                // the file's modification time. date1 is not set, so stringdate would see all
                // entries from this list as equal.
                video_data.date = DateFormat.format("MMM dd", new Date(date)).toString();

                videoDatas.add(video_data);

            }
            while (videocursor.moveToNext());
        }
        // Closed before the sort. The returned list does not depend on the cursor.
        videocursor.close();
        Collections.sort(videoDatas, Function.stringTitle);
        return videoDatas;
    }

}
