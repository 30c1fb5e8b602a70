/*
 * A video picker with two stages on a single ListView. onCreate builds one Video_Folder_Data per
 * folder from Function, sorts the folders with MainActivity's title comparator and lists them. A
 * tap on a folder replaces the same ListView's adapter and click listener with that folder's
 * videos, and sets the folder's title above them. A tap on a video starts VideoPlayActivity with
 * the folder's whole list and the tapped position.
 */
package com.demo.playvideo.Ui.videoselected;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.demo.playvideo.Extra.Function;
import com.demo.playvideo.Model.Video_Data;
import com.demo.playvideo.Model.Video_Folder_Data;
import com.demo.playvideo.R;
import com.demo.playvideo.Ui.Activityes.MainActivity;
import com.demo.playvideo.Ui.Activityes.VideoPlayActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The video cutter's picker: the folders first, then a chosen folder's videos; the chosen video
 * plays in VideoPlayActivity.
 */
public class SelectVideoActivity extends AppCompatActivity {
    public static String TAG = "SelectVideoActivity";
    ListView select_list;
    TextView select_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_video);
        select_list = findViewById(R.id.select_list);
        select_title = findViewById(R.id.select_title);

        Function function = new Function(this);
        final ArrayList<Video_Folder_Data> folders = new ArrayList<>();
        for (Video_Data folder : function.getVideoFolder()) {
            // Each folder's videos are queried again by bucket id. The size text comes from the
            // folder query.
            folders.add(new Video_Folder_Data(folder.bucket_name, function.getVideoData(folder.bucket_id), folder.size));
        }
        // Sorting before the adapter is set keeps list positions aligned with the indexes of
        // folders, which the click listener looks up.
        Collections.sort(folders, MainActivity.stringFolderTitle);
        select_list.setAdapter(new AlbumList_Adapter(this, folders));
        select_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showVideos(folders.get(position));
            }
        });
    }

    /**
     * Replaces both the adapter and the click listener, so after this call, taps on the list refer
     * to videos instead of folders.
     */
    private void showVideos(Video_Folder_Data folder) {
        final ArrayList<Video_Data> videos = folder.getVideo_datas();
        select_title.setText(folder.getTitle());
        select_list.setAdapter(new VideoList_Adapter(this, videos, true));
        select_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SelectVideoActivity.this, VideoPlayActivity.class);
                // The player receives the folder's whole list under the lower-case "data" key and
                // the tapped index under "position", with type "file".
                intent.putExtra("type", "file");
                intent.putExtra("data", videos);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }
}
