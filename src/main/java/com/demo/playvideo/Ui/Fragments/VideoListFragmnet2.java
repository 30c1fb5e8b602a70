/*
 * Shows a single-column list of Video_Data entries passed in through the fragment arguments, with
 * a bottom toolbar for select-all, delete and share over the rows picked in the shared static
 * adapter. Deleting removes the matching MediaStore rows, drops the entries from the list,
 * re-sorts it by the stored sort index, then starts NewGetFilesService with a
 * GetFilesResultReceiver that reacts to result code 11. The static adapter, group_pos and the list
 * are state shared by the click handlers, the receiver and onResume. The Song_Data task turns a
 * colon-separated preference into per-column saved values and then refreshes the location label
 * and both adapters.
 */
package com.demo.playvideo.Ui.Fragments;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.demo.playvideo.AppController;
import com.demo.playvideo.Extra.ConnectionDetector;
import com.demo.playvideo.Extra.preferences;
import com.demo.playvideo.Model.Video_Data;
import com.demo.playvideo.R;
import com.demo.playvideo.Services.NewGetFilesService;
import com.demo.playvideo.Ui.Activityes.MainActivity;
import com.demo.playvideo.Ui.Adapters.FilesGridAdapter;
import com.demo.playvideo.Utils.Utils;
import com.demo.playvideo.fileuploadingoperation.FileOperation;
import com.demo.playvideo.widgets.CustomTextView;
import com.demo.playvideo.widgets.DividerItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class VideoListFragmnet2 extends Fragment {
    /**
     * Static, so every instance and the other fragments that notify it share one adapter; initView
     * attaches whatever it holds at that moment.
     */
    public static FilesGridAdapter imagesListAdapter;
    private RecyclerView Image_recyclerview;
    public ArrayList<Video_Data> getArgument = new ArrayList<>();
    /**
     * Starts as "0", is replaced by the "group_pos" argument, and is set to "" when a delete
     * removes every row, which the result receiver reads as the empty-folder case.
     */
    public String group_pos = "0";
    private GetFilesResultReceiver resultReceiever;
    public MainActivity MAIN_ACTIVITY;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    Context mContext;
    /**
     * Set by Song_Data when the matching code appears in the stored selection; they are never
     * reset, so a flag set once stays true for this instance.
     */
    boolean thumbnail, length, file_extention, size, resolution, location;
    /**
     * Static, so the last newInstance call decides it for every instance.
     */
    private static String FromNavigate = "";
    private Utils utils;
    private boolean mUseBackKey;
    private MenuItem menu_removeads;
    ImageButton menu_allselect, menu_delete, menu_share;
    RelativeLayout toolbar_bottom;
    public CustomTextView tvLocation;
    Button btn1;
    LinearLayout lin_last_play;

    private ArrayList<Video_Data> tempPhotoList;
    private VideoListFragmnet2 context;

    private static FragmentChange fragmentChangeListener;
    FileOperation fileOperation;

    /**
     * Writes the navigation source and listener into static fields before building the fragment,
     * and stores the page string under "path"; initView reads "FilesList" and "group_pos" from the
     * same Bundle instead.
     */
    public static VideoListFragmnet2 newInstance(String page, FragmentChange fragmentChange, String from) {
        FromNavigate = from;
        fragmentChangeListener = fragmentChange;

        VideoListFragmnet2 fragment = new VideoListFragmnet2();
        Bundle args = new Bundle();
        args.putString("path", page);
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

    /**
     * Inflates the layout and then does all setup inside one try; any exception is swallowed so
     * the inflated view is still returned, possibly with setup stopped part-way.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test2, container, false);

        try {
            setHasOptionsMenu(true);
            mContext = getActivity();
            fileOperation = new FileOperation(mContext);
            mUseBackKey = true;
            Log.e("TAGG", "onCreate view:-------------- ");
            context = this;
            mContext = getActivity();
            utils = new Utils(getActivity());
            // MAIN_ACTIVITY stays null when the host activity is anything other than MainActivity.
            if (mContext instanceof MainActivity) {
                MAIN_ACTIVITY = (MainActivity) mContext;
            }
            setHasOptionsMenu(true);
            initView(view);

        }catch (Exception e){}

        return view;
    }

    /**
     * Binds the views, reads the list and group position from the arguments, attaches the static
     * adapter and wires the click handlers; the toolbar starts hidden until a selection exists.
     */
    private void initView(View view) {
        tvLocation = (CustomTextView) view.findViewById(R.id.location);
        lin_last_play= (LinearLayout) view.findViewById(R.id.lin_last_play_song_list);
        //recycler view set....internal new
        Image_recyclerview = (RecyclerView) view.findViewById(R.id.Image_recyclerview_new);
        Image_recyclerview.setHasFixedSize(true);
        Image_recyclerview.setItemViewCacheSize(20);
        Image_recyclerview.setDrawingCacheEnabled(true);
        Image_recyclerview.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        Image_recyclerview.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.devider)));
        Image_recyclerview.setItemAnimator(new DefaultItemAnimator());
        toolbar_bottom = (RelativeLayout) view.findViewById(R.id.toolbar_bottom);
        toolbar_bottom.setVisibility(View.GONE);
        menu_allselect = (ImageButton) view.findViewById(R.id.menu_allselect);
        menu_delete = (ImageButton) view.findViewById(R.id.menu_delete);
        menu_share = (ImageButton) view.findViewById(R.id.menu_share);

        cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();
        mContext = getActivity();
        // Without arguments getArgument keeps its empty initial list, so the get(0) below throws
        // and the catch in onCreateView ends setup there.
        if (getArguments() != null) {
            getArgument = (ArrayList<Video_Data>) getArguments().getSerializable("FilesList");
            Log.e("TAG", "onCreate: " + getArgument.size() + " >>  " + getArgument.toArray());
            group_pos = getArguments().getString("group_pos");
        }
        // The adapter set here is the static one, so the rows shown come from that adapter's own
        // data rather than from getArgument.
        Image_recyclerview.setAdapter(imagesListAdapter);
        Image_recyclerview.setVisibility(View.VISIBLE);
        // A span count of 1 makes the grid lay out as a single column.
        Image_recyclerview.setLayoutManager(new GridLayoutManager(mContext, 1));
        // Shows the parent folder of the first entry, e.g. "/storage/emulated/0/Movies/a.mp4"
        // gives "/storage/emulated/0/Movies"; this assumes every entry lives in the same folder as
        // the first.
        tvLocation.setText(new File(getArgument.get(0).path).getParent().toString());
        Log.e("TAGG", " set Adapter :-------------- "+new File(getArgument.get(0).path).getParent().toString());
        tvLocation.setVisibility(View.VISIBLE);

        btn1=(Button)view.findViewById(R.id.button2);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity()," >>>Toast ",Toast.LENGTH_SHORT).show();
            }
        });
        lin_last_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity()," >>>Toast ",Toast.LENGTH_LONG).show();
            }
        });

        onBottomMenuClickEvent();
    }


    /**
     * Re-notifies this fragment's adapter and the album list adapter so rows redraw with any
     * change made while the fragment was paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (imagesListAdapter != null)
            imagesListAdapter.notifyDataSetChanged();
        if (AlbumListFragment.albumListAdapter != null)
            AlbumListFragment.albumListAdapter.notifyDataSetChanged();
    }

    public void BottomMenuHandlar(Context context1) {
    }

    /**
     * Wires the three bottom-toolbar buttons; all of them act on the selection held in the static
     * adapter, indexed by positions in getArgument.
     */
    public void onBottomMenuClickEvent() {

        menu_allselect.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // A selection count equal to the list size is taken as everything selected, so the
                // tap clears the selection; e.g. 4 of 4 selected clears, 2 of 4 selects more.
                if (imagesListAdapter.getSelectedCount() == getArgument.size()) {
                    imagesListAdapter.removeSelection();
                    toolbar_bottom.setVisibility(View.GONE);
                } else {
                    // Only entries whose view type is 1 are selectable; other view types are
                    // skipped while the toolbar visibility is rechecked on each pass.
                    for (int i = 0; i < getArgument.size(); i++) {
                        if (getArgument.get(i).getViewType() == 1) {
                            imagesListAdapter.selectView(i, true);
                        }
                        boolean item_checked = imagesListAdapter.getSelectedCount() > 0 ? true : false;
                        // The bottom toolbar appears once at least one item is selected. Clearing
                        // the selection above hides it, as the delete handler does.
                        if (item_checked && toolbar_bottom.getVisibility() == View.GONE) {
                            toolbar_bottom.setVisibility(View.VISIBLE);
                        } else if (!item_checked && toolbar_bottom.getVisibility() == View.GONE) {
                            toolbar_bottom.setVisibility(View.GONE);
                        }
                        if (toolbar_bottom.getVisibility() == View.VISIBLE) {
                        }

                    }
                }
            }
        });


        // Asks for confirmation first; only the "Yes" handler touches files, the list or the
        // service, and "No" just cancels the dialog.
        menu_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                alertDialogBuilder.setTitle(" Delete ");
                alertDialogBuilder.setMessage("Are you sure?");
                alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        File mOutPutFile;
                        // Keys of the SparseBooleanArray are list positions; only keys whose value
                        // is true are copied into position and collected for removal.
                        SparseBooleanArray selected = imagesListAdapter.getSelectedIds();
                        int[] position = new int[selected.size()];
                        ArrayList<Video_Data> temp_array_play = new ArrayList<>();
                        StringBuilder message = new StringBuilder();
                        for (int i = 0; i < selected.size(); i++) {
                            if (selected.valueAt(i)) {
                                position[i] = selected.keyAt(i);
                                message.append(selected.keyAt(i)).append(":");
                                temp_array_play.add(getArgument.get(position[i]));
                                Log.e("selecteditem",String.valueOf(getArgument.get(position[i]).path));
                            }
                        }

                        // Comparing the selection size with the list size marks the
                        // delete-everything case by emptying group_pos, which
                        // GetFilesResultReceiver checks later.
                        if (selected.size() == getArgument.size()) {
                            group_pos = "";
                        }
                        // Each position is deleted on its own inside a try, so one failing path
                        // does not stop the rest; only paths that exist as regular files reach the
                        // MediaStore delete.
                        for (int i = 0; i < position.length; i++) {
                            try {
                                mOutPutFile = new File(getArgument.get(position[i]).path);
                                if (mOutPutFile.exists() && mOutPutFile.isFile()) {
                                    deleteSongFromMediaStore(getArgument.get(position[i]).path);
                                }
                            } catch (Exception ex) {
                            }
                        }
                        // The collected entries are removed by object, after all positions were
                        // read, because removing by index first would shift the later positions.
                        getArgument.removeAll(temp_array_play);
                        // Sorted only once the selected entries are read and deleted, so the
                        // selection's positions still name the rows the user picked.
                        shorArraylist(getArgument);

                        toolbar_bottom.setVisibility(View.GONE);
                        // With entries left the selection is cleared and the list stays; with none
                        // left the fragment pops itself off the back stack.
                        if (getArgument.size() > 0) {

                            imagesListAdapter.removeSelection();

                        } else {

                            getFragmentManager().popBackStack();
                        }

                        // Runs after the list change in both branches, so the service rescans even
                        // when the fragment was just popped.
                        RefreshData();


                    }
                });
                alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

            }
        });

        // Builds one multi-item share intent from the selected rows, shows the system chooser,
        // then clears the selection.
        menu_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SparseBooleanArray selected = imagesListAdapter.getSelectedIds();
                int[] position = new int[selected.size()];
                ArrayList<Video_Data> temp_array_play = new ArrayList<>();
                StringBuilder message = new StringBuilder();
                for (int i = 0; i < selected.size(); i++) {
                    if (selected.valueAt(i)) {
                        position[i] = selected.keyAt(i);
                        message.append(selected.keyAt(i)).append(":");

                        temp_array_play.add(getArgument.get(position[i]));
                    }
                }

                Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
                share.setType("video/*");

                ArrayList<Uri> imageUriArray = new ArrayList<>();

                for (int i = 0; i < position.length; i++) {
                    String imagePath = getArgument.get(position[i]).path;
                    Log.e("path", imagePath);
                    Uri uri = Uri.fromFile(new File(imagePath));
                    imageUriArray.add(uri);
                    Log.e("usi path", String.valueOf(uri));
                    // The extra is re-put on every pass with the same growing list, so after the
                    // loop it holds all chosen Uris.
                    share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUriArray);
                }
                getActivity().startActivity(Intent.createChooser(share, "share Video!"));
                imagesListAdapter.removeSelection();
                BottomMenuHandlar(getActivity());
            }
        });

    }

    public void deleteSongFromMediaStore(String SongPath) {
        deleteFiles(new File(SongPath));
    }

    /**
     * Deletes the MediaStore row whose DATA column equals the file's path, trying the canonical
     * form first and the absolute form second.
     */
    public void deleteFiles(File hfile) {
        ContentResolver resolver = AppController.getInstance().getApplicationContext().getContentResolver();
        File path = hfile;
        String canonicalPath;
        // getCanonicalPath resolves segments such as "..", e.g. "/a/b/../c.mp4" becomes
        // "/a/c.mp4"; if it throws, the absolute path is used for both attempts.
        try {
            canonicalPath = path.getCanonicalPath();
        } catch (Exception e) {
            canonicalPath = path.getAbsolutePath();
        }
        Uri uri = MediaStore.Files.getContentUri("external");
        int result = resolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        // A second delete runs only when the first matched no rows and the absolute path differs
        // from the canonical one, so a row stored under the unresolved form is still found.
        if (result == 0) {
            String absolutePath = path.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                resolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }

    public void shortFolderList() {
    }

    /**
     * Sorts the list in place with the MainActivity comparator chosen by the saved
     * "selected_index"; values 0 to 6 map to title, duration, size, date, resolution, type and
     * location.
     */
    public void shorArraylist(ArrayList<Video_Data> allFileDatas) {
        // Any stored index outside 0 to 6 matches no branch and leaves the list in its current
        // order.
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

    /**
     * Runs off the main thread to rewrite the per-column display preferences, then updates the
     * views in onPostExecute on the main thread.
     */
    public class Song_Data extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {

            // The stored value is a colon-separated list of column codes, e.g. "0:4"; every piece
            // must parse as an int or parseInt throws.
            String dataString = preferences.getMultiSelectedIndex(mContext, "multiselected_index");
            String[] separateNumbers = dataString.split(":");

            Integer[] integerData = new Integer[separateNumbers.length];
            for (int i = 0; i < separateNumbers.length; i++) {
                if (separateNumbers[i] != null) {
                    integerData[i] = Integer.parseInt(separateNumbers[i]);
                    Integer integer = integerData[i];

                    // Codes 0 to 5 map to thumbnail, length, file extension, resolution, location
                    // and size in that order; each saves its own code under its column key.
                    if (integer == 0) {
                        preferences.saveThumbnail(mContext, "thumbnail", integerData[i]);
                        thumbnail = true;
                    } else if (integer == 1) {
                        length = true;
                        preferences.saveLength(mContext, "length", integerData[i]);
                    } else if (integer == 2) {
                        file_extention = true;
                        preferences.saveFileExtention(mContext, "file_extention", integerData[i]);
                    } else if (integer == 3) {
                        resolution = true;
                        preferences.saveResolution(mContext, "resolution", integerData[i]);
                    } else if (integer == 4) {
                        location = true;
                        preferences.saveLocation(mContext, "location", integerData[i]);
                    } else if (integer == 5) {
                        size = true;
                        preferences.saveSize(mContext, "size", integerData[i]);
                    }

                }
            }

            // Columns whose code was absent get fixed values 10 to 60 instead; e.g. "0:4" saves 0
            // and 4 for thumbnail and location, and 20, 30, 40 and 60 for the rest.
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

        /**
         * The location label is shown only when the saved location value is 4, meaning code 4 was
         * in the selection; the default 50 hides it.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Toast.makeText(getActivity(), "Data Change", Toast.LENGTH_SHORT).show();
            if (preferences.getLocation(mContext, "location") == 4) {
                tvLocation.setVisibility(View.VISIBLE);
            } else {
                tvLocation.setVisibility(View.GONE);
            }

            imagesListAdapter.notifyDataSetChanged();
            if (AlbumListFragment.albumListAdapter != null)
                AlbumListFragment.albumListAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Creates a fresh receiver bound to a Handler on the calling thread and starts
     * NewGetFilesService with it and the "Album" action; a failure to start is swallowed.
     */
    private void RefreshData() {

        {
            resultReceiever = new GetFilesResultReceiver(new Handler());
            try {
                Intent intent = new Intent(getActivity(), NewGetFilesService.class);
                intent.putExtra("receiver", resultReceiever);
                intent.putExtra("action", "Album");
                getActivity().startService(intent);
            } catch (Exception e) {
            }
        }

    }

    /**
     * Gets the service's results through the Handler passed in, so onReceiveResult runs on that
     * handler's thread.
     */
    public class GetFilesResultReceiver extends ResultReceiver {

        public GetFilesResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {

            // Only result code 11 is acted on; other codes just fall through to the superclass
            // call.
            switch (resultCode) {
                case 11:
                    ArrayList<Video_Data> tempList = (ArrayList<Video_Data>) resultData.getSerializable("FilesList");
                    // A non-empty list together with an empty group_pos, set when every row was
                    // deleted, shows the empty-folder toast; any other code-11 result clears the
                    // adapter selection.
                    if (tempList != null && tempList.size() > 0 && group_pos.isEmpty()) {
                        Toast.makeText(getActivity(), "This folder is empty", Toast.LENGTH_SHORT).show();
                    } else {
                        VideoListFragmnet2.imagesListAdapter.removeSelection();
                    }
                    break;
            }
            super.onReceiveResult(resultCode, resultData);
        }
    }
}
