/*
 * Backs the search box's drop-down suggestions. The constructor copies the full list into all.
 * Each filter pass builds a new list from that copy and publishes it into allFileDatas, which
 * getCount, getItem and getView read. When a suggestion is picked, convertResultToString puts its
 * title into the box.
 */
package com.demo.playvideo.Ui.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.demo.playvideo.Model.Video_Data;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The search box's suggestions: allFileDatas holds the videos whose titles match the typed text,
 * getAll() the whole list it filters.
 */
public class Search_Adapter extends BaseAdapter implements Filterable {
    private final Context context;
    private final ArrayList<Video_Data> all;
    /**
     * Starts as the caller's list and is then replaced by each published result, so filtering
     * never changes the caller's list.
     */
    public ArrayList<Video_Data> allFileDatas;
    private Filter filter;

    public Search_Adapter(Context context, ArrayList<Video_Data> allFileDatas) {
        this.context = context;
        // This copy keeps the full set for later searches after allFileDatas has been narrowed.
        this.all = new ArrayList<>(allFileDatas);
        this.allFileDatas = allFileDatas;
    }

    public ArrayList<Video_Data> getAll() {
        return all;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows use the platform's one-line drop-down layout, whose root view is a TextView, so
            // the view is cast directly.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        }
        ((TextView) convertView).setText(allFileDatas.get(position).title);
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // The filter is created once and then reused by every later call.
        if (filter == null) {
            filter = new Filter() {
                /**
                 * Keeps the videos whose title contains the text, ignoring case; no text keeps all.
                 */
                @Override
                protected FilterResults performFiltering(CharSequence prefix) {
                    Locale locale = Locale.getDefault();
                    // Lower-cases with the default locale, so "B.M" becomes "b.m" and matches
                    // "b.mp4". A null prefix becomes "", which every title contains.
                    String filterSeq = prefix == null ? "" : prefix.toString().toLowerCase(locale);
                    ArrayList<Video_Data> filterList = new ArrayList<>();
                    // This runs on the filter's worker thread and reads only the copy, not the
                    // list that the adapter is showing.
                    for (Video_Data video : all) {
                        if (video.title.toLowerCase(locale).contains(filterSeq)) {
                            filterList.add(video);
                        }
                    }
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = filterList;
                    filterResults.count = filterList.size();
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // publishResults runs on the main thread, so the list swap and the redraw both
                    // happen there.
                    allFileDatas = (ArrayList<Video_Data>) results.values;
                    notifyDataSetChanged();
                }

                @Override
                public CharSequence convertResultToString(Object resultValue) {
                    return ((Video_Data) resultValue).title;
                }
            };
        }
        return filter;
    }
}
