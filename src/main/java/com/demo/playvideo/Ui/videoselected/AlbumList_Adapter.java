/*
 * Feeds a list view with one row per video folder, showing its name, how many videos it holds and,
 * when the size preference is 5, its total size in readable units. getView reuses rows through a
 * ViewHolder stored as the row's tag, so child views are looked up only when a row is first
 * inflated. A SparseBooleanArray keyed by row position tracks selection apart from the data, and
 * addAll swaps the rows without touching that selection.
 */
package com.demo.playvideo.Ui.videoselected;

import android.content.Context;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.demo.playvideo.Extra.preferences;
import com.demo.playvideo.Model.Video_Folder_Data;
import com.demo.playvideo.R;
import com.demo.playvideo.widgets.CustomTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AlbumList_Adapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    ArrayList<Video_Folder_Data> allFileDatas = new ArrayList<>();

    public AlbumList_Adapter(Context mContext, ArrayList<Video_Folder_Data> groups) {
        context = mContext;
        // The caller's list is kept by reference, not copied, so addAll's clear and refill change
        // that same list object.
        allFileDatas = groups;
        mSelectedItemsIds = new SparseBooleanArray();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addAll(ArrayList<Video_Folder_Data> files) {
        try {
            allFileDatas.clear();
            allFileDatas.addAll(files);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even if the refill threw, so the view redraws with whatever the list then holds.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return allFileDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return allFileDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow an item when addAll reorders or replaces
        // the rows.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_album_items, null);
            holder = new ViewHolder();
            holder.folder_name = (CustomTextView) convertView.findViewById(R.id.folder_name);
            holder.No_of_video = (CustomTextView) convertView.findViewById(R.id.no_video);
            holder.txt_path = (CustomTextView) convertView.findViewById(R.id.path);
            holder.txt_size = (CustomTextView) convertView.findViewById(R.id.bucket_size);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        Log.d("adapteroffolder", "getView: " + allFileDatas.get(position).getTitle());

        // Any exception here, such as a null title failing equalsIgnoreCase, is swallowed, and the
        // recycled row keeps whatever text it last showed.
        try {
            if (allFileDatas.get(position).getTitle().equalsIgnoreCase("0")) {
                holder.folder_name.setText("Internal Memory");
            } else {
                holder.folder_name.setText(allFileDatas.get(position).getTitle());
            }
            holder.No_of_video.setText(allFileDatas.get(position).getVideo_datas().size() + " Video");
            if (preferences.getSize(context, "size") == 5) {
                try {
                    holder.txt_size.setVisibility(View.VISIBLE);
                    // The folder size is stored as a string; if it does not parse as a long, the
                    // catch shows 0.00B instead.
                    holder.txt_size.setText(humanReadableByteCount(Long.parseLong(allFileDatas.get(position).getSize())));

                } catch (Exception e) {
                    holder.txt_size.setText("0.00B");
                }
            } else {
                holder.txt_size.setVisibility(View.GONE);
            }

        } catch (Exception e) {

        }
        return convertView;

    }


    /**
     * Picks the largest unit whose value is above 1, dividing by 1024 per step, and prints one
     * decimal: 1,572,864 bytes gives mb = 1.5, so "1.5 MB". The test is strict, so exactly 1024
     * bytes gives kb = 1.0 and falls through to "1024.0 B".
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

    public class ViewHolder {
        CustomTextView folder_name;
        CustomTextView No_of_video, txt_path, txt_size;
    }

    private SparseBooleanArray mSelectedItemsIds;

    public void toggleSelection(int position) {
        // SparseBooleanArray.get returns false for a missing key, so an unselected row becomes
        // selected and a selected one is deselected.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    public void removeSelection() {
        // A fresh array replaces the old one instead of clearing it, so an array returned earlier
        // by getSelectedIds keeps the old selection.
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public void selectView(int position, boolean value) {
        // Only true entries are stored and deselecting deletes the key, which keeps size() equal
        // to the number of selected rows.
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
        return mSelectedItemsIds;
    }
}
