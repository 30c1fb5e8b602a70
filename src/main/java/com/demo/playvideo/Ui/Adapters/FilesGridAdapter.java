/*
 * Shows a folder's videos as RecyclerView rows and lets the user open one in the player or pick
 * several for batch actions. The constructor keeps the caller's list by reference, and
 * getItemViewType reads each entry's own view type to choose a video row or an ad row.
 * onBindViewHolder fills a video row according to the display settings in preferences, and marks
 * the row last played in that folder. A tap starts VideoPlayActivity through the owning
 * VideoListActivity, or toggles selection while multi-select is on. A long press toggles
 * selection, and every selection change calls the activity's BottomMenuHandlar.
 */
package com.demo.playvideo.Ui.Adapters;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.demo.playvideo.Extra.preferences;
import com.demo.playvideo.Model.Video_Data;
import com.demo.playvideo.R;
import com.demo.playvideo.Ui.Activityes.MainActivity;
import com.demo.playvideo.Ui.Activityes.VideoListActivity;
import com.demo.playvideo.Ui.Activityes.VideoPlayActivity;
import com.demo.playvideo.Utils.Utils;
import com.demo.playvideo.widgets.CustomTextView;
import com.demo.playvideo.widgets.roundedimageview.RoundedImageView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class FilesGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    final public int VIEW_TYPE_ADVERTIZE = 2;
    final public int VIEW_TYPE_HEADER = 2;
    final public int VIEW_TYPE_ITEM = 1;
    private final Context mContext;
    private final ArrayList<Video_Data> filesData;
    private final Utils utils;
    /**
     * Folder index that the tap handler passes to the player as a string extra named "group".
     */
    int group_pos = 0;
    /**
     * Turns true when an item is selected and false once the selection is empty; while true, a tap
     * toggles selection instead of starting playback.
     */
    public boolean multi_select_flag = false;
    VideoListActivity activity;
    private MainActivity mainActivity;
    /**
     * Maps adapter positions to selected rows; selectView deletes unselected positions rather than
     * storing false, so size() equals the number of selected rows.
     */
    private SparseBooleanArray mSelectedItemsIds;

    public FilesGridAdapter(VideoListActivity activity, Context context, ArrayList<Video_Data> data, int pos) {
        super();
        mContext = context;
        // The list is kept by reference, so the caller can change it and then call addAll to
        // refresh the rows.
        filesData = data;
        group_pos = pos;
        this.activity = activity;

        Log.e("TAG", "FilesGridAdapter: " + filesData.size());
        // mainActivity is set only when the context is a MainActivity; otherwise it stays null.
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
        utils = new Utils(context);
        mSelectedItemsIds = new SparseBooleanArray();
        // RecyclerView throws if stable ids are turned on after observers are registered, so this
        // call has to happen in the constructor, before the adapter is attached.
        setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;

        Log.d("TAG", "onCreateViewHolder: " + viewType);
        // The viewType comes from getItemViewType: 1 inflates a video row and 2 inflates an ad
        // row. Any other value leaves the holder null.
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                View itemView = inflater.inflate(R.layout.row_video_item, parent, false);
                viewHolder = new DataViewHolder(itemView);
                break;
            case VIEW_TYPE_ADVERTIZE:
                View ads_itemView = inflater.inflate(R.layout.adslayout, parent, false);
                viewHolder = new ViewHolderAdMob(ads_itemView, mContext);
                break;
        }
        return viewHolder;
    }

    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final Video_Data data = filesData.get(position);
        Log.d("TAG", "onBindViewHolder: " + position + "  >> " + holder.getItemViewType());
        switch (holder.getItemViewType()) {
            // Ad rows are left as they were inflated; no data is bound to them.
            case VIEW_TYPE_ADVERTIZE:
                break;

            case VIEW_TYPE_ITEM:

                final Video_Data data1 = filesData.get(position);
                String mime_type = data1.mime_type;

                final DataViewHolder Dataholder = (DataViewHolder) holder;

                if (preferences.getThumbnail(mContext, "thumbnail") == 0) {
                    ((DataViewHolder) holder).thumbnail.setVisibility(View.VISIBLE);
                    ((DataViewHolder) holder).default_image.setVisibility(View.GONE);

                    try {

                        Dataholder.default_image.setVisibility(View.VISIBLE);
                        Dataholder.thumbnail.setVisibility(View.GONE);

                        // Glide loads a frame from the local video file, center-cropped, with
                        // black as the error image; the listener returns false in both callbacks,
                        // so Glide still sets the image or the error drawable itself.
                        Glide.with(mContext)
                                .load(Uri.fromFile(new File(data1.path)))
                                .centerCrop()
                                .error(R.color.black)
                                .listener(new RequestListener<Uri, GlideDrawable>() {
                                    @Override
                                    public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
                                        // A failed load still swaps the placeholder out, so the
                                        // black error image shows in the thumbnail view.
                                        Dataholder.default_image.setVisibility(View.GONE);
                                        Dataholder.thumbnail.setVisibility(View.VISIBLE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                        Dataholder.default_image.setVisibility(View.GONE);
                                        Dataholder.thumbnail.setVisibility(View.VISIBLE);
                                        return false;
                                    }
                                })
                                .crossFade()
                                .into(Dataholder.thumbnail);

                    } catch (Exception e) {
                    }
                } else {
                    ((DataViewHolder) holder).thumbnail.setVisibility(View.GONE);
                    ((DataViewHolder) holder).default_image.setVisibility(View.VISIBLE);
                }

                // The duration label is shown only when the length setting is 1; getDuration
                // formats the stored milliseconds.
                if (preferences.getLength(mContext, "length") == 1) {
                    ((DataViewHolder) holder).duratio.setVisibility(View.VISIBLE);
                    ((DataViewHolder) holder).duratio.setText(getDuration(filesData.get(position).duration));
                } else {
                    ((DataViewHolder) holder).duratio.setVisibility(View.GONE);
                }

                // Setting 2 shows the full title. In replaceFirst the "." is a regex that matches
                // any character, so it drops the first character, which here is the leading dot.
                if (preferences.getFileExtention(mContext, "file_extention") == 2) {
                    String name = filesData.get(position).title;
                    if (name.startsWith(".")) {
                        name = name.replaceFirst(".", "");
                    }
                    ((DataViewHolder) holder).video_name.setText(name);
                } else {
                    ((DataViewHolder) holder).video_name.setText(filesData.get(position).title.replaceFirst("\\.[^.]*$", ""));
                }


                // The resolution label is shown only when the resolution setting is 3, as width
                // "x" height, for example "1920x1080".
                if (preferences.getResolution(mContext, "resolution") == 3) {
                    ((DataViewHolder) holder).resolution.setVisibility(View.VISIBLE);
                    ((DataViewHolder) holder).resolution.setText(filesData.get(position).width + "x" + filesData.get(position).height);
                } else {
                    ((DataViewHolder) holder).resolution.setVisibility(View.GONE);
                }

                ((DataViewHolder) holder).date.setText(filesData.get(position).date);

                // The size label is shown only when the size setting is 5; the size is stored as a
                // string, and Long.parseLong throws on text that is not a number.
                if (preferences.getSize(mContext, "size") == 5) {
                    ((DataViewHolder) holder).size.setVisibility(View.VISIBLE);
                    ((DataViewHolder) holder).size.setText(String.valueOf(humanReadableByteCount(Long.parseLong(filesData.get(position).size))));
                } else {
                    ((DataViewHolder) holder).size.setVisibility(View.GONE);
                }

                ((DataViewHolder) holder).date.setText(filesData.get(position).date);
                if (preferences.getSize(mContext, "size") == 5) {
                    ((DataViewHolder) holder).size.setVisibility(View.VISIBLE);
                    ((DataViewHolder) holder).size.setText(String.valueOf(humanReadableByteCount(
                            Long.parseLong(filesData.get(position).size))));
                } else {
                    ((DataViewHolder) holder).size.setVisibility(View.GONE);
                }

                // highlight the last played video of this folder
                if (preferences.getSettings(mContext, filesData.get(position).bucket_name).equals(filesData.get(position).title)) {
                    ((DataViewHolder) holder).duratio.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                    ((DataViewHolder) holder).video_name.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                    ((DataViewHolder) holder).size.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                    ((DataViewHolder) holder).date.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                    ((DataViewHolder) holder).location.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                    ((DataViewHolder) holder).resolution.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                } else {
                    ((DataViewHolder) holder).duratio.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
                    ((DataViewHolder) holder).video_name.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                    ((DataViewHolder) holder).size.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
                    ((DataViewHolder) holder).date.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
                    ((DataViewHolder) holder).location.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
                    ((DataViewHolder) holder).resolution.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
                }

                ((DataViewHolder) holder).mainlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // clickIndex and clickDataIndex are fixed to the bound position when the
                        // listener is created, in the instance initializer below.
                        Log.d("TAG", "onClick: "+clickIndex+" >> "+filesData.get(clickDataIndex).getViewType());


                            // While multi-select is on, a tap only toggles this row's selection
                            // and does not open the player.
                            if (multi_select_flag) {
                                toggleSelection(clickIndex);
                            } else {
                                multi_select_flag = false;
                                ArrayList<Video_Data> tempList = new ArrayList<>();

                                for (Video_Data mediaFileListModel : filesData) {
                                    if (mediaFileListModel.path != null) {
                                        tempList.add(mediaFileListModel);
                                    }

                                }
                                System.out.println(">>>>>>>>>>---" + filesData.toString());
                                Bundle bundle = new Bundle();
                                // The whole list goes to the player as a Serializable extra named
                                // "Data", along with the tapped position, so the player can move
                                // between videos in the folder.
                                bundle.putSerializable("Data", filesData);


                                Intent intent = new Intent(mContext, VideoPlayActivity.class);
                                intent.putExtra("position", clickIndex);
                                intent.putExtra("group", String.valueOf(group_pos));
                                intent.putExtra("type", "folder");
                                intent.putExtras(bundle);
                                // Started through the activity with request code 200, so the
                                // result goes to VideoListActivity.
                                activity.startActivityForResult(intent, 200);
                        }
                    }

                    private int clickIndex, clickDataIndex;

                    {
                        // The instance initializer copies the bound position into the listener, so
                        // each row's listener keeps the index it was bound with.
                        clickDataIndex =clickIndex= position;
                    }
                });

                // The selection background is set on every bind because a recycled row would
                // otherwise keep the background of the item it showed before.
                Boolean checked = mSelectedItemsIds.get(position);
                if (checked != null) {
                    if (checked) {
                        ((DataViewHolder) holder).selection_bg.setBackgroundResource(R.drawable.bg_video_selected);
                    } else {
                        ((DataViewHolder) holder).selection_bg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                    }
                }

                ((DataViewHolder) holder).mainlayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        toggleSelection(longClickIndex);
                        // Returning true consumes the long press, so the click listener does not
                        // also fire and open the player.
                        return true;
                    }

                    int longClickIndex = position;
                });
                break;

        }
    }

    /**
     * Replaces the selection map with a new one, so a map returned earlier by getSelectedIds no
     * longer reflects the adapter. It also redraws all rows, ends multi-select and updates the
     * activity's bottom menu.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        multi_select_flag = false;
        activity.BottomMenuHandlar(mContext);
    }

    /**
     * Stores true or deletes the entry, so the map holds only selected positions. After redrawing,
     * multi-select turns on, and turns back off when the count falls to zero; the activity is then
     * told to update its bottom menu.
     */
    public void selectView(int position, boolean value) {
        if (value)
            mSelectedItemsIds.put(position, value);

        else
            mSelectedItemsIds.delete(position);

        notifyDataSetChanged();
        if (!multi_select_flag)
            multi_select_flag = true;

        if (getSelectedCount() <= 0)
            multi_select_flag = false;

        activity.BottomMenuHandlar(mContext);
    }

    public void toggleSelection(int position) {
        // SparseBooleanArray.get returns false for a missing key, so an unselected position
        // becomes selected and a selected one is removed.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    /**
     * Returns the live map itself, so the caller sees later changes until removeSelection replaces
     * it.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }


    @Override
    public long getItemId(int position) {
        // With stable ids on, each item's id is its position, so ids move when the list changes
        // order.
        return position;
    }

    @Override
    public int getItemCount() {
        return filesData == null ? 0 : filesData.size();
    }

    /**
     * Splits milliseconds into h, m and s. For example, 3725000 becomes 3725 seconds and gives
     * "1:02:05", while 65000 gives "01:05". For inputs from -1000 to -1999, seconds is -1 and the
     * result is an empty string.
     */
    public static String getDuration(int milliseconds) {

        int totalSeconds = milliseconds / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else if (seconds == -1) {
            return mFormatter.format("").toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * Opens the file with MediaPlayer only to read its duration, then releases it. For example,
     * 125000 ms gives 2 minutes and 125-120=5 seconds, so the result is "2:05 " with a trailing
     * space. Any exception, including a null player, leaves the result "0:00".
     */
    private String getVideoLength(String file_url) {
        String length = "0:00";
        try {
            MediaPlayer mp = MediaPlayer.create(mContext, Uri.parse(file_url));
            int duration = mp.getDuration();

            mp.release();
            length = String.format("%s:%s ", TimeUnit.MILLISECONDS.toMinutes(duration),
                    DigitPad(TimeUnit.MILLISECONDS.toSeconds(duration) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))));
        } catch (Exception ignored) {
        }

        return length;
    }

    /**
     * Pads to at least two characters: 5 becomes "05", 12 stays "12", and -5 stays "-5".
     */
    public String DigitPad(long myNumber) {
        String mNumber = String.valueOf(myNumber);
        if (mNumber.length() < 2)
            mNumber = "0" + mNumber;
        return mNumber;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the data entry itself, so the list decides where ad rows
        // appear.
        return filesData.get(position).getViewType();
    }

    private String getViewType(int pos) {
        return "item";
    }

    public boolean isMultiSelected() {
        return multi_select_flag;
    }

    /**
     * Finds all child views of a video row once when the row is inflated, so binding does not look
     * them up again.
     */
    public static class DataViewHolder extends RecyclerView.ViewHolder {
        private final FrameLayout mainlayout;
        private final RelativeLayout selection_bg;
        CustomTextView duratio;
        RoundedImageView thumbnail;
        ImageView default_image;
        CustomTextView video_name;
        CustomTextView size;
        CustomTextView date;
        CustomTextView location;
        CustomTextView resolution;

        public DataViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            duratio = itemLayoutView.findViewById(R.id._time);
            selection_bg = itemLayoutView.findViewById(R.id.selection_bg);
            mainlayout =  itemLayoutView.findViewById(R.id.mainlayout);
            thumbnail =  itemLayoutView.findViewById(R.id.video_img);
            default_image =  itemLayoutView.findViewById(R.id.default_img);
            video_name =  itemLayoutView.findViewById(R.id.video_name);
            size =  itemLayoutView.findViewById(R.id.size);
            date =  itemLayoutView.findViewById(R.id.date);
            location =  itemLayoutView.findViewById(R.id.location);
            resolution =  itemLayoutView.findViewById(R.id.resolution);
        }
    }

    /**
     * Adds nothing itself; it redraws every row from the shared list after the caller has changed
     * it.
     */
    public void addAll() {
        notifyDataSetChanged();
    }

/**
 * Picks the largest unit whose value is strictly greater than 1, with one decimal: 1536 gives "1.5
 * KB", and 1048576 gives "1024.0 KB" because m equals 1 and is not greater than 1.
 */
public String humanReadableByteCount(long bytes) {

    double b = bytes;
    double k = bytes / 1024.0;
    double m = ((bytes / 1024.0) / 1024.0);
    double g = (((bytes / 1024.0) / 1024.0) / 1024.0);
    double t = ((((bytes / 1024.0) / 1024.0) / 1024.0) / 1024.0);

    DecimalFormat dec = new DecimalFormat("0.0");
    return t > 1 ? dec.format(t).concat(" TB")
            : g > 1 ? dec.format(g).concat(" GB")
            : m > 1 ? dec.format(m).concat(" MB")
            : k > 1 ? dec.format(k).concat(" KB")
            : dec.format(b).concat(" B");
}

/**
 * Wraps the inflated ad row; the constructor only hands the view to the base class and does not
 * keep the context it is given.
 */
public static class ViewHolderAdMob extends RecyclerView.ViewHolder {

    public FrameLayout frameLayout;
    public AdView mAdView;
    NativeExpressAdView nativeExpressAdView;
    Random random = new Random();

    public ViewHolderAdMob(View itemView, Context mContext) {
        super(itemView);
    }
}

}
