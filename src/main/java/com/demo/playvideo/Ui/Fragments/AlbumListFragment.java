/*
 * Shows the video albums held in Constant.groups in a RecyclerView, with a bottom menu for acting
 * on several selected albums at once. initView binds the views, wires the bottom-menu buttons
 * through onBottomMenuClickEvent, installs the shared static adapter and ends with
 * BottomMenuHandlar. BottomMenuHandlar swaps between the bottom menu and the floating-button row
 * based on the adapter's selection count. Selected adapter positions index into Constant.groups,
 * and each album's path list drives both MediaStore deletion and the size total in the properties
 * dialog. A last-play button reopens VideoPlayActivity from positions saved in preferences.
 */
package com.demo.playvideo.Ui.Fragments;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.demo.playvideo.AppController;
import com.demo.playvideo.Extra.ConnectionDetector;
import com.demo.playvideo.Extra.Constant;
import com.demo.playvideo.Extra.preferences;
import com.demo.playvideo.Model.MediaFileListModel;
import com.demo.playvideo.Model.Video_Data;
import com.demo.playvideo.Model.Video_Folder_Data;
import com.demo.playvideo.R;
import com.demo.playvideo.Ui.Activityes.VideoPlayActivity;
import com.demo.playvideo.Ui.Adapters.AlbumAdapter;
import com.demo.playvideo.Ui.videoselected.SelectVideoActivity;
import com.demo.playvideo.Utils.Utils;
import com.demo.playvideo.widgets.DividerItemDecoration;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class AlbumListFragment extends Fragment {
    public static final String ALBUM_FRAGMENTTAG = "album_fragment";
    public static final String INNER_FRAGMENTTAG = "inneralbum_fragment";
    /**
     * Static, so one adapter is shared by every instance of this fragment. Its selection state is
     * what every bottom-menu handler reads and what BottomMenuHandlar reflects.
     */
    public static AlbumAdapter albumListAdapter;
    public static Animation startRotateAnimation;
    /**
     * These are set by newInstance(FragmentChange) as static fields, so each call overwrites them
     * for all instances.
     */
    private static FragmentChange fragmentChangeListener;
    private static String type;
    ConnectionDetector cd;
    LinearLayout lin_bottom_menu, lin_fab_button;
    ImageButton menu_allselect, menu_delete, menu_share;
    Boolean isInternetPresent = false;
    LinearLayout lin_last_play,lin_video_cutter;
    private RecyclerView album_recyclerview;

    private Context mContext;

    private boolean mUseBackKey;

    private ArrayList<MediaFileListModel> testAlbumList;
    private AlbumListFragment context;
    private Utils utils;
    private ProgressBar images_loader;
    private ArrayList<Video_Folder_Data> album_filesList;
    private LinearLayout noMediaLayout;

    /**
     * The listener and type go into static fields rather than the argument Bundle, which is left
     * empty.
     */
    public static AlbumListFragment newInstance(FragmentChange fragmentChange) {
        fragmentChangeListener = fragmentChange;
        AlbumListFragment fragment = new AlbumListFragment();
        type = "album";
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only this factory puts anything in the arguments, the path under key "fragment". It leaves
     * the static listener and type as they were.
     */
    public static AlbumListFragment newInstance(String path) {
        AlbumListFragment fragment = new AlbumListFragment();
        Bundle args = new Bundle();
        args.putString("fragment", path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album_list, container, false);
        mUseBackKey = true;
        mContext = getActivity();
        cd = new ConnectionDetector(getActivity());
        // Connectivity is read once, when the view is created, and is not refreshed later.
        isInternetPresent = cd.isConnectingToInternet();

        context = this;
        utils = new Utils(getActivity());
        initView(view);
        setHasOptionsMenu(true);
        return view;
    }

    public void setAlbumItemClick(String group_pos, ArrayList<Video_Data> arrayList) {
    }

    private void initView(View view) {
        lin_bottom_menu = (LinearLayout) view.findViewById(R.id.lin_bottom_menu);
        images_loader = (ProgressBar) view.findViewById(R.id.images_loader);
        noMediaLayout = (LinearLayout) view.findViewById(R.id.noMediaLayout);
        lin_fab_button = (LinearLayout) view.findViewById(R.id.lin_fab_button);

        lin_last_play=(LinearLayout) view.findViewById(R.id.lin_last_play) ;
        lin_video_cutter=(LinearLayout)view.findViewById(R.id.lin_video_cutter);

        menu_allselect = (ImageButton) view.findViewById(R.id.menu_allselect);
        menu_delete = (ImageButton) view.findViewById(R.id.menu_delete);
        menu_share = (ImageButton) view.findViewById(R.id.menu_share);
        onBottomMenuClickEvent();
        album_recyclerview = (RecyclerView) view.findViewById(R.id.album_recyclerview);
        // Fixed size plus a cache of 20 off-screen item views cuts rebinding while scrolling.
        album_recyclerview.setHasFixedSize(true);
        album_recyclerview.setItemViewCacheSize(20);
        album_recyclerview.setDrawingCacheEnabled(true);
        album_recyclerview.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        album_recyclerview.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.devider)));
        album_recyclerview.setItemAnimator(new DefaultItemAnimator());
        album_filesList = new ArrayList<>();

        album_recyclerview.setAdapter(albumListAdapter);
        // A span count of 1 makes the grid a single column.
        album_recyclerview.setLayoutManager(new GridLayoutManager(mContext, 1));

        lin_last_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts when either saved key is non-empty. The saved position is parsed with
                // Integer.valueOf and sent with the saved group and type "lastplay", under request
                // code 200.
                if (!preferences.getSettings(mContext, "LAST_POSITON").isEmpty() || !preferences.getSettings(mContext, "LAST_GROUP_POSITON").isEmpty()) {
                    Intent intent = new Intent(mContext, VideoPlayActivity.class);
                    intent.putExtra("position", Integer.valueOf(preferences.getSettings(mContext, "LAST_POSITON")));
                    intent.putExtra("group", preferences.getSettings(mContext, "LAST_GROUP_POSITON"));
                    intent.putExtra("type", "lastplay");
                    startActivityForResult(intent, 200);
                }
            }
        });
        lin_video_cutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(getActivity(), SelectVideoActivity.class));
            }
        });
        // Kept in a static field, so it can be reached without a reference to this fragment.
        startRotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.refresh_animation);
        // Brings the bottom menu and floating buttons in line with the adapter's current selection
        // as soon as the views exist.
        BottomMenuHandlar(getActivity());
    }

    /**
     * Each of the three handlers reads the selection from the shared albumListAdapter, whose
     * positions are indexes into Constant.groups.
     */
    public void onBottomMenuClickEvent() {

        menu_allselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the selection. If every album is already selected it is cleared;
                // otherwise every index is selected. For example, with 3 albums and 1 selected,
                // the count 1 differs from 3, so indexes 0, 1 and 2 are all selected.
                if (albumListAdapter.getSelectedCount() == Constant.groups.size()) {
                    albumListAdapter.removeSelection();
                } else {

                    for (int z = 0; z < Constant.groups.size(); z++) {
                        albumListAdapter.selectView(z, true);
                        boolean hasCheckedItems = albumListAdapter.getSelectedCount() > 0; // Check if any items are currently selected
                        // The bottom menu is shown once at least one item is selected and hidden
                        // when none is, checked after each index is added.
                        if (hasCheckedItems && lin_bottom_menu.getVisibility() == View.GONE)
                            lin_bottom_menu.setVisibility(View.VISIBLE);
                        else if (!hasCheckedItems && lin_bottom_menu.getVisibility() == View.VISIBLE) {
                            lin_bottom_menu.setVisibility(View.GONE);
                        }
                        if (lin_bottom_menu.getVisibility() == View.VISIBLE) {
                        } else {
                        }
                    }
                }
            }
        });



        menu_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                alertDialogBuilder.setTitle(" Delete ");
                alertDialogBuilder
                        .setMessage("Are you sure?")
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        // getSelectedIds maps an adapter position to a flag. posit
                                        // receives the key of each entry whose flag is true.
                                        SparseBooleanArray selected = albumListAdapter.getSelectedIds();
                                        int posit[] = new int[selected.size()];

                                        StringBuilder filesPaths = new StringBuilder();
                                        for (int i = 0; i < selected.size(); i++) {
                                            if (selected.valueAt(i)) {
                                                posit[i] = selected.keyAt(i);
                                                // Builds a colon-terminated list of positions; for
                                                // example, selections 0 and 2 give "0:2:".
                                                filesPaths.append(selected.keyAt(i)).append(":");

                                            }
                                        }
                                        if (selected.size() == Constant.groups.size()) {
                                        }
                                        // For every selected album, each video in its path list is
                                        // removed from the MediaStore through
                                        // deleteSongFromMediaStore.
                                        for (int a = 0; a < posit.length; a++) {
                                            for (Video_Data video : Constant.groups.get(posit[a]).getPathlist()) {
                                                deleteSongFromMediaStore(video.path);
                                            }
                                        }
                                        // After deleting, the menu is hidden and any remaining
                                        // selection is cleared before RefreshData runs.
                                        lin_bottom_menu.setVisibility(View.GONE);
                                        if (Constant.groups.size() > 0) {
                                            albumListAdapter.removeSelection();
                                        }
                                        RefreshData();
                                    }
                                })
                        .setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

            }
        });
        menu_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects selected positions the same way as the delete handler.
                SparseBooleanArray selected = albumListAdapter.getSelectedIds();
                int posit[] = new int[selected.size()];
                StringBuilder filesPaths = new StringBuilder();
                for (int i = 0; i < selected.size(); i++) {
                    if (selected.valueAt(i)) {
                        posit[i] = selected.keyAt(i);
                        filesPaths.append(selected.keyAt(i)).append(":");
                    }
                }

                MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext);
                builder.title("Properties").customView(R.layout.multiselectitem_detail_dialog, true).positiveText("Ok").onPositive(new MaterialDialog.SingleButtonCallback() {

                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                });
                MaterialDialog multiselectionDialog = builder.build();
                // The custom-view TextViews are looked up on the built dialog before it is shown,
                // so their text is set in advance.
                multiselectionDialog.getActionButton(DialogAction.POSITIVE);

                TextView name = (TextView) multiselectionDialog.findViewById(R.id.contain_name);
                TextView totalSize = (TextView) multiselectionDialog.findViewById(R.id.totalsize_name);
                long album_size = 0;
                int videos = 0;
                for (int i = 0; i < posit.length; i++) {
                    for (Video_Data video : Constant.groups.get(posit[i]).getPathlist()) {
                        // video.size is parsed as a decimal long, and a non-numeric value throws
                        // NumberFormatException. The sum feeds getFileSize.
                        album_size += Long.parseLong(video.size);
                        videos++;
                    }
                }
                // The count and total size of the selected albums' videos.
                name.setText(String.valueOf(videos) + " videos");
                totalSize.setText(getFileSize(album_size));
                multiselectionDialog.show();

                // The selection is cleared right after the dialog is shown, and the menu is
                // resynced so the floating buttons return.
                albumListAdapter.removeSelection();
                BottomMenuHandlar(getActivity());
            }
        });

    }

    /**
     * Picks the largest power of 1024 not above size, using log base 1024. For example, 1536 gives
     * log10(1536)/log10(1024) ≈ 1.06, which truncates to 1, so the result is 1536/1024 = 1.5 and
     * "1.5 KB". A size of zero or below returns "0" before the log is taken.
     */
    public static String getFileSize(long size) {
        if (size <= 0)
            return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        // The pattern "#,##0.#" groups thousands and keeps at most one decimal digit.
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    public void deleteSongFromMediaStore(String path) {
        File file = new File(path);
        deleteFiles(file);

    }

    /**
     * Removes the MediaStore Files rows whose DATA column equals the file's path. The canonical
     * path is tried first and the absolute path second.
     */
    public void deleteFiles(File file) {
        String path = null;

        ContentResolver contentResolver = AppController.getInstance().getApplicationContext().getContentResolver();

        try {
            // The canonical path resolves "." and ".." segments and symbolic links. If it fails,
            // the absolute path is used instead.
            path = file.getCanonicalPath();
        } catch (Exception e) {

            path = file.getAbsolutePath();
        }

        // The "external" volume's Files URI covers rows of every media type, so video entries
        // match here.
        Uri uri = MediaStore.Files.getContentUri("external");
        int result = contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{path});

        // A retry happens only when the first delete matched no rows and the absolute path differs
        // from the path already tried, which avoids repeating an identical query.
        if (result == 0) {
            String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(path)) {
                contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
                Log.e("TAG", "deleteFiles:--------- " + absolutePath);
            }
        }
    }

    private void RefreshData() {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows the bottom menu and hides the floating-button row while anything is selected, and does
     * the reverse when nothing is.
     */
    public void BottomMenuHandlar(Context context) {
        if (albumListAdapter.getSelectedCount() > 0) {
            lin_bottom_menu.setVisibility(View.VISIBLE);
            lin_fab_button.setVisibility(View.GONE);

        } else {
            lin_bottom_menu.setVisibility(View.GONE);
            lin_fab_button.setVisibility(View.VISIBLE);
        }
        if (lin_bottom_menu.getVisibility() == View.VISIBLE) {

        } else {

        }
    }


}
