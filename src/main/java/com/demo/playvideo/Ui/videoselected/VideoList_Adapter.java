/*
 * Feeds a list view with one row per video, filling each row's name, folder and date and,
 * depending on stored display preferences, its thumbnail, duration, resolution and size. getView
 * reads those preferences on every call, so a changed setting shows on the next redraw, and
 * thumbnails are loaded through Glide straight from the video file. Search goes through one lazily
 * made DataFilter that matches titles against a snapshot of the full list and swaps the shown list
 * for the matches. Row selection is kept by position in a SparseBooleanArray.
 */
package com.demo.playvideo.Ui.videoselected;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.demo.playvideo.Extra.preferences;
import com.demo.playvideo.Model.Video_Data;
import com.demo.playvideo.R;
import com.demo.playvideo.widgets.CustomTextView;
import com.demo.playvideo.widgets.roundedimageview.RoundedImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.WeakHashMap;

public class VideoList_Adapter extends BaseAdapter implements Filterable {
    Context context;
    LayoutInflater inflater;
    ArrayList<Video_Data> allFileDatas = new ArrayList<>();
    DataFilter dataFilter;
    /**
     * Full list captured on the first filter run after construction or addAll; filtering then
     * always searches this copy, never the filtered view.
     */
    ArrayList<Video_Data> ori;

    WeakHashMap<String, Bitmap> bitmapArray = new WeakHashMap<>();
    HashMap<String, Bitmap> cache = new HashMap<>();
    VideoList_Adapter.ViewHolder holder = null;
    private SparseBooleanArray mSelectedItemsIds;
    boolean islist = false;

    /**
     * Keeps the caller's list by reference; the bucket flag only sets islist.
     */
    public VideoList_Adapter(Context context, ArrayList<Video_Data> allFileDatas, boolean bucket) {
        this.context = context;
        this.allFileDatas = allFileDatas;
        islist = bucket;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSelectedItemsIds = new SparseBooleanArray();
    }

    public void addAll(ArrayList<Video_Data> files, boolean islistshow) {
        try {
            allFileDatas.clear();
            allFileDatas.addAll(files);
            // Dropping the snapshot makes the next filter run copy this new content instead of the
            // previous list.
            ori = null;
            islist = islistshow;
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        try {
            count = allFileDatas.size();
        } catch (Exception e) {

        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return allFileDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        String imgPath = allFileDatas.get(position).path;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_video_item, null);
            holder = new VideoList_Adapter.ViewHolder();
            holder.thumbnail = (RoundedImageView) convertView.findViewById(R.id.video_img);
            holder.default_image = (ImageView) convertView.findViewById(R.id.default_img);
            holder.duratio = (CustomTextView) convertView.findViewById(R.id._time);
            holder.video_name = (CustomTextView) convertView.findViewById(R.id.video_name);
            holder.size = (CustomTextView) convertView.findViewById(R.id.size);
            holder.date = (CustomTextView) convertView.findViewById(R.id.date);
            holder.location = (CustomTextView) convertView.findViewById(R.id.location);
            holder.resolution = (CustomTextView) convertView.findViewById(R.id.resolution);
            convertView.setTag(holder);
        } else {
            holder = (VideoList_Adapter.ViewHolder) convertView.getTag();
        }

        // The folder path is set on every row, even when the location preference later hides it.
        File file = new File(allFileDatas.get(position).path);
        holder.location.setText(file.getParent());


        // A thumbnail preference of 0 shows images loaded from the video file; any other value
        // shows the default image.
        if (preferences.getThumbnail(context, "thumbnail") == 0) {
            holder.thumbnail.setVisibility(View.VISIBLE);
            holder.default_image.setVisibility(View.GONE);
            Log.d(SelectVideoActivity.TAG, "getView: " + allFileDatas.get(position).path);
            // Glide is started only when the item has a video_thumnail value, though it loads from
            // the video path itself; without one the default image shows.
            if (holder.thumbnail != null && allFileDatas.get(position).video_thumnail != null) {
                // Loads from a file Uri of the video path, center-cropped and cross-faded in; if
                // loading fails, Glide puts the launcher icon in the thumbnail view.
                Glide.with(context)
                        .load(Uri.fromFile(new File(allFileDatas.get(position).path)))

                        .centerCrop()
                        .error(R.mipmap.ic_launcher)
                        .listener(new RequestListener<Uri, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
                                // Returning false leaves failure handling to Glide, which then
                                // shows the error image.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                // Once the image is ready, the thumbnail is shown and the default
                                // image hidden; returning false still lets Glide set the image
                                // with its cross-fade.
                                holder.default_image.setVisibility(View.GONE);
                                holder.thumbnail.setVisibility(View.VISIBLE);
                                return false;
                            }
                        })
                        .crossFade()
                        .into(holder.thumbnail);
            } else {
                holder.thumbnail.setVisibility(View.GONE);
                holder.default_image.setVisibility(View.VISIBLE);
            }
        } else {
            holder.thumbnail.setVisibility(View.GONE);
            holder.default_image.setVisibility(View.VISIBLE);
            // Setting the back drawable replaces any image the reused row's thumbnail still held.
            holder.thumbnail.setImageResource(R.drawable.back);
        }

        if (preferences.getLength(context, "length") == 1) {
            holder.duratio.setVisibility(View.VISIBLE);
            // duration is in milliseconds and is formatted by getDuration.
            holder.duratio.setText(getDuration(allFileDatas.get(position).duration));
        } else {
            holder.duratio.setVisibility(View.GONE);
        }

//Set video name

        if (preferences.getFileExtention(context, "file_extention") == 2) {
            Log.d(SelectVideoActivity.TAG, "getView: " + allFileDatas.get(position).title);
            String name = allFileDatas.get(position).title;
            if (name.startsWith(".")) {
                // replaceFirst takes a regex in which "." matches any character; because the name
                // starts with a dot, that dot is what gets removed, so ".hidden.mp4" shows as
                // "hidden.mp4".
                name = name.replaceFirst(".", "");
            }
            holder.video_name.setText(name);
        } else {
            // Otherwise the last extension is cut: "clip.v1.mp4" becomes "clip.v1", a name with no
            // dot stays unchanged, and a title that is only ".hidden" becomes empty.
            holder.video_name.setText(allFileDatas.get(position).title.replaceFirst("\\.[^.]*$", ""));
        }

//Set Resolution


        if (preferences.getResolution(context, "resolution") == 3) {

            holder.resolution.setVisibility(View.VISIBLE);
            holder.resolution.setText(allFileDatas.get(position).width + "x" + allFileDatas.get(position).height);
        } else {
            holder.resolution.setVisibility(View.GONE);
        }

//Set Location

        if (preferences.getLocation(context, "location") == 4) {
            // Preference value 4 only switches visibility; the text was already set from the
            // file's parent folder above.
            holder.location.setVisibility(View.VISIBLE);

        } else {
            holder.location.setVisibility(View.GONE);
        }

//Set Date

        holder.date.setText(allFileDatas.get(position).date);

//Set Size

        if (preferences.getSize(context, "size") == 5) {
            holder.size.setVisibility(View.VISIBLE);

            holder.size.setText(humanReadableByteCount(Long.parseLong(allFileDatas.get(position).size)));

        } else {
            holder.size.setVisibility(View.GONE);
        }


        return convertView;

    }

    public static class ViewHolder {

        ImageView default_image;
        RoundedImageView thumbnail;
        CustomTextView duratio;
        CustomTextView video_name;
        CustomTextView size;
        CustomTextView date;
        CustomTextView location;
        CustomTextView resolution;
    }

    /**
     * Scales both sides by the same ratio so the limiting side becomes maxImageSize: a 1920x1080
     * bitmap with maxImageSize 480 gets ratio min(0.25, 0.444) = 0.25 and becomes 480x270. A
     * bitmap smaller than the limit gets a ratio above 1 and is enlarged.
     */
    public static Bitmap scaleDown(Bitmap realImage, float maxImageSize, boolean filter) {
        float ratio = Math.min(maxImageSize / realImage.getWidth(), maxImageSize / realImage.getHeight());
        int newWidth = Math.round(ratio * realImage.getWidth());
        int newHeight = Math.round(ratio * realImage.getHeight());
        Bitmap newBitmap = Bitmap.createScaledBitmap(realImage, newWidth, newHeight, filter);
        return newBitmap;
    }


    /**
     * Decodes an image file off the UI thread and shows it in an ImageView held only through a
     * WeakReference, so a pending task does not keep a discarded row's view from being collected.
     */
    class ImageDownloaderTask extends AsyncTask<String, Void, Bitmap> {
        Bitmap bitmap;

        private final WeakReference<ImageView> imageViewReference;

        public ImageDownloaderTask(ImageView imageView) {
            imageViewReference = new WeakReference<ImageView>(imageView);
        }

        @Override
        protected Bitmap doInBackground(String... params) {

            final Bitmap bitmap = BitmapFactory.decodeFile(params[0], new BitmapFactory.Options());
            // Scaling to the decoded width and height keeps the bitmap's dimensions unchanged.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);

            return scaled;
        }

        /*
         * once the image is decoded, shows it in the imageView or falls back to a placeholder
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {


            if (isCancelled()) {
                bitmap = null;
            }

            if (imageViewReference != null) {
                ImageView imageView = imageViewReference.get();
                if (imageView != null) {
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        Drawable placeholder = imageView.getContext().getResources()
                                .getDrawable(R.drawable.play_button);
                        imageView.setImageDrawable(placeholder);
                    }
                }
            }
        }
    }

    /**
     * Splits whole seconds into hours, minutes and seconds, dropping any leftover milliseconds,
     * and adds the hour field only when it is non-zero: 3,725,000 ms gives 3725 s, so 1, 2 and 5,
     * printed as "1:02:05", while 65,000 ms prints "01:05".
     */
    public static String getDuration(int milliseconds) {

        int seconds = milliseconds / 1000;

        final int sec = seconds % 60;
        final int min = seconds / 60 % 60;
        final int hrs = seconds / 3600;

        final StringBuilder mFormatBuilder = new StringBuilder();
        final Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        mFormatBuilder.setLength(0);

        return hrs > 0 ? mFormatter.format("%d:%02d:%02d", hrs, min, sec).toString() : mFormatter.format("%02d:%02d", min, sec).toString();
    }

    /**
     * Uses the same strict above-1 unit choice with one decimal: 5,368,709,120 bytes gives gb =
     * 5.0, so "5.0 GB", while exactly 1024 bytes stays "1024.0 B".
     */
    public String humanReadableByteCount(long bytes) {
        double kb = bytes / 1024.0;
        double mb = ((bytes / 1024.0) / 1024.0);
        double gb = (((bytes / 1024.0) / 1024.0) / 1024.0);
        double tb = ((((bytes / 1024.0) / 1024.0) / 1024.0) / 1024.0);
        DecimalFormat dec = new DecimalFormat("0.0");
        String returnValue;
        if (tb > 1) {
            returnValue = dec.format(tb).concat(" TB");
        } else if (gb > 1) {
            returnValue = dec.format(gb).concat(" GB");
        } else if (mb > 1) {
            returnValue = dec.format(mb).concat(" MB");
        } else if (kb > 1) {
            returnValue = dec.format(kb).concat(" KB");
        } else {
            returnValue = dec.format(bytes).concat(" B");
        }
        return returnValue;

    }

    public void toggleSelection(int position) {
        // SparseBooleanArray.get returns false for a missing key, so this flips the row between
        // selected and unselected.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    public void removeSelection() {
        // A fresh array replaces the old one, so an array returned earlier by getSelectedIds keeps
        // the old selection.
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public void selectView(int position, boolean value) {
        // Only true entries are stored and deselecting deletes the key, so size() always equals
        // the number of selected rows.
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    public SparseBooleanArray getSelectedIds() {
        // Returns the live array, which later toggles keep changing until removeSelection replaces
        // it.
        return mSelectedItemsIds;
    }

    @Override
    public Filter getFilter() {
        // One DataFilter is made on the first call and reused for every later call.
        if (dataFilter == null) {
            dataFilter = new DataFilter();
            notifyDataSetChanged();
        }
        return dataFilter;
    }

    private class DataFilter extends Filter {

        /**
         * Runs on the Filter worker thread. It lowercases the query and each title with the
         * default locale and keeps the items whose title contains the query anywhere, so "cat"
         * matches "Concatenate.mp4".
         */
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            Locale locale = Locale.getDefault();
            CharSequence filterSeq = prefix.toString().toLowerCase(locale);
            FilterResults filterResults = new FilterResults();
            // Taken on the first run after construction or addAll, so it holds the latest fill.
            if (ori == null) {
                ori = new ArrayList<>(allFileDatas);
            }
            // An empty query returns the snapshot list itself, not a copy, so after publishResults
            // the shown list and ori are the same object.
            if (filterSeq != null && filterSeq.toString().length() > 0) {
                ArrayList<Video_Data> filterList = new ArrayList<>();
                for (int i = 0, l = ori.size(); i < l; i++) {
                    Video_Data m = ori.get(i);
                    if (ori.get(i).title.toString().toLowerCase(locale).contains(filterSeq)) {
                        filterList.add(m);
                    }
                }
                filterResults.count = filterList.size();
                filterResults.values = filterList;
            } else {
                synchronized (this) {
                    filterResults.values = ori;
                    filterResults.count = ori.size();
                }
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Runs on the UI thread and replaces the shown list with the result; row positions
            // change, but the selection array, keyed by position, is left as it is.
            allFileDatas = (ArrayList<Video_Data>) filterResults.values;
            // When nothing matches, the view is invalidated instead of only being told the data
            // changed.
            if (filterResults.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
