/*
 * Shows one album's videos as a vertical list and handles what the user does with them. The list
 * and group position come from the fragment arguments "FilesList" and "group_pos" into
 * getArgument, which the shared static imagesListAdapter draws. Selected rows can be shared, or
 * deleted through MediaStore, after which RefreshData asks NewGetFilesService to rescan and
 * GetFilesResultReceiver trims getArgument to the videos still on the device. The options menu
 * saves the sort order and the chosen display fields as preferences. Song_Data turns those fields
 * into per-field values that the list and the location label read. A button also opens the player
 * for the last-played video, and a dialog opens a network stream.
 */
package com.demo.playvideo.Ui.Fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.demo.playvideo.AppController;
import com.demo.playvideo.Extra.ConnectionDetector;
import com.demo.playvideo.Extra.preferences;
import com.demo.playvideo.Model.Video_Data;
import com.demo.playvideo.R;
import com.demo.playvideo.Services.NewGetFilesService;
import com.demo.playvideo.Ui.Activityes.ActivityAboutUs;
import com.demo.playvideo.Ui.Activityes.MainActivity;
import com.demo.playvideo.Ui.Activityes.SettingActivity;
import com.demo.playvideo.Ui.Activityes.VideoPlayActivity;
import com.demo.playvideo.Ui.Adapters.FilesGridAdapter;
import com.demo.playvideo.Utils.Utils;
import com.demo.playvideo.widgets.CustomTextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/**
 * The static fields FromNavigate, fragmentChangeListener and imagesListAdapter are shared by every
 * instance, so the latest writer wins for all of them.
 */
public class VideoListFragment extends Fragment {
    private static String FromNavigate = "";

    private boolean mUseBackKey;
    Context mContext;
    private static FragmentChange fragmentChangeListener;
    private Utils utils;

    private RecyclerView Image_recyclerview;
    private LinearLayout noMediaLayout;
    private ProgressBar images_loader;
    /**
     * Starts as an empty list so that size checks run before arguments are read. The adapter's
     * selection keys are used as indices into this list, so its order must match the rows on
     * screen whenever a selection is read.
     */
    ArrayList<Video_Data> getArgument = new ArrayList<Video_Data>();
    private GetFilesResultReceiver resultReceiever;
    private ArrayList<Video_Data> tempPhotoList;
    private Menu menu;
    private MenuItem menu_removeads;

    /**
     * Defaults to "0" and is replaced by the "group_pos" argument. It is passed to the player as
     * the "group" extra and becomes "" when every entry of the album is deleted.
     */
    String group_pos = "0";
    LinearLayout lin_last_play;

    /**
     * Every use except onResume expects this to be set already; onResume is the only place that
     * checks it for null.
     */
    public static FilesGridAdapter imagesListAdapter;
    ImageButton menu_allselect, menu_delete, menu_share;
    Button btn1;
    public CustomTextView tvLocation;
    RelativeLayout toolbar_bottom;
    private VideoListFragment context;
    public MainActivity MAIN_ACTIVITY;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    /**
     * Reset to false by the Fields menu item and set by Song_Data for each field index found in
     * the saved preference.
     */
    boolean thumbnail, length, file_extention, resolution, location, size;

    /**
     * Only "path" goes into the arguments. The from value and the listener go into static fields,
     * so a second call overwrites them for any instance already created.
     */
    public static VideoListFragment newInstance(String path, FragmentChange fragmentChange, String from) {
        FromNavigate = from;
        fragmentChangeListener = fragmentChange;
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_list, container, false);
        // Without this, the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // called.
        setHasOptionsMenu(true);
        // Any exception thrown during setup is swallowed and the view is still returned, possibly
        // with only some widgets wired.
        try {
            mContext = getActivity();
            mUseBackKey = true;
            Log.e("TAGG", "onCreate view:-------------- ");
            context = this;
            mContext = getActivity();
            utils = new Utils(getActivity());
            initView(view);
            // MAIN_ACTIVITY stays null when the host is not a MainActivity.
            if (mContext instanceof MainActivity) {
                MAIN_ACTIVITY = (MainActivity) mContext;
            }
        } catch (Exception e) {
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row on each resume, so changes to the shared list or to stored display
        // preferences show up.
        if (imagesListAdapter != null) {
            imagesListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds the widgets, keeps the list and the bottom toolbar hidden until data is known, wires
     * the bottom buttons, then loads the arguments and sets up the list.
     */
    private void initView(View view) {
        {
            tvLocation = (CustomTextView) view.findViewById(R.id.location);
            lin_last_play = (LinearLayout) view.findViewById(R.id.lin_last_play);
            images_loader = (ProgressBar) view.findViewById(R.id.images_loader);
            noMediaLayout = (LinearLayout) view.findViewById(R.id.noMediaLayout);
            Image_recyclerview = (RecyclerView) view.findViewById(R.id.Image_recyclerview2);
            Image_recyclerview.setVisibility(View.GONE);
            toolbar_bottom = (RelativeLayout) view.findViewById(R.id.toolbar_bottom);
            toolbar_bottom.setVisibility(View.GONE);
            menu_allselect = (ImageButton) view.findViewById(R.id.menu_allselect);
            menu_delete = (ImageButton) view.findViewById(R.id.menu_delete);
            menu_share = (ImageButton) view.findViewById(R.id.menu_share);
            onBottomMenuClickEvent();
            try {
                cd = new ConnectionDetector(getActivity());
                isInternetPresent = cd.isConnectingToInternet();
                mContext = getActivity();
                // A missing extra or a failed cast is caught here, leaving getArgument and
                // group_pos at their defaults.
                if (getArguments() != null) {
                    getArgument = (ArrayList<Video_Data>) getArguments().getSerializable("FilesList");
                    group_pos = getArguments().getString("group_pos");

                }
            } catch (Exception e) {

            }
            Log.e("TAG", "lin_video_cutter: " + getArgument.size() + " ?? " + group_pos);
            // The list is made visible only when at least one video arrived; otherwise a toast is
            // shown and the list stays hidden.
            if (getArgument != null && getArgument.size() > 0) {


                // Attaches the shared static adapter; this fragment only chooses a vertical
                // LinearLayoutManager for it.
                Image_recyclerview.setAdapter(imagesListAdapter);
                Image_recyclerview.setVisibility(View.VISIBLE);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                Log.e("TAGG", " set Adapter :-------------- ");
                Image_recyclerview.setLayoutManager(linearLayoutManager);
                // The label shows the folder of the first video, e.g. a path
                // "/sdcard/Movies/a.mp4" gives "/sdcard/Movies".
                tvLocation.setText(new File(getArgument.get(0).path).getParent().toString());

                // Song_Data saves 4 under "location" only when field index 4 is chosen and saves
                // 50 otherwise, so the label is shown only when that field is selected.
                if (preferences.getLocation(mContext, "location") == 4) {
                    tvLocation.setVisibility(View.VISIBLE);
                } else {
                    tvLocation.setVisibility(View.GONE);
                }
            } else {
                Toast.makeText(getActivity(), "No any data", Toast.LENGTH_SHORT).show();
            }
            // Both branches below build the same intent (position 0, this group, type "lastplay",
            // request code 200). The stored setting compared with the first title therefore
            // changes only the log output.
            lin_last_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "onBindViewHolder: " + getArgument.size());
                    // With an empty album the click does nothing.
                    if (getArgument.size() > 0) {
                        Log.e("TAG", "onBindViewHolder: " + "" + preferences.getSettings(mContext, getArgument.get(0).bucket_name) + "   >   " + getArgument.get(0).title + " >> 0");
                        if (preferences.getSettings(mContext, getArgument.get(0).bucket_name).equals(getArgument.get(0).title)) {
                            Log.e("TAG", "onClick:------ " + group_pos);
                            int postion = 0;
                            Intent intent = new Intent(mContext, VideoPlayActivity.class);
                            intent.putExtra("position", postion);
                            intent.putExtra("group", group_pos);
                            intent.putExtra("type", "lastplay");
                            startActivityForResult(intent, 200);
                        } else {
                            Log.e("TAG", "onClick:------ 0000000000");
                            int postion = 0;
                            Intent in = new Intent(mContext, VideoPlayActivity.class);
                            in.putExtra("position", postion);
                            in.putExtra("group", group_pos);
                            in.putExtra("type", "lastplay");
                            startActivityForResult(in, 200);
                        }

                    }


                }
            });
        }
    }

    /**
     * Wires the select-all, delete and share buttons. Each one works through the static adapter's
     * selection, whose keys are indices into getArgument.
     */
    public void onBottomMenuClickEvent() {

        menu_allselect.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {

                // Acts as a toggle only when the selection already covers the whole list. Only
                // entries of view type 1 get selected: with 5 entries of which 3 are type 1, the
                // count becomes 3, not 5, so the next press selects again instead of clearing.
                if (imagesListAdapter.getSelectedCount() == getArgument.size()) {
                    imagesListAdapter.removeSelection();
                } else {
                    for (int i = 0; i < getArgument.size(); i++) {

                        if (getArgument.get(i).getViewType() == 1) {
                            imagesListAdapter.selectView(i, true);
                        }
                        // The bottom toolbar is made visible as soon as any row is selected;
                        // nothing in this loop hides it.
                        boolean hasCheckedItems = imagesListAdapter.getSelectedCount() > 0;
                        if (hasCheckedItems && toolbar_bottom.getVisibility() == View.GONE) {
                            toolbar_bottom.setVisibility(View.VISIBLE);
                        } else if (!hasCheckedItems && toolbar_bottom.getVisibility() == View.GONE)
                            toolbar_bottom.setVisibility(View.GONE);
                        if (toolbar_bottom.getVisibility() == View.VISIBLE) {
                        } else {
                        }
                    }
                }

            }
        });

        menu_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing is touched until the user answers "Yes"; "No" only cancels the dialog.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                {
                    //setting title
                    alertDialogBuilder.setTitle(" Delete ");
                    alertDialogBuilder.setMessage("Are you sure?");

                    //setting positive button
                    alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Each selected key is copied into the position slot with the same
                            // index, and its entry into temp_array_play. The same keys drive the
                            // deletions below.
                            SparseBooleanArray selected = imagesListAdapter.getSelectedIds();
                            int[] position = new int[selected.size()];
                            ArrayList<Video_Data> temp_array_play = new ArrayList<>();
                            StringBuilder message = new StringBuilder();
                            int i;
                            for (i = 0; i < selected.size(); i++) {
                                if (selected.valueAt(i)) {
                                    position[i] = selected.keyAt(i);
                                    message.append(selected.keyAt(i)).append(":");
                                    temp_array_play.add(getArgument.get(position[i]));
                                    Log.e("selecteditem", String.valueOf(getArgument.get(position[i]).path));
                                }
                            }
                            // Comparing the selection size with the list size treats the whole
                            // album as selected, which clears group_pos.
                            if (selected.size() == getArgument.size()) {
                                group_pos = "";
                            }
                            // Only paths that still exist as regular files are passed on, and an
                            // exception on one entry is ignored so the rest are still processed.
                            for (int count = 0; count < position.length; count++) {

                                try {
                                    File mOutPutFile = new File(getArgument.get(position[count]).path);
                                    if (mOutPutFile.exists()) {
                                        if (mOutPutFile.exists() && mOutPutFile.isFile()) {
                                            deleteSongFromMediaStore(getArgument.get(position[count]).path);
                                        }
                                    }
                                } catch (Exception ignored) {

                                }
                            }
                            // Sorted only once the selected entries are read and deleted, so the
                            // selection's positions still name the rows the user picked.
                            shorArraylist(getArgument);


                            // getArgument still holds the deleted entries at this point. They are
                            // dropped only when the service result reaches GetFilesResultReceiver,
                            // so the size check sees the list as it was before deleting.
                            toolbar_bottom.setVisibility(View.GONE);
                            if (getArgument.size() > 0) {
                                imagesListAdapter.removeSelection();

                            } else {
                                getFragmentManager().popBackStack();
                            }
                            // Starts the rescan whose result trims getArgument to the surviving
                            // files.
                            RefreshData();
                        }
                    });
                    //setting negative button
                    alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();

                        }
                    });
                    //Creating dialog box
                    AlertDialog dialog = alertDialogBuilder.create();
                    dialog.show();
                }

            }
        });

        menu_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SparseBooleanArray selected = imagesListAdapter.getSelectedIds();
                int[] position = new int[selected.size()];
                ArrayList<Video_Data> temp_array_play = new ArrayList<>();
                StringBuilder message = new StringBuilder();
                int i;

                for (i = 0; i < selected.size(); i++) {
                    if (selected.valueAt(i)) {
                        position[i] = selected.keyAt(i);
                        message.append(selected.keyAt(i)).append(":");
                        temp_array_play.add(getArgument.get(i));
                    }
                }
                Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
                share.setType("video/*");

                ArrayList<Uri> imageUriArray = new ArrayList<Uri>();
                for (int count = 0; count < position.length; count++) {

                    String imagePath = getArgument.get(position[count]).path;
                    Log.e("path", imagePath);
                    Uri uri = Uri.fromFile(new File(imagePath));
                    imageUriArray.add(uri);
                    Log.e("usi path", String.valueOf(uri));
                    // The same list is put again on each pass, so after the loop the extra holds
                    // every Uri collected.
                    share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUriArray);
                }
                // After the chooser opens, the selection is cleared and BottomMenuHandlar swaps
                // the toolbar back for the last-play strip.
                getActivity().startActivity(Intent.createChooser(share, "share Video!"));
                imagesListAdapter.removeSelection();
                BottomMenuHandlar(getActivity());

            }
        });
    }

    /**
     * Only wraps the path in a File and passes it to deleteFiles.
     */
    public void deleteSongFromMediaStore(String path) {
        File file = new File(path);
        deleteFiles(file);
    }


    /**
     * Removes the matching row from the external MediaStore files table through the content
     * resolver; this method itself never calls File.delete. It matches by canonical path first and
     * falls back to the absolute path.
     */
    public void deleteFiles(File hfile) {

        // Takes the content resolver from the application context held by AppController rather
        // than from this fragment.
        ContentResolver mContentResolver = AppController.getInstance().getApplicationContext().getContentResolver();
        String filePath;
        try {
            // getCanonicalPath can throw an IOException; in that case the absolute path is used
            // for the first attempt.
            filePath = hfile.getCanonicalPath();
        } catch (Exception e) {
            filePath = hfile.getAbsolutePath();
        }
        // The "external" files table lists every media type. MediaStore.Images.Media.DATA is the
        // shared "_data" column, so videos are matched too.
        Uri uri = MediaStore.Files.getContentUri("external");
        int result = mContentResolver.delete(uri, MediaStore.Images.Media.DATA + "=?", new String[]{filePath});
        // A second attempt happens only when no row was removed and the two path forms differ, for
        // example when the canonical path resolves a symbolic link.
        if (result == 0 && !hfile.getAbsolutePath().equals(filePath)) {
            final String[] selectionArgs = new String[]{hfile.getAbsolutePath()};
            final String selection = MediaStore.Images.Media.DATA + "=?";
            mContentResolver.delete(uri, selection, selectionArgs);
        }
    }

    /**
     * Builds a fresh receiver whose Handler belongs to the calling thread, so onReceiveResult runs
     * there. The service is started with action "Album". If this throws, for example after the
     * fragment is detached, the exception is swallowed and no refresh happens.
     */
    private void RefreshData() {
        resultReceiever = new GetFilesResultReceiver(new Handler());
        Intent startIntent;
        try {
            startIntent = new Intent(getActivity(), NewGetFilesService.class);
            startIntent.putExtra("receiver", resultReceiever);
            startIntent.putExtra("action", "Album");
            getActivity().startService(startIntent);
        } catch (Exception e) {
        }

    }

    /**
     * Only result code 11 is handled; every other code falls through to super without changing the
     * list.
     */
    public class GetFilesResultReceiver extends ResultReceiver {
        public GetFilesResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            ArrayList<Video_Data> tempList;
            switch (resultCode) {

                case 11:
                    tempList = (ArrayList<Video_Data>) resultData.getSerializable("FilesList");
                    // The album keeps those of its videos that are still on the device (equals
                    // compares paths), none once the device has none; a missing list only clears
                    // the adapter selection.
                    if (tempList != null) {
                        getArgument.retainAll(tempList);
                        imagesListAdapter.notifyDataSetChanged();
                    } else {
                        imagesListAdapter.removeSelection();
                    }
                    break;
            }
            super.onReceiveResult(resultCode, resultData);
        }

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items already in the menu, so only this fragment's menu resource
        // is shown.
        menu.clear();
        inflater.inflate(R.menu.menu_filie_list_settings, menu);
        super.onCreateOptionsMenu(menu, inflater);
        try {
            // The version item's title comes from the package's versionName; if the package lookup
            // fails, the error is only logged and the title stays as inflated.
            String version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            MenuItem item = menu.findItem(R.id.version);
            item.setTitle("Version (V " + version + ")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        menu.setGroupVisible(R.id.my_move, true);
        // The second listener set on the same item replaces this one. Returning false leaves the
        // click unconsumed, so it still reaches onOptionsItemSelected.
        menu.findItem(R.id.help).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                return false;
            }
        });

        menu.findItem(R.id.help).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                return false;
            }
        });

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each branch handles one item id, and every path still ends in the call to super.
        int id = item.getItemId();

        if (id == R.id.sort_by) {
            // The dialog opens with the saved sort index checked. Picking an item saves it,
            // re-sorts getArgument in place, reattaches the adapter and redraws it.
            new MaterialDialog.Builder(mContext)
                    .title("Sort by")
                    .items(R.array.sort_by)
                    .itemsCallbackSingleChoice(preferences.getSelectedIndex(mContext, "selected_index"), new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            preferences.saveSelectedIndex(mContext, "selected_index", which);
                            shorArraylist(getArgument);
                            Image_recyclerview.setAdapter(imagesListAdapter);
                            shortFolderList();
                            imagesListAdapter.notifyDataSetChanged();
                            return true;
                        }
                    })
                    .show();

        } else if (id == R.id.fields) {
            // All six flags are cleared so that Song_Data rebuilds them only from the indices
            // saved by this dialog.
            thumbnail = false;
            length = false;
            file_extention = false;
            resolution = false;
            location = false;
            size = false;
            // The saved form is "a:b:c:", and split drops trailing empty strings, so "0:1:5:"
            // gives the three tokens 0, 1 and 5 that are checked when the dialog opens.
            String multisave = preferences.getMultiSelectedIndex(getActivity(), "multiselected_index");
            String[] tokens = multisave.split(":");
            Integer[] intList = new Integer[tokens.length];
            for (int i = 0; i < tokens.length; i++) {
                if (tokens[i] != null) {
                    intList[i] = Integer.parseInt(tokens[i]);
                }
            }

            // alwaysCallMultiChoiceCallback runs the callback on every toggle, so the preference
            // follows the checked set while the user taps. Cancelling therefore keeps those saves
            // but skips Song_Data.
            new MaterialDialog.Builder(mContext)
                    .title("Fields")
                    .items(R.array.fields)
                    .itemsCallbackMultiChoice(intList, new MaterialDialog.ListCallbackMultiChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                            // Store the chosen indices as "a:b:c:", falling back to the defaults when none is chosen
                            StringBuilder str = new StringBuilder();
                            if (which.length > 0) {

                                // Each pass saves a longer prefix and the last save holds the full
                                // string: choosing 0 and 3 writes "0:" and then "0:3:".
                                for (Integer aWhich : which) {
                                    str.append(aWhich).append(":");
                                    preferences.saveMultiSelectedIndex(getActivity(), "multiselected_index", str.toString());
                                }
                            } else {
                                preferences.saveMultiSelectedIndex(getActivity(), "multiselected_index", "0:1:5");
                            }
                            return true;
                        }
                    })
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            // Song_Data runs only when the user presses Ok, and this is the only
                            // place it is started.
                            new Song_Data().execute();
                            dialog.dismiss();
                        }
                    }).cancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            })
                    .alwaysCallMultiChoiceCallback()
                    .positiveText("Ok")
                    .negativeText("Cancle")
                    .show();
        } else if (id == R.id.settings) {
            // Opens the settings screen with request code 100.
            Intent intent = new Intent(getActivity(), SettingActivity.class);
            startActivityForResult(intent, 100);

        } else if (id == R.id.shareus) {
            // Shares a plain-text message containing the app's store link, built from this
            // package's name.
            String shareBody = "Video Player Open it in Google Play Store to Download the Application \n https://play.google.com/store/apps/details?id=" +
                    getActivity().getPackageName();
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share via"));

        } else if (id == R.id.rate_us) {
            // Opens the app's store page, built from the package name, with ACTION_VIEW.
            final String appName = getActivity().getPackageName();
            String url = "https://play.google.com/store/apps/details?id=" + appName;
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } else if (id == R.id.about_us) {
            startActivity(new Intent(getActivity(), ActivityAboutUs.class));
        } else if (id == R.id.NetworkStream) {
            OpenNetworkStreamDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps the bottom toolbar and the last-play strip mutually exclusive: the toolbar shows while
     * anything is selected, the strip otherwise. The context parameter is not read.
     */
    public void BottomMenuHandlar(Context context) {

        if (imagesListAdapter.getSelectedCount() > 0) {
            toolbar_bottom.setVisibility(View.VISIBLE);
            lin_last_play.setVisibility(View.GONE);
        } else {
            toolbar_bottom.setVisibility(View.GONE);
            lin_last_play.setVisibility(View.VISIBLE);
        }

        if (toolbar_bottom.getVisibility() == View.VISIBLE) {
        } else {
        }
    }

    /**
     * Sorts the given list in place with the MainActivity comparator matching saved index 0 to 6.
     * Any other index leaves the order unchanged.
     */
    public void shorArraylist(ArrayList<Video_Data> allFileDatas) {

        if (preferences.getSelectedIndex(mContext, "selected_index") == 0) {
            Collections.sort(allFileDatas, MainActivity.stringTitle);
        } else if (preferences.getSelectedIndex(mContext, "selected_index") == 1) {
            Collections.sort(allFileDatas, MainActivity.stringDuration);
        } else if (preferences.getSelectedIndex(mContext, "selected_index") == 2) {
            Collections.sort(allFileDatas, MainActivity.stringSize);
        } else if (preferences.getSelectedIndex(mContext, "selected_index") == 3) {
            Collections.sort(allFileDatas, MainActivity.stringdate);
        } else if (preferences.getSelectedIndex(mContext, "selected_index") == 4) {
            Collections.sort(allFileDatas, MainActivity.stringresolution);
        } else if (preferences.getSelectedIndex(mContext, "selected_index") == 5) {
            Collections.sort(allFileDatas, MainActivity.stringType);
        } else if (preferences.getSelectedIndex(mContext, "selected_index") == 6) {
            Collections.sort(allFileDatas, MainActivity.strigLocation);
        }
    }

    public void shortFolderList() {
    }

    /**
     * For example, manufacturer "acme" with model "acme X1" gives "Acme X1", and with model "X1"
     * gives "Acme X1" too.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // When the model already begins with the manufacturer only the model is returned;
        // otherwise the capitalized manufacturer, a space and the model.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Upper-cases the first letter after the start or after any whitespace and leaves every other
     * character as it is. A non-letter does not use up that turn, so "abc 2x" becomes "Abc 2X". A
     * null or empty input is returned unchanged.
     */
    private static String capitalize(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        char[] arr = str.toCharArray();
        boolean capitalizeNext = true;
        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }

        return phrase.toString();
    }

    /**
     * On OK with a connection, saves today's date as dd-MM-yyyy under "REMOVEADDATE", sets
     * MainActivity.isAdDisplay to false and closes the dialog. Without a connection it opens the
     * not-connected dialog and stays open.
     */
    public void OpenAdRemoveDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_remove_ad);
        TextView text = (TextView) dialog.findViewById(R.id.text);
        TextView dialogButton = (TextView) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cd = new ConnectionDetector(getActivity());
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    final Calendar c = Calendar.getInstance();
                    c.add(Calendar.DAY_OF_YEAR, 1);
                    Date tommorowDate = c.getTime();
                    SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
                    String strToday = dateFormatter.format(tommorowDate);
                    preferences.saveToUserDefaults(getActivity(), "REMOVEADDATE", dateFormatter.format(Calendar.getInstance().getTime()));
                    Toast.makeText(getActivity(), "Remove Ad's Successfully...", Toast.LENGTH_SHORT).show();
                    MainActivity.isAdDisplay = false;
                    dialog.dismiss();
                } else {
                    NetNotConnected();
                }
            }
        });

        dialog.show();
    }

    /**
     * OK re-checks the connection and closes this dialog, reopening the ad-removal dialog, only
     * when online and ads are already switched off. In every other case the dialog stays open.
     */
    public void NetNotConnected() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_not_connected);
        TextView dialogButton = (TextView) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cd = new ConnectionDetector(getActivity());
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    if (!MainActivity.isAdDisplay) {
                        dialog.dismiss();
                        OpenAdRemoveDialog();
                    }
                }

            }
        });

        dialog.show();
    }

    /**
     * With a connection, a valid URL starts the player with extras "VURL" and type "URL", and an
     * invalid one shows a toast; the dialog closes either way. Offline, the not-connected dialog
     * opens on top and this one stays.
     */
    public void OpenNetworkStreamDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_network_stream);
        TextView text = (TextView) dialog.findViewById(R.id.text);
        EditText eturl = (EditText) dialog.findViewById(R.id.et_url);
        TextView dialogButtonCancel = (TextView) dialog.findViewById(R.id.dialogButtonCancel);
        TextView dialogButton = (TextView) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cd = new ConnectionDetector(getActivity());
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    String VIDEO_PATH = eturl.getText().toString();
                    if (isValidURL(VIDEO_PATH)) {

                        Intent intent = new Intent(mContext, VideoPlayActivity.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("VURL", VIDEO_PATH);
                        intent.putExtra("type", "URL");
                        startActivity(intent);
                    } else {
                        Toast.makeText(mContext, "Video url is invalid.", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                } else {
                    NetNotConnected();
                }
            }
        });
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static boolean isValidURL(String url) {
        return !TextUtils.isEmpty(url) && URLUtil.isValidUrl(url);
    }

    /**
     * Converts the saved field indices into six per-field preferences off the main thread, then
     * updates the label and both adapters on the main thread.
     */
    public class Song_Data extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Parses the same "a:b:c:" preference the Fields dialog writes, so "0:4:" yields the
            // indices 0 and 4.
            String multisave = preferences.getMultiSelectedIndex(mContext, "multiselected_index");
            String[] tokens = multisave.split(":");
            Integer[] intList = new Integer[tokens.length];
            for (int i = 0; i < tokens.length; i++) {
                if (tokens[i] != null) {
                    intList[i] = Integer.parseInt(tokens[i]);
                    // A chosen index i saves the value i under its own field key and marks that
                    // field: "0:4:" saves thumbnail 0 and location 4.
                    if (intList[i] == 0) {
                        preferences.saveThumbnail(mContext, "thumbnail", intList[i]);
                        thumbnail = true;
                    } else if (intList[i] == 1) {
                        length = true;
                        preferences.saveLength(mContext, "length", intList[i]);
                    } else if (intList[i] == 2) {
                        file_extention = true;
                        preferences.saveFileExtention(mContext, "file_extention", intList[i]);
                    } else if (intList[i] == 3) {
                        resolution = true;
                        preferences.saveResolution(mContext, "resolution", intList[i]);
                    } else if (intList[i] == 4) {
                        location = true;
                        preferences.saveLocation(mContext, "location", intList[i]);
                    } else if (intList[i] == 5) {
                        size = true;
                        preferences.saveSize(mContext, "size", intList[i]);
                    }

                }
            }
            // Each field not chosen gets its own fixed value, from 10 to 60, none of which equals
            // an index 0 to 5. A check such as location == 4 is therefore false for an unchosen
            // field.
            if (!thumbnail) {
                preferences.saveThumbnail(mContext, "thumbnail", 10);
            }
            if (!length) {
                preferences.saveLength(mContext, "length", 20);
            }
            if (!file_extention) {
                preferences.saveFileExtention(mContext, "file_extention", 30);
            }
            if (!resolution) {
                preferences.saveResolution(mContext, "resolution", 40);
            }
            if (!location) {
                preferences.saveLocation(mContext, "location", 50);
            }
            if (!size) {
                preferences.saveSize(mContext, "size", 60);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread: applies the new location setting to the label, then redraws
            // this list and, when it exists, AlbumListFragment's shared adapter.
            super.onPostExecute(aVoid);
            Toast.makeText(getActivity(), "Data Change", Toast.LENGTH_SHORT).show();
            if (preferences.getLocation(mContext, "location") == 4) {
                tvLocation.setVisibility(View.VISIBLE);
            } else {
                tvLocation.setVisibility(View.GONE);
            }
            imagesListAdapter.notifyDataSetChanged();
            if (AlbumListFragment.albumListAdapter != null) {
                AlbumListFragment.albumListAdapter.notifyDataSetChanged();
            }
        }
    }
}
