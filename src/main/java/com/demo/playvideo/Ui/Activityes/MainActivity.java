/*
 * Main screen that lists video folders (albums) found by the GetFileList service and lets the user
 * search videos, select albums for deletion or a size summary, resume the last played video and
 * open the cutter. onCreate builds the toolbar, then Init registers the static
 * VideoFragment_Handler and starts the scan once permissions allow. Each result message replaces
 * the album adapter, mirrors the albums into Constant.groups, and flattens every video into one
 * list that backs the search box. Five seconds after start, a saved date decides isAdDisplay and
 * the bottom-menu listeners are attached. Public static comparators order Video_Data and
 * Video_Folder_Data lists by various fields.
 */
package com.demo.playvideo.Ui.Activityes;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.demo.playvideo.AppController;
import com.demo.playvideo.Extra.ConnectionDetector;
import com.demo.playvideo.Extra.Constant;
import com.demo.playvideo.Extra.preferences;
import com.demo.playvideo.Model.AlbumDetail;
import com.demo.playvideo.Model.Video_Data;
import com.demo.playvideo.Model.Video_Folder_Data;
import com.demo.playvideo.R;
import com.demo.playvideo.Services.GetFileList;
import com.demo.playvideo.Ui.Adapters.AlbumAdapter;
import com.demo.playvideo.Ui.Adapters.Search_Adapter;
import com.demo.playvideo.Ui.videoselected.SelectVideoActivity;
import com.demo.playvideo.widgets.ClearableAutoCompleteTextView;
import com.demo.playvideo.widgets.CustomTextView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MainActivity extends AppCompatActivity {
    private RecyclerView album_recyclerview;
    /**
     * Static so code outside this activity can post scan results to it; it is replaced each time
     * Init2 runs.
     */
    public static Handler VideoFragment_Handler;
    /**
     * Albums currently shown, in the adapter's order; delete, share and select-all treat adapter
     * selection keys as indices into this list.
     */
    ArrayList<AlbumDetail> Datalist = new ArrayList<AlbumDetail>();
    private ProgressBar images_loader;
    private LinearLayout noMediaLayout;
    /**
     * Replaced with a fresh instance each time a scan result arrives.
     */
    public static AlbumAdapter albumListAdapter;
    LinearLayout lin_bottom_menu, lin_video_cutter;
    LinearLayout lin_fab_button;
    LinearLayout lin_last_play;
    ImageButton menu_delete, menu_share, menu_allselect;
    /**
     * Every video of every album in one flat list, rebuilt from Datalist on each scan result.
     */
    ArrayList<Video_Data> allFileDatas;
    /**
     * Used both as the search adapter's list and as the play list sent when a search suggestion is
     * picked.
     */
    ArrayList<Video_Data> temp_arraylist;
    /**
     * Set by the delayed check in Init2: true only when the saved REMOVEADDATE string equals
     * today's date in dd-MM-yyyy form.
     */
    public static boolean isAdDisplay = true;
    /**
     * Connection state, read in onCreate and re-read whenever an ad-removal or no-connection
     * dialog button is pressed.
     */
    boolean isInterNet = false;
    Dialog loadingVideoDialog;
    Context mContext;
    ConnectionDetector cd;
    public Animation startRotateAnimation;
    public ImageView iv_SearchView;
    public CustomTextView tvTital;
    public ImageView iv_action_refresh, iv_gift;
    private Toolbar toolbar;
    public ClearableAutoCompleteTextView searchBox;
    Search_Adapter search_adapter;

    //Header creation
    public void setToolbarData(int titalid, boolean isBack) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTital = (CustomTextView) toolbar.findViewById(R.id.tv_tital);
        iv_action_refresh = toolbar.findViewById(R.id.iv_action_refresh);
        iv_gift = toolbar.findViewById(R.id.iv_gift);
        tvTital.setText(getResources().getString(titalid));
        setSupportActionBar(toolbar);
        iv_SearchView = toolbar.findViewById(R.id.search_icon);
        searchBox = toolbar.findViewById(R.id.search_box);
        // The search box starts hidden; toggleSearch swaps it with the title, search icon and
        // refresh icon.
        searchBox.setVisibility(View.GONE);
        startRotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.refresh_animation);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (isBack) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else {
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        // Tapping the search icon enters search mode and opens the keyboard.
        iv_SearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSearch(false);
            }
        });

        // Clearing the box leaves search mode completely instead of just emptying the text.
        searchBox.setOnClearListener(new ClearableAutoCompleteTextView.OnClearListener() {
            @Override
            public void onClear() {
                toggleSearch(true);
            }
        });

        // On a picked suggestion, builds a play list whose first entry is the picked video,
        // followed by each video that appears more than once in the adapter's list. For example,
        // if the picked video is B and getAll returns [A, B, A], the list sent is [B, A].
        searchBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("positionofsearch", String.valueOf(allFileDatas));
                search_adapter.getFilter();
                // position indexes the adapter's own allFileDatas list, not this activity's field
                // of the same name.
                Video_Data detailsModel = search_adapter.allFileDatas.get(position);
                temp_arraylist.clear();
                temp_arraylist.add(detailsModel);
                temp_arraylist.addAll(findDuplicates(search_adapter.getAll()));
                Intent intent = new Intent(MainActivity.this, VideoPlayActivity.class);
                intent.putExtra("pos", position);
                intent.putExtra("data", temp_arraylist);
                intent.putExtra("type", "file");
                // Request code 200 is shared with the last-play launch below.
                startActivityForResult(intent, 200);
                Constant.searchable = true;
                searchBox.setVisibility(View.GONE);
                iv_SearchView.setVisibility(View.VISIBLE);
                tvTital.setVisibility(View.VISIBLE);
                // Hides the keyboard and empties the box so the next search starts blank.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
                searchBox.setText("");
            }
        });

        // The gift icon pulses: X and Y scale run together, each going to 0.8 and back over one
        // second, repeating without end.
        ObjectAnimator scaleDown = ObjectAnimator.ofFloat(iv_gift, "scaleX", 0.8f);
        scaleDown.setRepeatMode(ObjectAnimator.REVERSE);
        scaleDown.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDown.setDuration(1000);

        ObjectAnimator scaleDown1 = ObjectAnimator.ofFloat(iv_gift, "scaleY", 0.8f);
        scaleDown1.setRepeatMode(ObjectAnimator.REVERSE);
        scaleDown1.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDown1.setDuration(1000);

        iv_gift = findViewById(R.id.iv_gift);

        AnimatorSet scaleDown2 = new AnimatorSet();
        scaleDown2.play(scaleDown).with(scaleDown1);
        scaleDown2.start();

        iv_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Refresh spins the icon and sends the scan service another "video" start request; the
        // list updates when the handler receives the result.
        iv_action_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startRotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.refresh_animation);
                iv_action_refresh.startAnimation(startRotateAnimation);
                startService(new Intent(getApplicationContext(),
                        GetFileList.class)
                        .putExtra("action", "video"));
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            toggleSearch(true);
            searchBox.clearComposingText();
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns each element that occurs more than once in the list, once each, judged by
     * Video_Data's equals and hashCode. Trace: [A, B, A, C, A] gives seen {A, B, C} and result
     * {A}. An empty list gives an empty set. The result follows HashSet iteration order, not list
     * order.
     */
    public static Set<Video_Data> findDuplicates(List<Video_Data> listContainingDuplicates) {
        final Set<Video_Data> setToReturn = new HashSet<Video_Data>();
        final Set<Video_Data> seen = new HashSet<Video_Data>();

        for (Video_Data video : listContainingDuplicates) {
            if (!seen.add(video)) {
                setToReturn.add(video);
            }
        }
        return setToReturn;
    }

    /**
     * Shows the no-connection dialog. Its OK button re-checks the connection: if still offline it
     * opens a new copy of this dialog, and if online while ads are not marked removed for today it
     * reopens the ad-removal dialog.
     */
    public void NetNotConnected() {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.setContentView(R.layout.dialog_not_connected);
        TextView dialogButton = (TextView) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cd = new ConnectionDetector(getApplicationContext());
                isInterNet = cd.isConnectingToInternet();
                dialog.dismiss();
                if (!isInterNet) {
                    NetNotConnected();
                } else {
                    if (!isAdDisplay) {
                        OpenAdRemoveDialog();
                    }
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = this;
        cd = new ConnectionDetector(getApplicationContext());
        isInterNet = cd.isConnectingToInternet();
        setToolbarData(R.string.app_name_new, false);
        Init();
        // Ad setup with the interstitial unit id from resources runs before ShowLoadedAd reads
        // Appdata.interstitial.
        Appdata.initAdMob(getResources().getString(R.string.inter_ad), MainActivity.this);
        ShowLoadedAd();
    }

    /**
     * Shows the shared interstitial at once when it exists and has loaded. Otherwise it requests a
     * new local interstitial and shows it as soon as it loads. A failed load or a closed ad
     * triggers nothing further.
     */
    private void ShowLoadedAd() {
        if (Appdata.interstitial != null) {
            if (Appdata.interstitial.isLoaded()) {
                Appdata.interstitial.show();
            } else {
                final InterstitialAd interstitial = new InterstitialAd(MainActivity.this);
                interstitial.setAdUnitId(getResources().getString(R.string.inter_ad));
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitial.loadAd(adRequest);
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        interstitial.show();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);

                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }
                });
            }
        } else {
            final InterstitialAd interstitial = new InterstitialAd(MainActivity.this);
            interstitial.setAdUnitId(getResources().getString(R.string.inter_ad));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    interstitial.show();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }
            });
        }
    }

    /**
     * The two lists are created before Init2 so the search listener and message handler never see
     * them as null.
     */
    private void Init() {
        allFileDatas = new ArrayList<>();
        temp_arraylist = new ArrayList<>();
        Init2();
    }

    private void Init2() {
        lin_bottom_menu = findViewById(R.id.lin_bottom_menu);
        images_loader = findViewById(R.id.images_loader);
        noMediaLayout = findViewById(R.id.noMediaLayout);
        lin_fab_button = findViewById(R.id.lin_fab_button);
        lin_last_play = findViewById(R.id.lin_last_play);
        lin_video_cutter = findViewById(R.id.lin_video_cutter);
        menu_allselect = findViewById(R.id.menu_allselect);
        menu_delete = findViewById(R.id.menu_delete);
        menu_share = findViewById(R.id.menu_share);

        album_recyclerview = findViewById(R.id.album_recyclerview);
        // A grid with a span count of 1 lays the albums out as a single-column list; up to 20
        // offscreen item views are cached.
        album_recyclerview.setHasFixedSize(true);
        album_recyclerview.setItemViewCacheSize(20);
        album_recyclerview.setDrawingCacheEnabled(true);
        album_recyclerview.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(mContext, 1);
        album_recyclerview.setLayoutManager(layoutManager);

        // Resumes playback only when at least one of the two saved last-play settings is
        // non-empty, passing the saved position and group with type "lastplay".
        lin_last_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!preferences.getSettings(mContext, "LAST_POSITON").isEmpty() || !preferences.getSettings(mContext, "LAST_GROUP_POSITON").isEmpty()) {
                    Intent intent = new Intent(mContext, VideoPlayActivity.class);
                    intent.putExtra("position", Integer.valueOf(preferences.getSettings(mContext, "LAST_POSITON")));
                    intent.putExtra("group", preferences.getSettings(mContext, "LAST_GROUP_POSITON"));
                    intent.putExtra("type", "lastplay");
                    intent.putExtra("loadad", true);
                    startActivityForResult(intent, 200);
                }
            }
        });

        lin_video_cutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(getApplicationContext(), SelectVideoActivity.class);
                mIntent.putExtra("loadad", true);
                startActivity(mIntent);
            }
        });

        // An empty adapter exists from the start, so onBackPressed and BottomMenuHandlar have one
        // before the first scan result arrives.
        albumListAdapter = new AlbumAdapter(MainActivity.this);
        // The handler is created on the thread running onCreate, so its messages are processed
        // there and may touch views.
        VideoFragment_Handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Only message code 21 is handled, and its obj must be an ArrayList of
                // AlbumDetail. Any exception during the update is swallowed, leaving the screen as
                // it was.
                if (msg.what == 21) {
                    try {
                        images_loader.setVisibility(View.GONE);
                        Datalist = (ArrayList<AlbumDetail>) msg.obj;
                        albumListAdapter = new AlbumAdapter(MainActivity.this, mContext, Datalist);
                        album_recyclerview.setAdapter(albumListAdapter);
                        // Constant.groups is cleared and refilled so it mirrors the list now
                        // shown.
                        Constant.groups.clear();
                        Constant.groups.addAll(Datalist);
                        // Brings the bottom menu and title in line with the new adapter's
                        // selection count.
                        BottomMenuHandlar(getApplicationContext());
                        albumListAdapter.notifyDataSetChanged();
                        // Flattens every album's path list into one list; for example, albums
                        // holding 3 and 2 videos give 5 entries. temp_arraylist is a separate
                        // copy, so clearing it later leaves allFileDatas intact.
                        allFileDatas = new ArrayList<>();
                        for (int i = 0; i < Datalist.size(); i++) {
                            allFileDatas.addAll(Datalist.get(i).getPathlist());
                        }
                        temp_arraylist = new ArrayList<>(allFileDatas);
                        search_adapter = new Search_Adapter(getApplicationContext(), temp_arraylist);
                        searchBox.setAdapter(search_adapter);
                    } catch (Exception e) {
                    }
                }
                // Returning false leaves the message marked as not consumed by this callback.
                return false;
            }
        });

        if (isStoragePermissionGranted()) {
            startService(new Intent(getApplicationContext(),
                    GetFileList.class)
                    .putExtra("action", "video"));
        }

        // After 5000 ms, compares the saved REMOVEADDATE string with today's date formatted
        // dd-MM-yyyy: equal gives isAdDisplay true, any other value gives false. Only then are the
        // bottom-menu buttons given listeners, so taps on them in the first five seconds do
        // nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_YEAR, 1);
                String isCurrentDate = preferences.getFromUserDefaults(getApplicationContext(), "REMOVEADDATE");
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                String date_ = sdf.format(Calendar.getInstance().getTime());
                if (isCurrentDate.equals(date_)) {
                    isAdDisplay = true;
                } else {
                    isAdDisplay = false;
                }
                if (isInterNet) {
                }
                onBottomMenuClickEvent();
            }
        }, 5000);
    }

    /**
     * Starts the scan service itself when below API 23, or when both storage and phone-state
     * permissions are granted. Otherwise it requests the missing ones and returns false. Below API
     * 23 it returns true.
     */
    public boolean isStoragePermissionGranted() {
        boolean successs = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startService(new Intent(getApplicationContext(), GetFileList.class)
                    .putExtra("action", "video"));
        } else {
            int WriteStorage = ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int PhoneState = ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
            if (WriteStorage == PackageManager.PERMISSION_GRANTED && PhoneState == PackageManager.PERMISSION_GRANTED) {
                startService(new Intent(getApplicationContext(), GetFileList.class).putExtra("action", "video"));
            } else {
                Get_CameraAndStorage_Permission();
                successs = false;
            }
        }
        return successs;
    }

    /**
     * Collects each permission not yet granted and requests them together with request code 1.
     * Both branches send the same array; permissionsNeeded only chooses the branch, and the loop
     * runs once.
     */
    private void Get_CameraAndStorage_Permission() {
        List<String> permissionsNeeded = new ArrayList<>();
        final List<String> permissionsList = new ArrayList<>();

        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Read Storage");
        if (!addPermission(permissionsList, Manifest.permission.READ_PHONE_STATE))
            permissionsNeeded.add("Phone state");

        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                for (int i = 0; i < 1; i++) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 1);
                }
            } else {
                Log.e("outsiceforloop0", "forloop");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 1);
            }
        }
    }

    /**
     * Adds the permission to the list when it is not granted. Returns false only when it is
     * missing and no rationale should be shown, which covers both the first request and "don't ask
     * again". Granted permissions and devices below API 23 return true. Example: storage denied on
     * first run is added and returns false, so "Read Storage" goes into permissionsNeeded.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("requestcode", String.valueOf(grantResults));
        if (permissions.length >= 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startService(new Intent(getApplicationContext(), GetFileList.class).putExtra("action", "video"));
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {
            setupdialog();
        }
    }

    /**
     * A dialog that cannot be cancelled; OK opens the system write-settings screen for this
     * package, with no result handled here.
     */
    private void setupdialog() {
        AlertDialog.Builder writesetting_dialog = new AlertDialog.Builder(this);
        writesetting_dialog.setTitle("Important!");
        writesetting_dialog.setCancelable(false);
        writesetting_dialog.setMessage("Need write setting permission to set screen brightnes, screen rotation, sound profile in video plyer & cutter");
        writesetting_dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        });
        writesetting_dialog.show();
    }

    /**
     * Ascending by title, ignoring case.
     */
    public static Comparator<Video_Data> stringTitle = new Comparator<Video_Data>() {
        @Override
        public int compare(Video_Data lhs, Video_Data rhs) {
            return lhs.title.compareToIgnoreCase(rhs.title);
        }
    };
    /**
     * Ascending by bucket name, ignoring case.
     */
    public static Comparator<Video_Data> strigLocation = new Comparator<Video_Data>() {
        @Override
        public int compare(Video_Data lhs, Video_Data rhs) {
            return lhs.bucket_name.compareToIgnoreCase(rhs.bucket_name);
        }
    };
    /**
     * Largest first; size is stored as a string and parsed on every comparison, so a non-numeric
     * size throws NumberFormatException during the sort.
     */
    public static Comparator<Video_Data> stringSize = new Comparator<Video_Data>() {
        @Override
        public int compare(Video_Data lhs, Video_Data rhs) {
            return Long.compare(Long.parseLong(rhs.size), Long.parseLong(lhs.size));
        }
    };
    /**
     * Descending by MIME type, ignoring case.
     */
    public static Comparator<Video_Data> stringType = new Comparator<Video_Data>() {
        @Override
        public int compare(Video_Data lhs, Video_Data rhs) {
            return rhs.mime_type.compareToIgnoreCase(lhs.mime_type);
        }
    };
    /**
     * Longest first: for lhs 100 and rhs 300 it returns 200, so lhs sorts after rhs.
     */
    public static Comparator<Video_Data> stringDuration = new Comparator<Video_Data>() {
        @Override
        public int compare(Video_Data lhs, Video_Data rhs) {
            return rhs.duration - lhs.duration;
        }
    };
    /**
     * Highest pixel count first, logging each comparison. For example, 1280x720 against 1920x1080
     * returns 2073600 - 921600 = 1152000, so the larger frame comes first.
     */
    public static Comparator<Video_Data> stringresolution = new Comparator<Video_Data>() {
        @Override
        public int compare(Video_Data lhs, Video_Data rhs) {
            Log.e("sortingresolution", String.valueOf(rhs.width * rhs.height - lhs.width * lhs.height));
            return (rhs.width * rhs.height) - (lhs.width * lhs.height);
        }
    };
    /**
     * Newest first by date1, using explicit comparisons rather than subtraction.
     */
    public static Comparator<Video_Data> stringdate = new Comparator<Video_Data>() {
        @Override
        public int compare(Video_Data lhs, Video_Data rhs) {
            if (lhs.date1 > rhs.date1) {
                return -1;
            } else if (lhs.date1 < rhs.date1) {
                return 1;
            } else {
                return 0;
            }
        }
    };
    /**
     * Ascending by folder title, ignoring case.
     */
    public static Comparator<Video_Folder_Data> stringFolderTitle = new Comparator<Video_Folder_Data>() {
        @Override
        public int compare(Video_Folder_Data lhs, Video_Folder_Data rhs) {
            return lhs.getTitle().compareToIgnoreCase(rhs.getTitle());
        }
    };

    /**
     * In multi-select mode, back clears the selection instead of closing the screen.
     */
    @Override
    public void onBackPressed() {
        if (!albumListAdapter.isMultiSelected()) {
            finish();
        } else {
            if (Datalist.size() > 0) {
                albumListAdapter.removeSelection();
            }
        }
    }

    /**
     * Only on API 23 and up without write-settings access, opens that settings screen for result
     * with request code 300; otherwise it does nothing.
     */
    public void settingPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean settingsCanWrite = Settings.System.canWrite(getApplicationContext());
            if (!settingsCanWrite) {
                Intent changeSettingsIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                startActivityForResult(changeSettingsIntent, 300);
            }
        }
    }

    /**
     * OK needs a live connection: it saves today's date, formatted dd-MM-yyyy, under REMOVEADDATE,
     * sets isAdDisplay false and closes the dialog. When offline it opens the no-connection dialog
     * and leaves this one open.
     */
    public void OpenAdRemoveDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_remove_ad);
        TextView textView = (TextView) dialog.findViewById(R.id.text);
        TextView dialogButton = (TextView) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cd = new ConnectionDetector(getApplicationContext());
                isInterNet = cd.isConnectingToInternet();
                if (isInterNet) {
                    final Calendar c = Calendar.getInstance();
                    c.add(Calendar.DAY_OF_YEAR, 1);
                    Date tomorrow = c.getTime();
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                    sdf.format(tomorrow);
                    preferences.saveToUserDefaults(getApplicationContext(), "REMOVEADDATE", sdf.format(Calendar.getInstance().getTime()));
                    isAdDisplay = false;
                    dialog.dismiss();
                } else {
                    NetNotConnected();
                }
            }
        });
        dialog.show();
    }

    /**
     * reset true returns to title mode, empties the box and hides the keyboard; false shows the
     * box with focus, the up arrow and the keyboard, and hides the title and refresh icon.
     */
    protected void toggleSearch(boolean reset) {
        if (reset) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            searchBox.setText("");
            tvTital.setVisibility(View.VISIBLE);
            iv_action_refresh.setVisibility(View.VISIBLE);
            searchBox.setVisibility(View.GONE);
            iv_SearchView.setVisibility(View.VISIBLE);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
        } else {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            iv_SearchView.setVisibility(View.GONE);
            searchBox.setVisibility(View.VISIBLE);
            searchBox.requestFocus();
            tvTital.setVisibility(View.GONE);
            iv_action_refresh.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchBox, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * With any album selected, the bottom menu replaces the floating buttons and the title shows
     * the count, for example "3 selected". With none selected, the floating buttons return and the
     * title goes back to the app name.
     */
    public void BottomMenuHandlar(Context context) {
        boolean hasCheckedItems = albumListAdapter.getSelectedCount() > 0;
        if (hasCheckedItems) {
            lin_bottom_menu.setVisibility(View.VISIBLE);
            lin_fab_button.setVisibility(View.GONE);
        } else {
            lin_bottom_menu.setVisibility(View.GONE);
            lin_fab_button.setVisibility(View.VISIBLE);
        }
        if (lin_bottom_menu.getVisibility() == View.VISIBLE) {
            tvTital.setText(String.valueOf(albumListAdapter.getSelectedCount()) + " selected");
        } else {
            tvTital.setText(getResources().getString(R.string.app_name_new));
        }
    }

    //On Click Buttons from menuBar
    public void onBottomMenuClickEvent() {
        menu_allselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts as a toggle: when every album is already selected it clears the selection,
                // otherwise it selects each index. For example, with 5 albums and 2 selected, all
                // five become selected and the title reads "5 selected".
                if (albumListAdapter.getSelectedCount() == Datalist.size()) {
                    albumListAdapter.removeSelection();
                } else {
                    boolean hasCheckedItems;
                    for (int i = 0; i < Datalist.size(); i++) {
                        albumListAdapter.selectView(i, true);
                        hasCheckedItems = albumListAdapter.getSelectedCount() > 0;
                        if (hasCheckedItems && lin_bottom_menu.getVisibility() == View.GONE)
                            lin_bottom_menu.setVisibility(View.VISIBLE);
                        else if (!hasCheckedItems && lin_bottom_menu.getVisibility() == View.VISIBLE)
                            lin_bottom_menu.setVisibility(View.GONE);
                        if (lin_bottom_menu.getVisibility() == View.VISIBLE) {
                            tvTital.setText(String.valueOf(albumListAdapter.getSelectedCount()) + " selected");
                        }
                    }
                }
            }
        });

        menu_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is deleted until the user confirms.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                alertDialogBuilder.setTitle(" Delete ");
                alertDialogBuilder.setMessage("Are you sure?");
                alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Collects the album indices held as selected in the adapter's sparse
                        // array.
                        SparseBooleanArray selected = albumListAdapter
                                .getSelectedIds();
                        int[] position = new int[selected.size()];
                        StringBuilder echoString = new StringBuilder();
                        for (int i = 0; i < selected.size(); i++) {
                            if (selected.valueAt(i)) {
                                position[i] = selected.keyAt(i);
                                echoString.append(selected.keyAt(i));
                                echoString.append(":");
                            }
                        }
                        // For each selected album, removes the MediaStore entry of each video
                        // whose path is an existing regular file; a missing file shows a toast.
                        // Each file sits in its own try block, so one failure does not stop the
                        // rest.
                        for (int i = 0; i < position.length; i++) {
                            for (int j = 0; j < Datalist.get(position[i]).getPathlist().size(); j++) {
                                try {
                                    File mOutPutFile = new File(Datalist.get(position[i]).getPathlist().get(j).path);
                                    if (mOutPutFile.exists() && mOutPutFile.isFile()) {
                                        deleteSongFromMediaStore(mOutPutFile.getAbsolutePath());
                                    } else {
                                        Toast.makeText(getApplicationContext(), "not exits ", Toast.LENGTH_SHORT).show();

                                    }
                                } catch (Exception e) {
                                    Log.e("TAG", "onClick: errror " + e);
                                }
                            }
                        }
                        // Hides the menu, clears the selection and rescans, so the handler
                        // replaces the list once the service reports back.
                        lin_bottom_menu.setVisibility(View.GONE);
                        if (Datalist.size() > 0) {
                            albumListAdapter.removeSelection();
                        }
                        RefreshData();
                    }
                });
                alertDialogBuilder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });
        // Counts the videos and sums their byte sizes across the selected albums, shows both in a
        // properties dialog, then clears the selection. For example, two albums of 1024 and 2048
        // bytes show "2 videos" and "3 KB".
        menu_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SparseBooleanArray selected = albumListAdapter
                        .getSelectedIds();
                int[] position = new int[selected.size()];
                ArrayList<AlbumDetail> temp_array_play = new ArrayList<>();
                StringBuilder echoString = new StringBuilder();
                for (int i = 0; i < selected.size(); i++) {
                    if (selected.valueAt(i)) {
                        position[i] = selected.keyAt(i);
                        echoString.append(selected.keyAt(i));
                        echoString.append(":");
                        temp_array_play.add(Datalist.get(i));
                    }
                }
                long FileSize = 0;
                int filesize = 0;
                for (int i = 0; i < position.length; i++) {
                    for (int j = 0; j < Datalist.get(position[i]).getPathlist().size(); j++) {
                        // Each size is stored as a string and parsed here, so a non-numeric value
                        // throws.
                        FileSize += Long.parseLong(Datalist.get(position[i]).getPathlist().get(j).size);
                    }
                    filesize += Datalist.get(position[i]).getPathlist().size();
                }
                MaterialDialog dialog = new MaterialDialog.Builder(mContext)
                        .title("Properties")
                        .customView(R.layout.multiselectitem_detail_dialog, true)
                        .positiveText("Ok")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            }
                        })
                        .build();
                View positiveAction = dialog.getActionButton(DialogAction.POSITIVE);
                TextView txt_contains = (TextView) dialog.findViewById(R.id.contain_name);
                TextView txt_totalsize = (TextView) dialog.findViewById(R.id.totalsize_name);
                txt_contains.setText(String.valueOf(filesize) + " videos");
                txt_totalsize.setText(getFileSize(FileSize));
                dialog.show();
                // The selection is cleared right after the dialog opens, and the menu and title
                // are reset to match.
                albumListAdapter.removeSelection();
                BottomMenuHandlar(getApplicationContext());
            }
        });
    }

    public void deleteSongFromMediaStore(String path) {
        deleteFiles(new File(path));
    }

    /**
     * Deletes rows in the external files collection whose DATA column equals the file's canonical
     * path, falling back to the absolute path if canonicalisation fails. When no row matches and
     * the absolute path differs from the canonical one, for example through a symbolic link, it
     * retries with the absolute path.
     */
    public void deleteFiles(File target) {
        File file = target;
        final ContentResolver resolver = AppController.getInstance().getApplicationContext().getContentResolver();
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (Exception e) {
            canonicalPath = file.getAbsolutePath();
        }
        final Uri uri = MediaStore.Files.getContentUri("external");
        final int result = resolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                resolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
                Log.e("TAG", "deleteFiles:--------- " + absolutePath);
            }
        }
    }

    /**
     * Requests a new scan; the result arrives through VideoFragment_Handler.
     */
    private void RefreshData() {
        startService(new Intent(getApplicationContext(), GetFileList.class).putExtra("action", "video"));
    }

    /**
     * Picks the unit as floor(log base 1024 of size). For example, 1536 gives 1.058, so unit 1 and
     * "1.5 KB"; 500 gives 0 and "500 B". Zero or negative sizes give "0", and the unit table ends
     * at TB.
     */
    public static String getFileSize(long size) {
        if (size <= 0)
            return "0";
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + new String[]{"B", "KB", "MB", "GB", "TB"}[digitGroups];
    }

    /**
     * A rating prompt that cannot be cancelled. The positive button opens the app's store page by
     * URL and saves IS_RATE as 1; Cancel saves 0.
     */
    public void displayRatingDialogue1() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View promptsView = layoutInflater.inflate(R.layout.lout_rate1, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                new ContextThemeWrapper(this, R.style.Alert_Dialog));
        alertDialogBuilder.setView(promptsView);
        TextView title1 = promptsView.findViewById(R.id.title1);
        title1.setText("Love " + getResources().getString(R.string.app_name) + "?");
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("Rate 5 star",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(url));
                                startActivity(i);
                                preferences.saveInt(getApplicationContext(), "IS_RATE", 1);
                                dialog.cancel();
                            }
                        })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener()

                {
                    public void onClick(DialogInterface dialog, int id) {
                        preferences.saveInt(getApplicationContext(), "IS_RATE", 0);
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // Buttons are styled after show, because AlertDialog creates its buttons only when the
        // dialog is shown.
        Button btn1 = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        btn1.setTextColor(getResources().getColor(R.color.white));
        btn1.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        Button btn2 = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btn2.setTextColor(getResources().getColor(R.color.white));
        btn2.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
    }
}
