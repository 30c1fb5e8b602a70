/*
 * Scans the device's MediaStore for videos and images when started with an "action" extra. For
 * "video", GetVideoAlbumLis runs on AsyncTask's executor and walks every video row, creating one
 * AlbumDetail the first time each BUCKET_ID appears. Each album's items come from getVideoData,
 * which queries that one bucket, resolves a micro-thumbnail path for each video through
 * getThumbnailPathForLocalFile, and sorts the items by title. The finished list reaches
 * MainActivity.VideoFragment_Handler with what = 21. The "photo" and "album" actions run on the
 * thread that delivers onStartCommand and build lists of image paths or image albums.
 */
package com.demo.playvideo.Services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.format.DateFormat;
import android.util.Log;

import com.demo.playvideo.Model.AlbumDetail;
import com.demo.playvideo.Model.MediaFileListModel;
import com.demo.playvideo.Model.Video_Data;
import com.demo.playvideo.Ui.Activityes.MainActivity;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.TreeMap;

public class GetFileList extends Service {

    /**
     * Case-insensitive title order used by getVideoData; a null title on either side throws
     * NullPointerException.
     */
    public static Comparator<Video_Data> stringTitle = new Comparator<Video_Data>() {
        @Override
        public int compare(Video_Data lhs, Video_Data rhs) {
         return lhs.title.compareToIgnoreCase(rhs.title);
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = null;
        // A null intent makes getStringExtra throw; the catch leaves action null. The outer catch
        // then swallows the NullPointerException from equalsIgnoreCase, so nothing runs, which is
        // the same outcome as an unrecognised action.
        try {
            action = intent.getStringExtra("action");
        }catch (Exception e){
        }
        try {
        // Matching ignores case, so "Video" selects the same branch as "video".
        if(action.equalsIgnoreCase("photo")){
            GetAllPhotos();
        }else if(action.equalsIgnoreCase("video")){
            // The scan queries each album and makes thumbnails, so it runs off the main thread;
            // its albums reach MainActivity through VideoFragment_Handler.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    GetVideoAlbumLis();
                }
            });
        }else if(action.equalsIgnoreCase("album")){
            GetPhotoAlbumLis();
        }
        }catch (Exception e){}
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Collects the DATA path of every image, newest DATE_TAKEN first. A null cursor or any failing
     * read is swallowed by the catch, so the method simply ends.
     */
    public void GetAllPhotos() {
        try {
            String[] projection = new String[]{
                    MediaStore.Images.ImageColumns._ID,
                    MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.ImageColumns.DATE_TAKEN,
                    MediaStore.Images.ImageColumns.DATA
            };

            Cursor cur = getContentResolver().
                    query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "datetaken DESC");

            ArrayList<String> Image_List = new ArrayList<>();

            if (cur.moveToFirst()) {
                int bucketColumn = cur.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

                cur.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);

                int column_index = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);


                do {
                    cur.getString(bucketColumn);

                    Image_List.add(cur.getString(column_index));
                } while (cur.moveToNext());

                Message message = new Message();
                message.what = 21;
                message.obj = Image_List;
            }
            cur.close();
        } catch (Exception e) {
        }
    }

    /**
     * Groups every video under the calendar day on which its file was last modified, not its
     * DATE_TAKEN, and builds a MediaFileListModel for each file through FileDetails.
     */
    public void GetAllVideos() {
        try {

            // The reversed comparator puts the newest day first when the map is iterated.
            TreeMap<Date, ArrayList<MediaFileListModel>> mediaList =
                    new TreeMap<>(Collections.<Date>reverseOrder());

            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

            String[] projection = new String[]{

                    MediaStore.Video.Media._ID,
                    MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
                    MediaStore.Video.VideoColumns.DATE_TAKEN,
                    MediaStore.Video.VideoColumns.DATA
            };
            Cursor cur = getContentResolver().
                    query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, "datetaken DESC");
            if (cur.moveToFirst()) {
                String path;
                int bucketColumn = cur.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);

                cur.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN);

                int column_index = cur.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA);


                do {
                    cur.getString(bucketColumn);

                    path = cur.getString(column_index);
                    // File.lastModified returns 0 when no file exists at the path, so such a video
                    // is filed under the epoch day.
                    Date modified = new Date(new File(path).lastModified());


                    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");

                    // Formatting to dd/MM/yyyy and parsing back drops the time of day. For
                    // example, files modified at 09:10 and 21:45 on the same day both become that
                    // day's midnight in the default time zone and so share one list.
                    String day = df.format(modified);

                    ArrayList<MediaFileListModel> dayList = new ArrayList<>();
                    try {
                        if (mediaList.containsKey(sdf.parse(day))) {
                            ArrayList<MediaFileListModel> mediaArrayList = mediaList.get(sdf.parse(day));
                            mediaArrayList.add(FileDetails(new File(path)));
                            mediaList.put(sdf.parse(day), mediaArrayList);
                        } else {
                            dayList.add(FileDetails(new File(path)));
                            mediaList.put(sdf.parse(day), dayList);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } while (cur.moveToNext());

                Message message = new Message();
                message.what = 2;
                message.obj = mediaList;
            }
            cur.close();
        } catch (Exception e) {
        }
    }

    /**
     * Builds one AlbumDetail per distinct image bucket, with the bucket's images in pathlist; its
     * message is not sent.
     */
    public void GetPhotoAlbumLis() {
        Cursor cursor = null;
        try {
            ArrayList<AlbumDetail> folderListArray = new ArrayList<>();
            AlbumDetail  folderListModel;// model class
            cursor = getContentResolver().
                    query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media._ID,MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                                    MediaStore.Images.Media.DATA,}, null, null, null);

            // Bucket ids already turned into albums; contains is a linear search, so the scan
            // costs rows times albums.
            ArrayList<String> ids = new ArrayList<>();
            Log.e("array size", ids.size() + "===" + cursor.getCount());
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    folderListModel = new AlbumDetail();
                    folderListModel.bucket_id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                    if (!ids.contains(folderListModel.bucket_id)) {
                        folderListModel.foldername = (cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)));
                        // Images and VideoColumns DATA both name the same _data column, so this
                        // reads the image file's path.
                        folderListModel.FolderPath=GetParentPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA)));
                        folderListModel.id=cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                        folderListModel.pathlist=new ArrayList<>();
                        // Runs a separate query for each new bucket and wraps each image path in a
                        // Video_Data whose only field set is path.
                        for (String image : getCameraCover(folderListModel.bucket_id)) {
                            Video_Data photo = new Video_Data();
                            photo.path = image;
                            folderListModel.pathlist.add(photo);
                        }
                        folderListArray.add(folderListModel);
                        ids.add(folderListModel.bucket_id);
                    }
                }
                Message message = new Message();
                message.what = 21;
                message.obj = folderListArray;
            }
            Log.e("array size folder", folderListArray.size() + "");
        }
        catch (Exception e){}
        finally {
            if (cursor != null) cursor.close();
        }

    }

    /**
     * Returns the directory that holds the file. A relative path is first resolved against the
     * process's working directory, so "/sdcard/Movies/a.mp4" gives "/sdcard/Movies". A null path
     * throws NullPointerException from the File constructor.
     */
    public String GetParentPath(String path){
        String parent="";
        File file = new File(path);
        // null when the path has no parent
        parent = file.getAbsoluteFile().getParent();
        return parent;
    }



    /**
     * Builds one AlbumDetail per distinct video bucket and posts them to
     * MainActivity.VideoFragment_Handler with what = 21; after a failure the albums read so far
     * are posted.
     */
    public void GetVideoAlbumLis() {
        // Declared outside the try so that the catch can post whatever albums were built before
        // the failure.
        ArrayList<AlbumDetail> folderListArray = new ArrayList<>();
        Cursor cursor = null;
        try {
            AlbumDetail  folderListModel;

            cursor = getContentResolver().
                    query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media._ID,MediaStore.Video.VideoColumns.BUCKET_ID, MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
                                    MediaStore.Video.VideoColumns.DATA,}, null, null, null);

            ArrayList<String> ids = new ArrayList<>();
            // A null cursor throws here and goes straight to the catch, which posts the
            // still-empty list.
            Log.e("array size", ids.size() + "===" + cursor.getCount());
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    folderListModel = new AlbumDetail();
                    folderListModel.bucket_id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                    // The first row seen for a bucket supplies the album's name, folder and _ID;
                    // later rows of that bucket are skipped.
                    if (!ids.contains(folderListModel.bucket_id)) {
                        folderListModel.foldername = (cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)));
                        folderListModel.FolderPath=GetParentPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA)));
                        // Images and Video _ID name the same column, so this is the video row's
                        // id.
                        folderListModel.id=cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                        // Appending "" turns a null bucket id into the text "null", which is then
                        // used as the query argument. Each call generates thumbnails for every
                        // video in the bucket, which is the slow part of the scan.
                        folderListModel.pathlist=getVideoData(getApplicationContext(),folderListModel.bucket_id+"");
                        folderListArray.add(folderListModel);
                        ids.add(folderListModel.bucket_id);
                    }
                }

                Message message = new Message();
                message.what = 21;
                message.obj = folderListArray;
                // Sending from the worker thread queues the message on the handler's looper, so
                // the receiver handles the list on that looper's thread.
                MainActivity.VideoFragment_Handler.sendMessage(message);
            }



        }catch (Exception e){
            // Uses the same what and obj as the normal path, so the receiver cannot tell a partial
            // list from a complete one. A NumberFormatException raised by getVideoData also ends
            // here.
            MainActivity.VideoFragment_Handler.sendMessage(MainActivity.VideoFragment_Handler.obtainMessage(21, folderListArray));
        } finally {
            // Closes the cursor whether the scan finishes or fails.
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Returns the DATA paths of all videos in the given bucket, in the provider's default order;
     * an empty bucket gives an empty list. A null cursor throws to the caller, since nothing here
     * catches it.
     */
    public ArrayList<String> getCameraVideoCover(String id) {
        ArrayList<String> result = new ArrayList<>();

        final Cursor cursor = getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{
                        MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.BUCKET_DISPLAY_NAME
                },
                MediaStore.Video.Media.BUCKET_ID + " = ?",
                new String[]{id},
                null);

        if (cursor.moveToFirst()) {
            String data;

            int dataColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            int nameColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);

            do {
                data = cursor.getString(dataColumn);

                result.add(data);

            } while (cursor.moveToNext());
        }

        cursor.close();

        return result;
    }

    /**
     * Static, so any Context can use it without a running service. Builds a fully populated
     * Video_Data for every video in the bucket.
     */
    public static ArrayList<Video_Data> getVideoData(Context context,String bucketId) {
        String size = "";
        ArrayList<Video_Data> videoitems = new ArrayList<>();

        String[] proj = {
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.VideoColumns._ID,
                MediaStore.Video.VideoColumns.SIZE,
                MediaStore.Video.VideoColumns.DATE_TAKEN,
                MediaStore.Video.Media.RESOLUTION,
                MediaStore.Video.Media.HEIGHT,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DISPLAY_NAME
        };

        // The bucket id is bound through the "?" argument rather than joined into the SQL. The
        // DATE_TAKEN order here is replaced by the title sort before the method returns.
        Cursor videocursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, MediaStore.Video.Media.BUCKET_ID + " = ?", new String[]{bucketId}, MediaStore.Video.Media.DATE_TAKEN + " ASC");


        if (videocursor.moveToFirst()) {

            do {
                Video_Data singleitem = new Video_Data();
                String filename = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.Media.DATA));
                videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.Media.TITLE));
                int duration = videocursor.getInt(videocursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                String Bucket_id = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                String bucketName = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                String mime = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
                String displayName = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                String id = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.Media._ID));
                // SIZE is kept as the provider's text value, in bytes, without any formatting.
                size = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.Media.SIZE));

                // Long.parseLong throws NumberFormatException on a non-numeric _ID, and nothing in
                // this method catches it.
                String thumbnailpath = getThumbnailPathForLocalFile(context, Long.parseLong(id));


                long date = videocursor.getLong(videocursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));
                videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION));

                Log.e("size", String.valueOf(size));

                singleitem.path = filename;
                singleitem.title = displayName;
                singleitem.duration = duration;
                singleitem.bucket_id = Bucket_id;
                singleitem.video_thumnail = thumbnailpath;
                singleitem.video_id = id;
                singleitem.size = size;
                singleitem.mime_type = mime;
                singleitem.bucket_name = bucketName;
                // The resolution and date sorts and the resolution field read these.
                singleitem.width = videocursor.getInt(videocursor.getColumnIndex(MediaStore.Video.Media.WIDTH));
                singleitem.height = videocursor.getInt(videocursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
                singleitem.date1 = date;
                // Formats with the device locale as an abbreviated month and a day, with no year,
                // so the same day in different years shows the same text.
                singleitem.date = DateFormat.format("MMM dd", new Date(date)).toString();

                videoitems.add(singleitem);


            } while (videocursor.moveToNext());
        }
        videocursor.close();

        // Final order is by display name, ignoring case, through stringTitle.
        Collections.sort(videoitems, stringTitle);
        return videoitems;
    }

    /**
     * Returns the file path of the micro thumbnail for the video with this _ID, or null when the
     * thumbnails table has no row for it.
     */
    public static String getThumbnailPathForLocalFile(Context context, long fileId) {

        String thumbnailPath = null;
        String[] projection = {MediaStore.Video.Thumbnails.DATA};

        // makes sure the micro thumbnail exists before its path is looked up
        MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), fileId, MediaStore.Video.Thumbnails.MICRO_KIND, null);

        Cursor cursor = null;

        try {
            // The id is a long, so it can be joined into the selection without quoting.
            cursor = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                    projection, MediaStore.Video.Thumbnails.VIDEO_ID + " = " + fileId, null, null);

            // Only the first matching thumbnail row is used.
            if (cursor.moveToFirst()) {
                int dataIdx = cursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA);
                thumbnailPath = cursor.getString(dataIdx);
            } else
                cursor.close();
        } finally {
            cursor.close();
        }
        return thumbnailPath;
    }



    /**
     * The image version of getCameraVideoCover: it returns the DATA paths of all images in the
     * bucket and logs each one with its bucket name.
     */
    public ArrayList<String> getCameraCover(String id) {
        ArrayList<String> result = new ArrayList<>();

        final Cursor cursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME
                },
                MediaStore.Images.Media.BUCKET_ID + " = ?",
                new String[]{id},
                null);

        if (cursor.moveToFirst()) {
            String data;

            int dataColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int nameColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

            do {
                data = cursor.getString(dataColumn);

                Log.e("data", data + "==" + cursor.getString(nameColumn));
                result.add(data);

            } while (cursor.moveToNext());
        }

        cursor.close();

        return result;
    }



    /**
     * Builds a MediaFileListModel from the file's name, path, parent folder, size text,
     * modification time and extension.
     */
    private MediaFileListModel FileDetails(File path) {
        MediaFileListModel mediaFileListModel = new MediaFileListModel();
        mediaFileListModel.setFileName(path.getName());
        mediaFileListModel.setFilePath(path.getAbsolutePath());
        // A path with no parent makes new File(null) throw NullPointerException; this happens
        // outside the try below.
        File parentFile = new File(path.getParent());
        mediaFileListModel.setParentDirectory(parentFile.getName());
        mediaFileListModel.setParentDirectoryPath(parentFile.getPath());
        try {
            File f = new File(path.getPath());
            // File.length returns 0 for a missing file, so that case gives "0 KB", not "unknown".
            long fileSizeinBytes = f.length();
            // Integer division truncates at each step. For example, 1572864 bytes gives 1536 KB
            // and then "1 MB", while 900000 bytes gives "878 KB".
            long fileSizeinKB = fileSizeinBytes / 1024;
            if (fileSizeinKB >= 1024) {
                long fileSizeinMB = fileSizeinKB / 1024;
                mediaFileListModel.setFileSize(fileSizeinMB + " MB");
            } else {
                mediaFileListModel.setFileSize(fileSizeinKB + " KB");
            }

            Date lastModDate = new Date(f.lastModified());
            mediaFileListModel.setFileCreatedTime(lastModDate.toString());
            mediaFileListModel.setFileCreatedTimeDate(lastModDate);
        } catch (Exception e) {
            mediaFileListModel.setFileSize("unknown");
        }
        String fileAsString = path.toString();
        // With no dot, lastIndexOf returns -1 and substring(0) gives the whole path. A dot in a
        // directory name also counts: "/a.b/clip" yields "b/clip", while "clip.mp4" yields "mp4".
        int lastDot = fileAsString.lastIndexOf(".");
        mediaFileListModel.setFileType(fileAsString.substring(lastDot + 1));
        return mediaFileListModel;
    }
}
