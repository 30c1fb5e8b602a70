/*
 * Binds MainActivity's album list and tracks which rows are selected. Each bind sets the row's
 * texts and a background that reflects its selection, then attaches tap and long-press handlers.
 * The handlers read the holder's current position when they fire. Every change to the selection
 * recomputes multi_select_flag, redraws all rows and calls the host's BottomMenuHandlar, so the
 * host can refresh its menu. A tap becomes a toggle only while the selection is non-empty.
 */
package com.demo.playvideo.Ui.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.demo.playvideo.Model.AlbumDetail;
import com.demo.playvideo.R;
import com.demo.playvideo.Ui.Activityes.MainActivity;
import com.demo.playvideo.Ui.Activityes.VideoListActivity;
import com.demo.playvideo.widgets.CustomTextView;

import java.util.ArrayList;

/**
 * MainActivity's album rows: folder name, path and count of videos. Selection works as in
 * FilesGridAdapter: a long press toggles a row, and while any row is selected a tap toggles too;
 * otherwise a tap opens the album's videos in VideoListActivity.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {
    private final MainActivity mainActivity;
    private final Context mContext;
    private final ArrayList<AlbumDetail> albums;
    /**
     * Keys are adapter positions, so a selection follows the order of the rows when it was made;
     * removeSelection resets it.
     */
    private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();
    /**
     * True exactly while at least one row is selected. It switches a tap from opening the album to
     * toggling it.
     */
    private boolean multi_select_flag = false;

    public AlbumAdapter(MainActivity mainActivity) {
        // Uses the activity as both host and context, with a new empty album list.
        this(mainActivity, mainActivity, new ArrayList<AlbumDetail>());
    }

    public AlbumAdapter(MainActivity mainActivity, Context context, ArrayList<AlbumDetail> albums) {
        this.mainActivity = mainActivity;
        this.mContext = context;
        this.albums = albums;
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_album_items, parent, false));
    }

    @Override
    public void onBindViewHolder(final AlbumViewHolder holder, int position) {
        AlbumDetail album = albums.get(position);
        holder.folder_name.setText(album.foldername);
        holder.path.setText(album.FolderPath);
        // Shows the count as "<n> Video", e.g. "2 Video" for two videos, with the same word for
        // any count.
        holder.no_video.setText(album.getPathlist().size() + " Video");
        // The background is set in both branches because a recycled view keeps the background of
        // the row it last showed.
        if (mSelectedItemsIds.get(position)) {
            holder.itemView.setBackgroundResource(R.drawable.bg_video_selected);
        } else {
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the click happens, not captured at bind time, because
                // the row may have moved since it was bound.
                int position = holder.getAdapterPosition();
                if (multi_select_flag) {
                    toggleSelection(position);
                } else {
                    Intent intent = new Intent(mContext, VideoListActivity.class);
                    // Sends the album's own video list and its index as text; VideoListActivity
                    // parses the index back with Integer.parseInt.
                    intent.putExtra("FilesList", albums.get(position).getPathlist());
                    intent.putExtra("group_pos", String.valueOf(position));
                    mainActivity.startActivity(intent);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                toggleSelection(holder.getAdapterPosition());
                // Returning true consumes the long press, so no tap is delivered after it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public void toggleSelection(int position) {
        // SparseBooleanArray.get returns false for a missing key, so a row that is not selected
        // becomes selected.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    /**
     * Only selected positions are kept, so the array's size is the selected count. The host's
     * bottom menu is refreshed after every change.
     */
    public void selectView(int position, boolean value) {
        if (value) {
            mSelectedItemsIds.put(position, true);
        } else {
            mSelectedItemsIds.delete(position);
        }
        multi_select_flag = getSelectedCount() > 0;
        // Redraws every row so that each background matches the new selection.
        notifyDataSetChanged();
        mainActivity.BottomMenuHandlar(mContext);
    }

    public void removeSelection() {
        // Replaces the array instead of clearing it, so an array obtained earlier from
        // getSelectedIds still holds the old selection.
        mSelectedItemsIds = new SparseBooleanArray();
        multi_select_flag = false;
        notifyDataSetChanged();
        mainActivity.BottomMenuHandlar(mContext);
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    /**
     * Returns the live array, not a copy. Its keys are the selected positions and can be read with
     * keyAt.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    public boolean isMultiSelected() {
        return multi_select_flag;
    }

    public static class AlbumViewHolder extends RecyclerView.ViewHolder {
        CustomTextView folder_name, path, no_video;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            folder_name = itemView.findViewById(R.id.folder_name);
            path = itemView.findViewById(R.id.path);
            no_video = itemView.findViewById(R.id.no_video);
            // The size label is hidden in every album row.
            itemView.findViewById(R.id.bucket_size).setVisibility(View.GONE);
        }
    }
}
