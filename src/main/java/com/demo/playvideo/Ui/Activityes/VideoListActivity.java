package com.demo.playvideo.Ui.Activityes;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.demo.playvideo.Model.Video_Data;
import com.demo.playvideo.R;
import com.demo.playvideo.Ui.Adapters.FilesGridAdapter;
import com.demo.playvideo.Ui.Fragments.VideoListFragment;

import java.util.ArrayList;

/**
 * One album's videos: hosts VideoListFragment with the album's list ("FilesList") and index
 * ("group_pos") from the intent, and the adapter that the fragment shows.
 */
public class VideoListActivity extends AppCompatActivity {
    VideoListFragment videoListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ArrayList<Video_Data> list = (ArrayList<Video_Data>) getIntent().getSerializableExtra("FilesList");
        String group_pos = getIntent().getStringExtra("group_pos");
        // The fragment sorts and selects on the same list object that the adapter shows.
        VideoListFragment.imagesListAdapter = new FilesGridAdapter(this, this, list, Integer.parseInt(group_pos));
        Bundle args = new Bundle();
        args.putSerializable("FilesList", list);
        args.putString("group_pos", group_pos);
        videoListFragment = new VideoListFragment();
        videoListFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.video_list_container, videoListFragment).commit();
    }

    public void BottomMenuHandlar(Context context) {
        videoListFragment.BottomMenuHandlar(context);
    }
}
