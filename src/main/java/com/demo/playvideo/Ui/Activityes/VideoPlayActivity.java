/*
 * Plays local or streamed video full screen from a playlist that comes from intent extras or a
 * JSON list saved in preferences, sorted by a saved sort index. onCreate calls intentData, then
 * shorArraylist, then init, then click, so views are found before listeners are attached to them.
 * Playback starts only once the surface exists: surfaceCreated calls playFromURL or playfunction,
 * and onPrepared starts the player. A scheduled executor refreshes the time labels once a second
 * through monitorHandler, while mHandler and mRunnable hide the controls after a delay. Drags
 * adjust brightness, volume or position, pinches resize the surface, and onPause and onBackPressed
 * save last-played and resume data to preferences.
 */
package com.demo.playvideo.Ui.Activityes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.demo.playvideo.Extra.Constant;
import com.demo.playvideo.Extra.ResizeSurfaceView;
import com.demo.playvideo.Extra.preferences;
import com.demo.playvideo.Model.Video_Data;
import com.demo.playvideo.R;
import com.demo.playvideo.Utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Formatter;
import java.util.IllegalFormatConversionException;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Init registers the activity itself as every MediaPlayer listener, and init and onResume register
 * it as the SurfaceHolder callback, so the player's lifecycle events all land in the overridden
 * methods below. Many views and the player are static so that the static helpers
 * (updateStartImage, onClickToggleClear) can reach them. Those helpers work only after init has
 * assigned the fields.
 */
public class VideoPlayActivity extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, Runnable {

    /**
     * One player is shared through this static field. Init creates it, and onBackPressed and
     * onDestroy release it and set it to null. surfaceCreated uses that null to tell that the
     * activity is closing.
     */
    public static MediaPlayer mediaPlayer;
    public static ResizeSurfaceView surfaceView;
    /**
     * Starts null and is set in playfunction and playFromURL to the surface view's own layout
     * params object. The scale modes and the pinch handler write width and height into it. Before
     * either runs, those writes throw, and the handlers' catch blocks absorb the exception.
     */
    public static FrameLayout.LayoutParams mRootParam;
    /**
     * Holds this activity so static code (onClickToggleClear, lightDown, lightUp) can load
     * animations and reach the window without an instance reference.
     */
    public static Activity fa;
    /**
     * Created by startDismissControlViewTimer and run through mHandler to hide the controls. Each
     * interaction removes it and posts it again, which restarts the countdown instead of stacking
     * several hide calls.
     */
    public static Runnable mRunnable;
    /**
     * Ascending, case-insensitive title order. shorArraylist uses it when the saved selected_index
     * is 0.
     */
    public static Comparator<Video_Data> stringTitle = new Comparator<Video_Data>() {
        @Override
        public int compare(Video_Data lhs, Video_Data rhs) {
            return lhs.title.compareToIgnoreCase(rhs.title);
        }
    };
    /**
     * Sorts largest first by parsing size as a long, so sizes above 2 GB sort too. For sizes "200"
     * and "50", the 200 entry comes first. A size that is not a plain integer string throws
     * NumberFormatException and aborts the sort.
     */
    public static Comparator<Video_Data> stringSize = new Comparator<Video_Data>() {
        @Override
        public int compare(Video_Data lhs, Video_Data rhs) {
            return Long.compare(Long.parseLong(rhs.size), Long.parseLong(lhs.size));
        }
    };
    /**
     * Newest first by date1, using explicit comparisons rather than subtraction, so two equal
     * dates compare as 0.
     */
    public static Comparator<Video_Data> stringdate = new Comparator<Video_Data>() {
        @Override
        public int compare(Video_Data lhs, Video_Data rhs) {
            return lhs.date1 > rhs.date1 ? -1 : (lhs.date1 < rhs.date1) ? 1 : 0;
        }
    };
    /**
     * Longest duration first, because it subtracts lhs from rhs.
     */
    public static Comparator<Video_Data> stringDuration = new Comparator<Video_Data>() {
        @Override
        public int compare(Video_Data lhs, Video_Data rhs) {
            return rhs.duration - lhs.duration;
        }
    };
    /**
     * Largest pixel count first. A 1920x1080 item against a 1280x720 one gives 921600 - 2073600 =
     * -1152000, so the 1080p entry sorts ahead.
     */
    public static Comparator<Video_Data> stringresolution = new Comparator<Video_Data>() {
        @Override
        public int compare(Video_Data lhs, Video_Data rhs) {
            Log.e("sortingresolution", String.valueOf((rhs.width * rhs.height) - (lhs.width * lhs.height)));
            return (rhs.width * rhs.height) - (lhs.width * lhs.height);
        }
    };
    /**
     * Sorts mime types in reverse alphabetical order, because the arguments are swapped relative
     * to stringTitle.
     */
    public static Comparator<Video_Data> stringType = new Comparator<Video_Data>() {
        @Override
        public int compare(Video_Data lhs, Video_Data rhs) {
            return rhs.mime_type.compareToIgnoreCase(lhs.mime_type);
        }
    };
    /**
     * Ascending, case-insensitive folder (bucket) name order. Used for selected_index 6.
     */
    public static Comparator<Video_Data> strigLocation = new Comparator<Video_Data>() {
        @Override
        public int compare(Video_Data lhs, Video_Data rhs) {
            return lhs.bucket_name.compareToIgnoreCase(rhs.bucket_name);
        }
    };
    /**
     * skProgress and skProgress1 are always given the same max and reset together. skProgress1
     * also shows the target of a horizontal seek drag in forward and backward.
     */
    public static SeekBar skProgress;
    public static SeekBar skProgress1;
    public static RelativeLayout llTitleContainer;
    public static ImageView ivlock_view;
    public static ImageView ivunlock_view;
    /**
     * Codes written to mOrientation by the orientation sensor listener. changeRotation switches on
     * them.
     */
    private static final int ORIENTATION_PORTRAIT_INVERTED = 2;
    private static final int ORIENTATION_LANDSCAPE_NORMAL = 3;
    private static final int ORIENTATION_LANDSCAPE_INVERTED = 4;
    private static final int ORIENTATION_PORTRAIT_NORMAL = 1;
    /**
     * Static, so the lock survives into the next instance of this activity. Init applies it
     * through LockUnlocVideoView, onResume skips the rotation listener while it is set, and single
     * taps are ignored while it is set.
     */
    public static boolean isLockEnable = false;

    FrameLayout main_layout;
    SurfaceHolder surfaceHolder;

    public static ImageView ivStart;
    ImageView ivFullScreen;
    ImageView ivBack;

    TextView tvTimeCurrent, tvTimeTotal, tvTitle;

    FrameLayout rlParent;
    public static LinearLayout llBottomControl;

    boolean isback = false;
    /**
     * Delay in milliseconds before mRunnable hides the controls after user interaction.
     */
    public int WaitingTime = 3000;
    public static RelativeLayout getRlParent;
    public static TextView forward_text;
    LinearLayout fullscreen_layout, pre_layout, play_layout, next_layout, scale_layout;
    /**
     * Gesture mode flags. ACTION_UP sets all three true so the next drag may pick any mode. The
     * first qualifying move then keeps one true and clears the others, which holds the gesture in
     * that mode until release. They start false, so no drag mode applies until the first release
     * has set them.
     */
    boolean brightness, volume, forward1;
    final int BRIGHTNESS_STEP = 10;
    public static final String LOGTAG = "CUSTOM_VIDEO_PLAYER";
    boolean isLandscape = false;
    /**
     * Screen size in pixels, read once in init. width / 2 splits the left half (brightness) from
     * the right half (volume), and height scales the volume step in volumeUp and volumeDown.
     */
    float width, height;
    private AudioManager mAudioManager;
    private float mLastMotionY, mLastMotionX;
    private ScaleGestureDetector mScaleGestureDetector;
    GestureDetector gestureDetector;
    ImageView forward, backword;
    double mScaleFactor;
    public static RelativeLayout rel_transpernt_view;
    TextView zoom_percentage;
    public static ImageView bright_image;
    public static SeekBar seekBar;
    public static ImageView vol_image;
    public static SeekBar seekbar_vol;
    ImageView rotate;
    ProgressBar app_video_loading;
    String TAG = "video_view_activity";
    private int startX;
    private int startY;
    /**
     * Nothing in this class assigns threshold, so it stays 0, and the drag classification counts
     * any non-zero movement.
     */
    private int threshold;
    boolean isGesture = true;
    private boolean isClick = true;
    public static Handler mHandler = new Handler();

    /**
     * Type token that lets Gson build a List of Video_Data from the JSON string in preferences.
     * Gson creates an ArrayList for a List target, which the assignment to data relies on.
     */
    Type arry_type = new TypeToken<List<Video_Data>>() {
    }.getType();
    ArrayList<Video_Data> data;
    // refreshes the time labels and progress bars on every tick of the scheduled executor
    Handler monitorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mediaPlayerMonitor();
        }
    };
    /**
     * Created in init and shut down in onDestroy. Its single thread cannot touch views, so it
     * only posts a message that monitorHandler handles on the main thread.
     */
    ScheduledExecutorService myScheduledExecutorService;
    /**
     * Current step of the four-state scale button, 0 to 3. Each successful click advances it, and
     * state 3 wraps it back to 0.
     */
    int count = 0;
    ImageView next, previous;
    /**
     * Group index from the intent, saved as LAST_GROUP_POSITON in onPause.
     */
    String group_pos = "0";
    Gson gson = new Gson();
    /**
     * When true, next, previous and track completion finish the activity instead of moving through
     * the playlist, and init greys out those buttons. onCreate resets it to false before
     * intentData runs.
     */
    boolean isIntent = false;
    /**
     * Index of the current item in data. The per-item resume keys end with that item's path
     * ("hour" + path, "duration" + path, ...), so resume data follows the file, not the slot.
     */
    int position = 0;
    /**
     * Backing list for the "file" type, where the serialized extra is copied into it. The file
     * types then point data at this same object.
     */
    ArrayList<Video_Data> temp = new ArrayList<Video_Data>();
    String selected_video;
    String type = null;
    private int mOrientation = -1;
    private int seekBackwardTime = 5000;
    private int seekForwardTime = 5000;
    /**
     * Width in pixels below which a pinch is not applied and the surface size is read back from
     * the view.
     */
    static final int MIN_WIDTH = 300;
    /**
     * Recorded in onPrepared from the prepared stream.
     */
    int videoHeight=0, videoWidth=0;

    /**
     * Order matters: setContentView must run before intentData, because intentData ends in init,
     * which finds the views. click must come after init, because it attaches listeners to those
     * views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        // Holds the orientation fixed until the video size callback or the sensor listener from
        // onResume requests a specific one.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

        Log.e("TAG", "onCreate: "+getIntent().getBooleanExtra("loadad",false) );
        isIntent = false;

        intentData();
        click();
        // nextInt(3) yields 0, 1 or 2, so ShowLoadedAd runs only when it returns 2, on about one
        // launch in three.
        Random rn = new Random();
        int roll= rn.nextInt(3);
        if(roll==2){
            ShowLoadedAd();
            System.out.print("tnp===>"+roll);
        }
    }

    /**
     * Shows the interstitial held in Appdata if it is already loaded. Otherwise it requests a
     * fresh one and shows it from onAdLoaded, so that ad can appear some time after playback has
     * begun.
     */
    private void ShowLoadedAd() {
        if(Appdata.interstitial!=null){
            if (Appdata.interstitial.isLoaded()) {
                Appdata.interstitial.show();
            } else {
                // Declared final so the anonymous listener below can call show on this same
                // instance once it has loaded.
                final InterstitialAd interstitial = new InterstitialAd(this);
                interstitial.setAdUnitId(getResources().getString(R.string.inter_ad));
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitial.loadAd(adRequest);

                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToLoad(int interrorCode) {
                        super.onAdFailedToLoad(interrorCode);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        interstitial.show();
                    }
                });
            }
        }else {
            // Same load-then-show path, used when no shared interstitial exists at all.
            final InterstitialAd interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(getResources().getString(R.string.inter_ad));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);

            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int interrorCode) {
                    super.onAdFailedToLoad(interrorCode);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    interstitial.show();
                }
            });
        }
    }


    /**
     * Locking shows the unlock icon and the overlay and slides both control bars away. Unlocking
     * shows them again. Both branches remove mRunnable, so after unlocking the controls stay
     * visible until a tap or another interaction restarts the hide timer.
     */
    private void LockUnlocVideoView(boolean isLock) {
        if (isLock) {
            ivunlock_view.setVisibility(View.VISIBLE);
            rel_transpernt_view.setVisibility(View.VISIBLE);
            updateStartImage();

            llBottomControl.startAnimation(AnimationUtils.loadAnimation(fa, R.anim.bottom_down));
            llBottomControl.setVisibility(View.GONE);
            // Slides the title bar up by its own height. setFillAfter keeps it off screen after
            // the 500 ms animation instead of snapping it back.
            TranslateAnimation animate = new TranslateAnimation(0, 0, 0, -llTitleContainer.getHeight());
            animate.setDuration(500);
            animate.setFillAfter(true);
            llTitleContainer.startAnimation(animate);
            llTitleContainer.setVisibility(View.GONE);
            mHandler.removeCallbacks(mRunnable);
        } else {
            rel_transpernt_view.setVisibility(View.GONE);
            ivunlock_view.setVisibility(View.GONE);
            updateStartImage();
            ivStart.setVisibility(View.VISIBLE);


            llBottomControl.startAnimation(AnimationUtils.loadAnimation(fa, R.anim.bottom_up));
            llBottomControl.setVisibility(View.VISIBLE);
            // Reverse of the lock animation: starts one bar height above its place and slides down
            // into view.
            TranslateAnimation animate = new TranslateAnimation(0, 0, -llTitleContainer.getHeight(), 0);
            animate.setDuration(500);
            animate.setFillAfter(true);
            llTitleContainer.startAnimation(animate);
            llTitleContainer.setVisibility(View.VISIBLE);
            mHandler.removeCallbacks(mRunnable);
        }
    }

    public void click() {
        // The lock icon and the unlock icon both flip the same static flag and redraw through
        // LockUnlocVideoView, so either one toggles the state.
        ivlock_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLockEnable) {
                    isLockEnable = false;
                } else {
                    isLockEnable = true;
                }
                LockUnlocVideoView(isLockEnable);
            }
        });
        ivunlock_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLockEnable) {
                    isLockEnable = false;
                } else {
                    isLockEnable = true;
                }
                LockUnlocVideoView(isLockEnable);
            }
        });
        skProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean changed) {

                try {
                    if (mediaPlayer != null) {

                        // changed is true only for user drags. Programmatic setProgress calls from
                        // the monitor tick therefore never seek.
                        if (changed) {
                            // Restarts the hide countdown so the controls stay up while the user
                            // scrubs.
                            mHandler.removeCallbacks(mRunnable);
                            mHandler.postDelayed(mRunnable, WaitingTime);
                            Log.e("progressdvvvddsdsdsdsv", String.valueOf(i));
                            int max = mediaPlayer.getDuration();
                            int currentPosition = mediaPlayer.getCurrentPosition();
                            Log.e("musictimeghsufeghh", String.valueOf(max + "  " + currentPosition));
                            // The progress value is used directly as milliseconds, because the
                            // bar's max is set to the media duration. A drag to 30000 seeks to the
                            // 30-second mark.
                            mediaPlayer.seekTo(i);
                            // Shows the position read before seekTo. The next monitor tick, within
                            // a second, replaces it with the post-seek time.
                            tvTimeCurrent.setText(Utils.stringForTime(currentPosition));
                        }
                    } else if (mediaPlayer != null) {
                    }
                } catch (Exception exception) {
                    Log.e("seek bar", String.valueOf(exception));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, WaitingTime);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, WaitingTime);
            }
        });


        fullscreen_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, WaitingTime);
                // isLandscape tracks which way the button last switched. Going to landscape also
                // sets FLAG_FULLSCREEN, and going back to portrait clears it, with the icon
                // changed to match.
                if (isLandscape) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    isLandscape = false;
                    ivFullScreen.setBackgroundResource(R.drawable.portrait);
                } else  {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    isLandscape = true;
                    ivFullScreen.setBackgroundResource(R.drawable.full_screen);
                }

            }
        });


        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        next_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mHandler.removeCallbacks(mRunnable);
                    mHandler.postDelayed(mRunnable, WaitingTime);
                    // A single externally supplied video has no playlist to move through, so the
                    // activity simply closes.
                    if (isIntent) {
                        isIntent = false;
                        finish();
                    } else {
                        updateStartImage();
                        // Increments first and then bounds-checks. Going past the last item, or
                        // having Constant.searchable set, closes the player through onBackPressed.
                        position++;
                        if (data.size() > position && !Constant.searchable) {
                            // reset returns the player to the idle state, which setDataSource
                            // requires. prepare is synchronous, so start can follow directly.
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(data.get(position).path);
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                            skProgress.setProgress(0);
                            // Max is set only after prepare, because the duration is not known
                            // before that.
                            skProgress.setMax(mediaPlayer.getDuration());
                            skProgress1.setProgress(0);
                            skProgress1.setMax(mediaPlayer.getDuration());
                            tvTitle.setText(data.get(position).title);

                            new Thread(VideoPlayActivity.this).start();

                        } else {
                            onBackPressed();
                        }
                    }
                } catch (Exception e) {
                    // Any failure while switching (bad path, prepare error) shows the cannot-play
                    // dialog, which moves on to the following item.
                    cannotplay();
                }


            }
        });
        pre_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mHandler.removeCallbacks(mRunnable);
                    mHandler.postDelayed(mRunnable, WaitingTime);
                    if (isIntent) {
                        isIntent = false;
                        finish();
                    } else {
                        updateStartImage();
                        // Decrements first and requires position >= 0, so Previous on the first
                        // item closes the player instead of wrapping around.
                        position--;
                        if (position >= 0 && data.size() > 0 && !Constant.searchable) {
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(data.get(position).path);
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                            skProgress.setProgress(0);
                            skProgress.setMax(mediaPlayer.getDuration());
                            skProgress1.setProgress(0);
                            skProgress1.setMax(mediaPlayer.getDuration());
                            tvTitle.setText(data.get(position).title);

                            new Thread(VideoPlayActivity.this).start();
                        } else {
                            onBackPressed();
                        }

                    }
                } catch (Exception e) {
                    // The dialog is titled with the item that failed. Both OK and cancel step one
                    // more item back and prepare it, leaving onPrepared to start it.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VideoPlayActivity.this);
                    alertDialogBuilder.setTitle(data.get(position).title);
                    alertDialogBuilder.setMessage("This video can't play");
                    alertDialogBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                position--;
                                if (position >= 0) {
                                    mediaPlayer.reset();
                                    mediaPlayer.setDataSource(data.get(position).path);
                                    Log.d(TAG, "intentData: " + position + "     " + data.get(position).path);
                                    mediaPlayer.setDisplay(surfaceHolder);
                                    mediaPlayer.prepare();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            surfaceView.requestFocus();
                            skProgress.setProgress(0);
                            skProgress1.setProgress(0);
                            skProgress.setMax(mediaPlayer.getDuration());
                            skProgress1.setMax(mediaPlayer.getDuration());

                            new Thread(VideoPlayActivity.this).start();
                            updateStartImage();
                        }
                    });
                    alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            Log.e("dialogcancle", "dialogcancle");
                            try {
                                position--;
                                if (position >= 0) {
                                    mediaPlayer.reset();
                                    mediaPlayer.setDataSource(data.get(position).path);
                                    Log.d(TAG, "intentData: " + position + "     " + data.get(position).path);
                                    mediaPlayer.setDisplay(surfaceHolder);
                                    mediaPlayer.prepare();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            surfaceView.requestFocus();
                            skProgress.setProgress(0);
                            skProgress1.setProgress(0);
                            skProgress.setMax(mediaPlayer.getDuration());
                            skProgress1.setMax(mediaPlayer.getDuration());
                            new Thread(VideoPlayActivity.this).start();
                            updateStartImage();
                        }
                    });
                    alertDialogBuilder.show();
                }

            }
        });
        ivStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, WaitingTime);
                // Toggles between play and pause, then redraws the button icon to match the
                // player's new state.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }
                updateStartImage();
            }
        });

        scale_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, WaitingTime);
                Log.d(TAG, "onClick: countdsds  " + count);
                // Each click applies one mode and advances count: 0 native video size, 1 fit to
                // screen, 2 five times native, 3 a 4:3 box. If a mode throws, count is not
                // advanced and the same mode runs on the next click.
                switch (count) {
                    case 0:
                        try {
                            // The surface is set to the video's native pixel size.
                            int width = mediaPlayer.getVideoWidth();
                            int height = mediaPlayer.getVideoHeight();
                            mRootParam.width = width;
                            mRootParam.height = height;
                            surfaceView.setFixedVideoSize(width, height);
                            surfaceView.invalidate();
                            rotate.setImageResource(R.drawable.scale);
                            count++;
                        } catch (Exception e) {

                        }
                        break;
                    case 1:

                        try {
                            // Fit-to-screen keeping aspect. For a 1920x1080 video on a 1080x2160
                            // portrait screen, the proportion is 1.778 against a screen ratio of
                            // 0.5, so width becomes 1080 and height 1080 / 1.778, about 607.
                            float videoProportion = (float) mediaPlayer.getVideoWidth() / (float) mediaPlayer.getVideoHeight();
                            DisplayMetrics metrics = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(metrics);
                            int screenWidth = metrics.widthPixels;
                            int screenHeight = metrics.heightPixels;
                            if (videoProportion > (float) screenWidth / screenHeight) {
                                mRootParam.width = screenWidth;
                                mRootParam.height = (int) (screenWidth / videoProportion);
                            } else {
                                mRootParam.width = (int) (screenHeight * videoProportion);
                                mRootParam.height = screenHeight;
                            }
                            surfaceView.setFixedVideoSize(mRootParam.width, mRootParam.height);
                            surfaceView.invalidate();

                            rotate.setImageResource(R.drawable.original);

                            count++;

                        } catch (Exception e) {
                        }
                        break;
                    case 2:
                        try {
                            // Five times the native size, usually larger than the screen, giving a
                            // crop-like zoom.
                            int width = mediaPlayer.getVideoWidth() * 5;
                            int height = mediaPlayer.getVideoHeight() * 5;
                            mRootParam.width = width;
                            mRootParam.height = height;
                            surfaceView.setFixedVideoSize(width, height);
                            surfaceView.invalidate();

                            rotate.setImageResource(R.drawable.zoom);
                            count++;
                        } catch (Exception e) {

                        }

                        break;
                    case 3:
                        try {
                            DisplayMetrics dm = getResources().getDisplayMetrics();
                            int width1, height1;
                            // A 4:3 box sized on the shorter screen side. On a 1080-wide portrait
                            // screen: 1080 / 4 = 270, times 3 gives 810, so the box is 1080x810.
                            // The integer division happens before the multiply.
                            if (dm.widthPixels < dm.heightPixels) {
                                width1 = dm.widthPixels;
                                height1 = (dm.widthPixels / 4) * 3;
                            } else {
                                width1 = (dm.heightPixels / 4) * 3;
                                height1 = dm.heightPixels;
                            }

                            mRootParam.width = width1;
                            mRootParam.height = height1;
                            surfaceView.setFixedVideoSize(width1, height1);
                            surfaceView.invalidate();
                            rotate.setImageResource(R.drawable.strach);
                            count = 0;
                        } catch (Exception e) {

                        }
                        break;
                }
            }
        });
        llBottomControl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the control bar only restarts the hide timer. Returning true consumes
                // those touches, so the drag handlers on main_layout do not see them.
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, WaitingTime);
                return true;
            }
        });
        main_layout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent e) {

                // The detectors get every event first: gestureDetector for single taps, which
                // toggle the controls, and mScaleGestureDetector for pinch resizing. The drag
                // logic below then runs on the same event.
                gestureDetector.onTouchEvent(e);
                float curX = e.getX();
                float curY = e.getY();

                mScaleGestureDetector.onTouchEvent(e);

                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mLastMotionX = curX;
                        mLastMotionY = curY;

                        // startX and startY mark where the touch began, for the click test on
                        // release. The mLastMotion pair moves with every handled move event.
                        startX = (int) curX;
                        startY = (int) curY;
                        break;

                    case MotionEvent.ACTION_MOVE:

                        // Deltas are measured from the previous handled move, not from the
                        // touch-down point, so each event applies a small step of brightness,
                        // volume or seek.
                        float deltaX = curX - mLastMotionX;
                        float deltaY = curY - mLastMotionY;
                        float absDeltaX = Math.abs(deltaX);
                        float absDeltaY = Math.abs(deltaY);
                        boolean isAdjustAudio = false;

                        // Vertical movement selects brightness or volume, horizontal selects
                        // seeking. With threshold at 0, a move of dx 3 and dy 8 counts as
                        // vertical. A move with no horizontal change at all matches no branch and
                        // breaks out without updating mLastMotionX and mLastMotionY.
                        if (absDeltaX > threshold && absDeltaY > threshold) {
                            if (absDeltaX < absDeltaY)
                                isAdjustAudio = true;
                            else
                                isAdjustAudio = false;
                        } else if (absDeltaX < threshold && absDeltaY > threshold)
                            isAdjustAudio = true;
                        else if (absDeltaX > threshold && absDeltaY < threshold)
                            isAdjustAudio = false;
                        else
                            break;

                        if (isAdjustAudio) {
                            // A vertical drag on the left half adjusts brightness only while the
                            // brightness flag is set. Otherwise it adjusts volume if the volume
                            // flag is set. Once one is chosen, the other flag is cleared for the
                            // rest of the gesture.
                            if (curX < width / 2 && brightness) {

                                if (llBottomControl.getVisibility() == View.VISIBLE || llTitleContainer.getVisibility() == View.VISIBLE) {
                                    updateStartImage();

                                    llBottomControl.setVisibility(View.GONE);

                                    llTitleContainer.setVisibility(View.GONE);

                                }


                                zoom_percentage.setVisibility(View.GONE);
                                bright_image.setVisibility(View.VISIBLE);
                                seekBar.setVisibility(View.VISIBLE);
                                vol_image.setVisibility(View.GONE);
                                seekbar_vol.setVisibility(View.GONE);
                                getRlParent.setVisibility(View.GONE);
                                forward_text.setVisibility(View.GONE);
                                brightness = true;
                                volume = false;
                                forward1 = false;
                                isGesture = false;


                                // From API 23 on, Settings.System writes need the write-settings
                                // grant. Without it, the request dialog is shown instead of
                                // changing brightness, once per drag: brightness stays false
                                // until the release.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (!Settings.System.canWrite(getApplicationContext())) {
                                        setupdialog();
                                        brightness = false;
                                    } else {
                                        // Screen y grows downward, so a positive deltaY (dragging
                                        // down) dims and a negative one brightens.
                                        if (deltaY > 0)
                                            lightDown(absDeltaY);
                                        else if (deltaY < 0)
                                            lightUp(absDeltaY);
                                    }
                                } else {
                                    if (deltaY > 0)
                                        lightDown(absDeltaY);
                                    else if (deltaY < 0)
                                        lightUp(absDeltaY);
                                }

                            } else if (volume) {

                                if (llBottomControl.getVisibility() == View.VISIBLE || llTitleContainer.getVisibility() == View.VISIBLE) {
                                    updateStartImage();

                                    llBottomControl.setVisibility(View.GONE);
                                    llTitleContainer.setVisibility(View.GONE);
                                }


                                zoom_percentage.setVisibility(View.GONE);
                                vol_image.setVisibility(View.VISIBLE);
                                seekbar_vol.setVisibility(View.VISIBLE);
                                bright_image.setVisibility(View.GONE);
                                seekBar.setVisibility(View.GONE);
                                getRlParent.setVisibility(View.GONE);
                                forward_text.setVisibility(View.GONE);
                                brightness = false;
                                volume = true;
                                forward1 = false;
                                isGesture = false;

                                // Dragging down lowers the music stream volume, dragging up raises
                                // it.
                                if (deltaY > 0)
                                    volumeDown(absDeltaY);
                                else if (deltaY < 0)
                                    volumeUp(absDeltaY);
                            }
                        } else {
                            if (forward1) {


                                if (llBottomControl.getVisibility() == View.VISIBLE || llTitleContainer.getVisibility() == View.VISIBLE) {
                                    updateStartImage();

                                    llBottomControl.setVisibility(View.GONE);

                                    llTitleContainer.setVisibility(View.GONE);

                                }


                                zoom_percentage.setVisibility(View.GONE);
                                bright_image.setVisibility(View.GONE);
                                seekBar.setVisibility(View.GONE);
                                vol_image.setVisibility(View.GONE);
                                seekbar_vol.setVisibility(View.GONE);
                                getRlParent.setVisibility(View.VISIBLE);
                                forward_text.setVisibility(View.VISIBLE);
                                brightness = false;
                                volume = false;
                                forward1 = true;
                                isGesture = false;

                                // Mutes the player while scrubbing so skipped audio is not heard.
                                // ACTION_UP restores full volume.
                                mediaPlayer.setVolume(0.0f, 0.0f);
                                if (deltaX > 0) {
                                    forward(absDeltaX);


                                } else if (deltaX < 0) {
                                    backward(absDeltaX);
                                }
                            }
                        }
                        // Saving the current point makes the next move's delta incremental.
                        mLastMotionX = curX;

                        mLastMotionY = curY;
                        break;

                    // Release: restores player volume, re-enables all three drag modes and hides
                    // every gesture overlay. If any step throws, for example because the player
                    // was already released and is null, the activity finishes.
                    case MotionEvent.ACTION_UP:
                        try {
                            mediaPlayer.setVolume(1.0f, 1.0f);
                            brightness = true;
                            volume = true;
                            forward1 = true;
                            isGesture = true;
                            zoom_percentage.setVisibility(View.GONE);
                            bright_image.setVisibility(View.GONE);
                            seekBar.setVisibility(View.GONE);
                            vol_image.setVisibility(View.GONE);
                            seekbar_vol.setVisibility(View.GONE);
                            getRlParent.setVisibility(View.GONE);
                            forward_text.setVisibility(View.GONE);
                            // The click test compares the release point against the down point.
                            // startY is not cleared here, but the next ACTION_DOWN sets it again.
                            if (Math.abs(curX - startX) > threshold || Math.abs(curY - startY) > threshold)
                                isClick = false;
                            mLastMotionX = 0;
                            mLastMotionY = 0;
                            startX = 0;
                            isClick = true;
                        } catch (Exception e1) {
                            finish();
                        }
                        break;
                }
                return true;
            }
        });
    }
    /**
     * Not cancelable, so it can only be closed with OK. OK opens the system write-settings screen
     * for this package, where the user grants the permission that setScreenBrightness needs.
     */
    private void setupdialog() {
        android.support.v7.app.AlertDialog.Builder WriteSetting_Dialog = new android.support.v7.app.AlertDialog.Builder(this);
        WriteSetting_Dialog.setTitle("Important!");
        WriteSetting_Dialog.setCancelable(false);
        WriteSetting_Dialog.setMessage("Need write setting permission to set screen brightnes," +
                " screen rotation, sound profile in video plyer & cutter");
        WriteSetting_Dialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS,
                                Uri.parse("package:" + getPackageName()));
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                });
        WriteSetting_Dialog.show();
    }
    public void intentData() {


        // Starts empty, so data is never null after this method, even for types that load nothing.
        data = new ArrayList<>();


        // getExtras must not be null. A missing position extra reads as 0, the first item.
        position = getIntent().getExtras().getInt("position");


        // Default playlist: the JSON list saved in preferences. Most types below replace it.
        // lastplay and unknown types keep it.
        if (!preferences.getVideoData(getApplicationContext()).equals("")) {
            data = gson.fromJson(preferences.getVideoData(getApplicationContext()), arry_type);
        }


        type = getIntent().getExtras().getString("type");


        // The type extra must be present: equalsIgnoreCase is called on type before the null test
        // in each condition, so a missing extra throws NullPointerException here.
        if (type.equalsIgnoreCase("folder") && type != null) {
            group_pos = getIntent().getExtras().getString("group");
            // folder: the playlist comes directly from the serialized Data extra.
            data = (ArrayList<Video_Data>) getIntent().getExtras().getSerializable("Data");

        } else if (type.equalsIgnoreCase("file_selected") && type != null) {
            selected_video = getIntent().getExtras().getString("list");
            data.clear();
            data = temp;
        } else if (type.equalsIgnoreCase("group_file_selected") && type != null) {
            selected_video = getIntent().getExtras().getString("list");

            getIntent().getExtras().getString("pos");
            data.clear();
            data = temp;
        } else if (type.equalsIgnoreCase("file") && type != null) {
            getIntent().getExtras().getString("pos");
            // file: the serialized data extra is copied element by element into temp, and data
            // then points at temp.
            ArrayList<Video_Data> tempdata = (ArrayList<Video_Data>) getIntent().getSerializableExtra("data");
            for (int i = 0; i < tempdata.size(); i++) {
                temp.add(tempdata.get(i));
            }
            data.clear();
            data = temp;
        } else if (type.equalsIgnoreCase("lastplay") && type != null) {
            // lastplay keeps the preferences list and only records the group.
            group_pos = getIntent().getExtras().getString("group");
        } else if (type.equalsIgnoreCase("URL") && type != null) {
            // URL: builds a one-item playlist whose path and title are both the VURL string.
            // onPrepared and surfaceCreated check this type to use the streaming path.
            String url= getIntent().getStringExtra("VURL");
            Video_Data vdata = new Video_Data();
            vdata.path=url;
            vdata.title=url;
            data = new ArrayList<>();
            data.add(vdata);
        }
        Log.e(TAG, "intentData: "+data );

        // Sorting happens here, before init and before any playback, so position always indexes
        // the sorted list.
        shorArraylist();
    }

    /**
     * Sorts data in place by the saved selected_index: 0 title, 1 duration, 2 size, 3 date, 4
     * resolution, 5 type, 6 folder. Any other value keeps the incoming order. Init is always
     * called at the end, even when data is empty.
     */
    public void shorArraylist() {

        if (data != null && data.size() > 0) {
            if (preferences.getSelectedIndex(getApplicationContext(), "selected_index") == 0) {
                Collections.sort(data, stringTitle);
            } else if (preferences.getSelectedIndex(getApplicationContext(), "selected_index") == 1) {
                Collections.sort(data, stringDuration);
            } else if (preferences.getSelectedIndex(getApplicationContext(), "selected_index") == 2) {
                Collections.sort(data, stringSize);
            } else if (preferences.getSelectedIndex(getApplicationContext(), "selected_index") == 3) {
                Collections.sort(data, stringdate);
            } else if (preferences.getSelectedIndex(getApplicationContext(), "selected_index") == 4) {
                Collections.sort(data, stringresolution);
            } else if (preferences.getSelectedIndex(getApplicationContext(), "selected_index") == 5) {
                Collections.sort(data, stringType);
            } else if (preferences.getSelectedIndex(getApplicationContext(), "selected_index") == 6) {
                Collections.sort(data, strigLocation);
            }
        }

        init();
    }

    public void init() {
        // Full screen from the start. The fullscreen button later clears or re-sets this flag.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        fa = this;
        surfaceView = (ResizeSurfaceView) findViewById(R.id.SurfaceView);
        surfaceHolder = surfaceView.getHolder();
        // The holder callback is what eventually starts playback: surfaceCreated loads the current
        // item once the surface exists.
        surfaceHolder.addCallback(this);
        // This type setting is ignored on current platform versions, which pick it automatically.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);

        getRlParent = (RelativeLayout) findViewById(R.id.forward);
        forward_text = (TextView) findViewById(R.id.forward_text);
        forward_text.setVisibility(View.GONE);
        getRlParent.setVisibility(View.GONE);
        app_video_loading = (ProgressBar) findViewById(R.id.app_video_loading);

        ivStart = (ImageView) findViewById(R.id.start);
        ivFullScreen = (ImageView) findViewById(R.id.fullscreen);
        skProgress = (SeekBar) findViewById(R.id.progress);
        skProgress1 = (SeekBar) findViewById(R.id.progress1);
        tvTimeCurrent = (TextView) findViewById(R.id.current);
        tvTimeTotal = (TextView) findViewById(R.id.total);
        tvTimeCurrent1 = (TextView) findViewById(R.id.current1);
        tvTimeTotal1 = (TextView) findViewById(R.id.total1);
        llBottomControl = (LinearLayout) findViewById(R.id.bottom_control);
        tvTitle = (TextView) findViewById(R.id.title);
        ivBack = (ImageView) findViewById(R.id.back);
        rlParent = (FrameLayout) findViewById(R.id.parentview);
        llTitleContainer = (RelativeLayout) findViewById(R.id.title_container);
        ivlock_view = (ImageView) findViewById(R.id.lock_view);
        ivunlock_view = (ImageView) findViewById(R.id.ivunlock_view);
        rel_transpernt_view = (RelativeLayout) findViewById(R.id.rel_transpernt_view);
        previous = (ImageView) findViewById(R.id.btn_pre);
        next = (ImageView) findViewById(R.id.btnNext);
        // Used for the music stream volume changed by vertical drags on the right half.
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        mScaleGestureDetector = new ScaleGestureDetector(getApplicationContext(), new MyScaleGestureListener());
        gestureDetector = new GestureDetector(getApplicationContext(), new GestureListener());
        // Read once, so they describe the orientation at init time.
        width = getResources().getDisplayMetrics().widthPixels;
        height = getResources().getDisplayMetrics().heightPixels;
        forward = (ImageView) findViewById(R.id.btn_forward);
        backword = (ImageView) findViewById(R.id.btn_backword);
        Log.e("TAG", "init: " + width + " >>> " + height);
        fullscreen_layout = (LinearLayout) findViewById(R.id.fullscreeen_layout);
        pre_layout = (LinearLayout) findViewById(R.id.previous_layout);
        play_layout = (LinearLayout) findViewById(R.id.play_layout);
        next_layout = (LinearLayout) findViewById(R.id.next_layout);
        scale_layout = (LinearLayout) findViewById(R.id.scale_layout);
        zoom_percentage = (TextView) findViewById(R.id.zoom_percentage);
        zoom_percentage.setVisibility(View.GONE);

        // Greys out and disables previous and next when isIntent is set, matching the early finish
        // in their click handlers.
        if (isIntent) {
            previous.setEnabled(false);
            next.setEnabled(false);
            previous.setBackgroundResource(R.drawable.pre_disable);
            next.setBackgroundResource(R.drawable.next_disable);
        } else {
            previous.setEnabled(true);
            next.setEnabled(true);
            previous.setBackgroundResource(R.drawable.pre);
            next.setBackgroundResource(R.drawable.next);
        }

        main_layout = (FrameLayout) findViewById(R.id.main_layout);
        bright_image = (ImageView) findViewById(R.id.brightness);
        seekBar = (SeekBar) findViewById(R.id.broght_seek);
        // The thumbs are removed, so these bars appear as plain indicators.
        skProgress.setThumb(null);
        skProgress.setPadding(5, 5, 5, 5);
        seekBar.setThumb(null);
        seekBar.setPadding(5, 5, 5, 5);
        skProgress1.setThumb(null);
        skProgress1.setPadding(5, 5, 5, 5);
        vol_image = (ImageView) findViewById(R.id.volume);
        seekbar_vol = (SeekBar) findViewById(R.id.volume_seek);
        seekbar_vol.setThumb(null);
        seekbar_vol.setPadding(5, 5, 5, 5);
        rotate = (ImageView) findViewById(R.id.ratio);
        myScheduledExecutorService = Executors.newScheduledThreadPool(1);
        // First tick after 200 ms, then 1000 ms between the end of one run and the start of the
        // next. monitorHandler is built during construction on the main thread, so
        // mediaPlayerMonitor runs on the UI thread.
        myScheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                monitorHandler.sendMessage(monitorHandler.obtainMessage());
            }
        }, 200, 1000, TimeUnit.MILLISECONDS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.black_de));
        }
        // The controls start hidden. A single tap shows them through onClickToggleClear.
        llBottomControl.setVisibility(View.GONE);
        llTitleContainer.setVisibility(View.GONE);
        // Must run before LockUnlocVideoView and any click handler, because those remove and post
        // mRunnable.
        startDismissControlViewTimer();

        // The listeners are set before the surface callback fires, so onPrepared is in place to
        // start playback for every prepare that follows.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        // Applies the static lock state. When unlocked, this also shows the controls once at
        // startup.
        LockUnlocVideoView(isLockEnable);
    }

    /**
     * Shows a dialog titled with the item that failed. OK and cancel both advance to the following
     * item and prepare it, leaving onPrepared to start it. If building the dialog throws (for
     * example, position is out of range for the title), only a log line is written.
     */
    public void cannotplay() {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VideoPlayActivity.this);
            alertDialogBuilder.setTitle(data.get(position).title);
            alertDialogBuilder.setMessage("This video can't play");
            alertDialogBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    try {
                        position++;
                        // This test lets position equal data.size(). data.get then throws, the
                        // empty IndexOutOfBoundsException catch below absorbs it, and the steps
                        // after the try still run on the reset player.
                        if (position <= data.size()) {
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(data.get(position).path);
                            Log.d(TAG, "intentData: " + position + "     " + data.get(position).path);
                            mediaPlayer.setDisplay(surfaceHolder);
                            mediaPlayer.prepare();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (IndexOutOfBoundsException e) {

                    }
                    surfaceView.requestFocus();
                    skProgress.setProgress(0);
                    skProgress1.setProgress(0);
                    skProgress.setMax(mediaPlayer.getDuration());
                    skProgress1.setMax(mediaPlayer.getDuration());

                    new Thread(VideoPlayActivity.this).start();
                    updateStartImage();
                }
            });
            alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                    try {
                        position++;
                        // The cancel path uses a strict bound, so past the end it only resets the
                        // progress bars and loads nothing.
                        if (position < data.size()) {
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(data.get(position).path);
                            Log.d(TAG, "intentData: " + position + "     " + data.get(position).path);
                            mediaPlayer.setDisplay(surfaceHolder);
                            mediaPlayer.prepare();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    surfaceView.requestFocus();
                    skProgress.setProgress(0);
                    skProgress1.setProgress(0);
                    skProgress.setMax(mediaPlayer.getDuration());
                    skProgress1.setMax(mediaPlayer.getDuration());

                    new Thread(VideoPlayActivity.this).start();
                    updateStartImage();
                }
            });
            alertDialogBuilder.show();
        } catch (Exception e) {
            Log.e(TAG, "cannotplay: "+e.getMessage() );
        }
    }

    /**
     * Stream path for the URL type: stop and reset, then a synchronous prepare of the URL.
     * onPrepared hides the loading spinner and starts playback. Any exception goes to cannotplay.
     */
    public void playFromURL() {
        try {
            mediaPlayer.stop();
            mediaPlayer.reset();
            Log.d(TAG, "playfunction: " + data.get(position).path);
            mediaPlayer.setDataSource(data.get(position).path);
            mediaPlayer.prepare();
            mRootParam = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
        } catch (Exception e) {
            Log.v(LOGTAG, e.getMessage());
            cannotplay();
        }
    }

    /**
     * Loads the current item. When SHOW_RESUME is "0", the saved h/m/s position is compared with
     * the saved totals: if they match, the item is restarted; otherwise showResumeDialog asks the
     * user. Any other setting always starts from the beginning. A failed load shows cannotplay;
     * other exceptions are swallowed.
     */
    void playfunction() {
        try {
            tvTitle.setText(data.get(position).title);
            if (preferences.getSettings(getApplicationContext(), "SHOW_RESUME").equals("0")) {
                Log.d(TAG, "playfunction: "+preferences.getDuration(getApplicationContext(), "second" + data.get(position).path)+""
                        +"     "+preferences.getDuration(getApplicationContext(), "minute" + data.get(position).path));
                // Equal stored position and total (for example 0:12:30 against 0:12:30) mean the
                // item was last saved at its end, so it is restarted without asking.
                if (preferences.getDuration(getApplicationContext(), "hour" + data.get(position).path) == preferences.getDuration(getApplicationContext(), "total_hour" + data.get(position).path) &&
                        preferences.getDuration(getApplicationContext(), "second" + data.get(position).path) == preferences.getDuration(getApplicationContext(), "total_second" + data.get(position).path)
                        && preferences.getDuration(getApplicationContext(), "minute" + data.get(position).path) == preferences.getDuration(getApplicationContext(), "total_minute" + data.get(position).path)) {
                    try {
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                        Log.d(TAG, "playfunction: " + data.get(position).path);
                        mediaPlayer.setDataSource(data.get(position).path);
                        mediaPlayer.prepare();
                    } catch (Exception e) {
                        Log.v(LOGTAG, e.getMessage());
                        cannotplay();
                    }
                    new Thread(VideoPlayActivity.this).start();

                } else {
                    showResumeDialog();
                }
            } else {
                // With resume prompts off, the item always loads from the start. Playback begins
                // in onPrepared.
                try {
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(data.get(position).path);
                    mediaPlayer.prepare();
                } catch (Exception e) {
                    cannotplay();
                }
            }
            // The surface view's own params object, so later width and height writes to
            // mRootParam change that view's layout values directly.
            mRootParam = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();

            updateStartImage();
        } catch (Exception e) {
        }
    }

    /**
     * Offers start over or resume for the current item. Both buttons reload the source and prepare
     * it, and resume also seeks to the millisecond position saved under "duration" plus the index.
     * Cancelling the dialog finishes the activity.
     */
    private void showResumeDialog() {

        try {
            Log.d(TAG, "intentData: " + position + "     " + data.get(position).title);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(data.get(position).title);
            alertDialogBuilder.setPositiveButton(R.string.start_over, new AlertDialog.OnClickListener() {
                public void onClick(DialogInterface dialog, int arg1) {
                    try {
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(data.get(position).path);
                        Log.d(TAG, "intentData: " + position + "     " + data.get(position).path);
                        mediaPlayer.setDisplay(surfaceHolder);
                        mediaPlayer.prepare();
                    } catch (IOException e) {
                        cannotplay();
                        e.printStackTrace();
                    }
                    surfaceView.requestFocus();
                    skProgress.setProgress(0);
                    skProgress1.setProgress(0);
                    skProgress.setMax(mediaPlayer.getDuration());
                    skProgress1.setMax(mediaPlayer.getDuration());
                    new Thread(VideoPlayActivity.this).start();
                    updateStartImage();
                }
            });

            alertDialogBuilder.setNegativeButton(R.string.resume, new AlertDialog.OnClickListener() {
                public void onClick(DialogInterface dialog, int arg1) {
                    try {

                        if (mediaPlayer != null) {
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(data.get(position).path);
                            mediaPlayer.setDisplay(surfaceHolder);
                            Log.d(TAG, "intentData: " + position + "     " + data.get(position).path);
                            mediaPlayer.prepare();
                        }
                        surfaceView.requestFocus();
                        // The saved position in milliseconds drives both the bars and seekTo.
                        // setProgress runs before the max is updated, so a bar may clamp it until
                        // the next monitor tick.
                        skProgress.setProgress(preferences.getDuration(getApplicationContext(), "duration" + data.get(position).path));
                        skProgress1.setProgress(preferences.getDuration(getApplicationContext(), "duration" + data.get(position).path));
                        mediaPlayer.seekTo(preferences.getDuration(getApplicationContext(), "duration" + data.get(position).path));
                        skProgress.setMax(mediaPlayer.getDuration());
                        skProgress1.setMax(mediaPlayer.getDuration());

                        new Thread(VideoPlayActivity.this).start();
                        updateStartImage();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Log.e("dialogcancle", "dialogcancle");
                    finish();
                }
            });
            alertDialogBuilder.show();
        }catch (Exception e){

        }
    }

    /**
     * Runs on the main thread once a second. It does nothing while paused or stopped, so the
     * labels keep their last values. Only IllegalFormatConversionException is caught; any other
     * exception propagates.
     */
    private void mediaPlayerMonitor() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                int max = mediaPlayer.getDuration();
                int currentPosition = mediaPlayer.getCurrentPosition();
                Log.d(TAG, "mediaPlayerMonitor: " + mediaPlayer.getDuration());
                tvTimeCurrent.setText(Utils.stringForTime(mediaPlayer.getCurrentPosition()));
                tvTimeTotal.setText(Utils.stringForTime(mediaPlayer.getDuration()));
                tvTimeCurrent1.setText(Utils.stringForTime(mediaPlayer.getCurrentPosition()));
                tvTimeTotal1.setText(Utils.stringForTime(mediaPlayer.getDuration()));

                // The progress value is in milliseconds, matching the max set from getDuration.
                skProgress.setProgress(currentPosition);
                skProgress1.setProgress(currentPosition);
                updateStartImage();

            }
        } catch (IllegalFormatConversionException ex) {
        }
    }

    /**
     * Second pair of time labels. Init finds them, and the monitor keeps them in step with the
     * first pair.
     */
    TextView tvTimeCurrent1;
    TextView tvTimeTotal1;

    /**
     * Sets the button icon from the player's actual state rather than a stored flag, so it stays
     * correct after completion or errors. A null player leaves the icon unchanged.
     */
    public static void updateStartImage() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                ivStart.setImageResource(R.drawable.pause);
            } else {
                ivStart.setImageResource(R.drawable.play);
            }
        }
    }

    /**
     * Only creates the hide runnable. Nothing runs until a handler posts it.
     */
    public static void startDismissControlViewTimer() {
        mRunnable = new Runnable() {
            @Override
            public void run() {
                dismissControlView();
            }
        };
    }

    public static void dismissControlView() {
        onClickToggleClear();
    }

    /**
     * Toggles both control bars. Showing them also schedules mRunnable after 3000 ms, so they hide
     * again unless an interaction restarts the timer.
     */
    public static void onClickToggleClear() {
        if (llBottomControl.getVisibility() == View.VISIBLE || llTitleContainer.getVisibility() == View.VISIBLE) {

            updateStartImage();
            llBottomControl.startAnimation(AnimationUtils.loadAnimation(fa, R.anim.bottom_down));
            llBottomControl.setVisibility(View.GONE);
            TranslateAnimation animate = new TranslateAnimation(0, 0, 0, -llTitleContainer.getHeight());
            animate.setDuration(500);
            animate.setFillAfter(true);
            llTitleContainer.startAnimation(animate);
            llTitleContainer.setVisibility(View.GONE);


        } else {
            updateStartImage();
            ivStart.setVisibility(View.VISIBLE);
            llBottomControl.startAnimation(AnimationUtils.loadAnimation(fa, R.anim.bottom_up));
            llBottomControl.setVisibility(View.VISIBLE);

            TranslateAnimation animate = new TranslateAnimation(0, 0, -llTitleContainer.getHeight(), 0);
            animate.setDuration(500);
            animate.setFillAfter(true);
            llTitleContainer.startAnimation(animate);
            llTitleContainer.setVisibility(View.VISIBLE);

            // Remove before posting so only one hide call is ever queued.
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, 3000);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The holder is fetched and the callback registered again, so returning from the
        // background recreates the surface and surfaceCreated reloads the current item.
        surfaceView = (ResizeSurfaceView) findViewById(R.id.SurfaceView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);
        // Sensor-driven rotation runs only when unlocked and AUTO_ROTATED is "0". The listener is
        // created once, enabled on each resume and disabled in onPause.
        if (!isLockEnable) {
            if (preferences.getSettings(getApplicationContext(), "AUTO_ROTATED").equals("0")) {
                if (mOrientationEventListener == null) {
                    mOrientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
                        @Override
                        public void onOrientationChanged(int orientation) {
                            // determine our orientation based on sensor response
                            int lastOrientation = mOrientation;

                            // Sensor degrees are mapped to four sectors: 315 to 45 portrait, 225
                            // to 315 landscape normal, 135 to 225 portrait inverted, 45 to 135
                            // landscape inverted. A reading of 270 gives
                            // ORIENTATION_LANDSCAPE_NORMAL. ORIENTATION_UNKNOWN (-1), reported
                            // when the device lies flat, falls through to the last branch.
                            if (orientation >= 315 || orientation < 45) {
                                if (mOrientation != ORIENTATION_PORTRAIT_NORMAL) {
                                    mOrientation = ORIENTATION_PORTRAIT_NORMAL;
                                }
                            } else if (orientation < 315 && orientation >= 225) {
                                if (mOrientation != ORIENTATION_LANDSCAPE_NORMAL) {
                                    mOrientation = ORIENTATION_LANDSCAPE_NORMAL;
                                }
                            } else if (orientation < 225 && orientation >= 135) {
                                if (mOrientation != ORIENTATION_PORTRAIT_INVERTED) {
                                    mOrientation = ORIENTATION_PORTRAIT_INVERTED;
                                }
                            } else { // orientation is between 45 and 135
                                if (mOrientation != ORIENTATION_LANDSCAPE_INVERTED) {
                                    mOrientation = ORIENTATION_LANDSCAPE_INVERTED;
                                }
                            }

                            // update only when the orientation has changed
                            if (lastOrientation != mOrientation) {
                                // lastOrientation starts at -1, so the first reading always
                                // triggers a rotation request.
                                changeRotation(mOrientation, lastOrientation);
                            }
                        }
                    };
                }
                if (mOrientationEventListener.canDetectOrientation()) {
                    mOrientationEventListener.enable();
                }
            }
        }

    }

    /**
     * Switches on the ORIENTATION_ constants. Inverted portrait still requests plain portrait,
     * normal landscape uses sensor landscape, and inverted landscape uses fixed landscape.
     */
    private void changeRotation(int orientation, int lastOrientation) {
        switch (orientation) {
            case ORIENTATION_PORTRAIT_NORMAL:
                Log.v("CameraActivity", "Orientation = 90");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                break;
            case ORIENTATION_PORTRAIT_INVERTED:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                Log.v("CameraActivity", "Orientation = 270");

                break;
            case ORIENTATION_LANDSCAPE_NORMAL:
                Log.v("CameraActivity", "Orientation = 0");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

                break;
            case ORIENTATION_LANDSCAPE_INVERTED:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                Log.v("CameraActivity", "Orientation = 180");

                break;
            default:
                break;
        }
    }

    private OrientationEventListener mOrientationEventListener;

    /**
     * When the player is left, a search play ends with it (Constant.searchable is cleared).
     * Disables the sensor listener, then saves the last-played title, folder, index, group and
     * path so other screens can reopen this item. Any exception during the save is swallowed so
     * the pause always completes.
     */
    @Override
    protected void onPause() {
        if (isFinishing()) {
            Constant.searchable = false;
        }
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }

        if (data != null) {
            try {
                Log.e("pause", position + "   == " + data.size());
                // The list itself, which the "lastplay" type plays again.
                preferences.setVideoData(getApplicationContext(), gson.toJson(data));
                // Normal case: position points at a real item.
                if (data.size() > position) {
                    preferences.saveSettings(getApplicationContext(), "last_played_video", data.get(position).title);
                    preferences.saveSettings(getApplicationContext(), "last_bucket", data.get(position).bucket_name);
                    preferences.saveSettings(getApplicationContext(), data.get(position).bucket_name, data.get(position).title);

                    preferences.saveSettings(getApplicationContext(), "LAST_POSITON", String.valueOf(position));
                    preferences.saveSettings(getApplicationContext(), "LAST_GROUP_POSITON", String.valueOf(group_pos));
                    preferences.saveSettings(getApplicationContext(), "LAST_VIDEO_PATH", data.get(position).path);
                } else {
                    // Runs when position has moved past the end, as onCompletion leaves it after
                    // the last item. Title, folder, index and path are then those of the previous
                    // index.
                    if (position >= 0) {
                        preferences.saveSettings(getApplicationContext(), "last_played_video", data.get(position - 1).title);
                        preferences.saveSettings(getApplicationContext(), "last_bucket", data.get(position - 1).bucket_name);
                        preferences.saveSettings(getApplicationContext(), data.get(position - 1).bucket_name, data.get(position - 1).title);

                        preferences.saveSettings(getApplicationContext(), "LAST_POSITON", String.valueOf(position - 1));
                        preferences.saveSettings(getApplicationContext(), "LAST_GROUP_POSITON", group_pos);
                        preferences.saveSettings(getApplicationContext(), "LAST_VIDEO_PATH", data.get(position - 1).path);
                    }
                }
                Log.e(TAG, "onPause:--------------- " +data.get(position).path );
            } catch (Exception e) {
            }
        }
        super.onPause();
    }

    /**
     * The parameter, not the field, selects which item's keys are written. It splits the times
     * into parts: for a duration of 3,725,000 ms, dur_h = 1, dur_m = 125000 / 60000 = 2 and dur_s
     * = 5000 / 1000 = 5, which is 01:02:05. It saves whether the player plays, is paused or has
     * completed, so a finished item is saved at its end.
     */
    protected void setProgressText(int position) {
        try {
            Log.v("mediaplayer1234", String.valueOf(surfaceView != null));
            if (mediaPlayer != null) {
                int duration = mediaPlayer.getDuration();
                int curPosition = mediaPlayer.getCurrentPosition();

                int dur_h = duration / (1000 * 60 * 60);
                int dur_m = (duration % (1000 * 60 * 60)) / (1000 * 60);
                int dur_s = (duration % (1000 * 60)) / 1000;

                int cur_h = curPosition / (1000 * 60 * 60);
                int cur_m = (curPosition % (1000 * 60 * 60)) / (1000 * 60);
                int cur_s = (curPosition % (1000 * 60)) / 1000;
                Log.e("positionofpre", String.valueOf(position));
                if (dur_h > 0) {
                    System.out.print(" 1 = " + position + String.format("%02d", cur_h) + ":" + String.format("%02d", cur_m) + ":" + String.format("%02d", cur_s) + "/" + String.format("%02d", dur_h) + ":" + String.format("%02d", dur_m) + ":" + String.format("%02d", dur_s));

                } else {
                    System.out.print(" 1 = " + position + String.format("%02d", cur_m) + ":" + String.format("%02d", cur_s) + "/" + String.format("%02d", dur_m) + ":" + String.format("%02d", dur_s));

                }

                // These parts are compared field by field in playfunction to decide whether to
                // offer resume.
                preferences.saveDuration(getApplicationContext(), "hour" + data.get(position).path, cur_h);
                preferences.saveDuration(getApplicationContext(), "minute" + data.get(position).path, cur_m);
                preferences.saveDuration(getApplicationContext(), "second" + data.get(position).path, cur_s);

                preferences.saveDuration(getApplicationContext(), "total_hour" + data.get(position).path, dur_h);
                preferences.saveDuration(getApplicationContext(), "total_minute" + data.get(position).path, dur_m);
                preferences.saveDuration(getApplicationContext(), "total_second" + data.get(position).path, dur_s);
                // The exact millisecond position, used by the resume button's seekTo.
                preferences.saveDuration(getApplicationContext(), "duration" + data.get(position).path, mediaPlayer.getCurrentPosition());

            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onBackPressed() {
        // The result is set before finishing, which sends it; super.onBackPressed finishes the
        // activity, but the rest of this method still runs before it is torn down.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Log.d("TAG", "intentData_12: " + position);
        // Must come before release, because it reads the player's position and duration.
        setProgressText(position);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myScheduledExecutorService.shutdown();

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Advances to the next item and prepares and starts it in place. It passes the finished item's
     * index to setProgressText. After the last item, or when Constant.searchable is set, it
     * finishes the activity. A failure while loading shows cannotplay.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (isIntent) {
            isIntent = false;
            finish();
        } else {
            Log.d("TAG", "onCompletion: " + position);
            position++;
            if (data.size() > position && !Constant.searchable) {
                try {
                    setProgressText(position - 1);
                    mp.reset();
                    mp.setDataSource(data.get(position).path);
                    mp.prepare();
                    mp.start();
                    tvTitle.setText(data.get(position).title);
                    surfaceView.requestFocus();
                    skProgress.setProgress(0);
                    skProgress.setMax(mp.getDuration());
                    skProgress1.setProgress(0);
                    skProgress1.setMax(mp.getDuration());
                    tvTitle.setText(data.get(position).title);
                    new Thread(VideoPlayActivity.this).start();
                    Log.e("abcabcabc", position + "   >>   " + data.size());
                } catch (Exception e) {
                    cannotplay();
                }
            } else {
                try {
                    setProgressText(position - 1);
                } catch (Exception e) {
                }
                finish();
            }
        }
    }

    /**
     * Returning false makes MediaPlayer call onCompletion after an error, so a failing item leads
     * into the advance-to-next logic there.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            Log.v(LOGTAG, "Media Error, Server Died " + extra);
        } else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
            Log.v(LOGTAG, "Media Error, Error Unknown " + extra);
        }

        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * Runs after each prepare. It records the video size, sets both bars' max to the duration and
     * starts playback. This is what starts playback for the paths that only prepare (resume
     * dialog, cannotplay, playfunction). type must not be null here.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        videoWidth = mp.getVideoWidth();
        videoHeight= mp.getVideoHeight();

        skProgress.setMax(mp.getDuration());
        skProgress1.setMax(mp.getDuration());
        if(type.equalsIgnoreCase("URL")){
            app_video_loading.setVisibility(View.GONE);
        }
        mp.start();
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }

    /**
     * A taller-than-wide video requests portrait, anything else requests landscape. A 1080x1920
     * stream gives portrait, and a square one gives landscape.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

        if (width < height) {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        }

    }

    /**
     * Playback is loaded here, because setDisplay needs a live surface. A null player means it was
     * already released by onBackPressed, so the activity finishes instead.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
            surfaceHolder= holder;
            if(type.equalsIgnoreCase("URL")){
                playFromURL();
            }else {
                playfunction();
            }
        } else {
            finish();
        }
    }



    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void run() {

    }

    /**
     * Computes a fitted size for the video inside the current surface view and writes it to
     * mRootParam. For a 1080x1920 view and a 1920x1080 video, the width rate is 0.5625 and the
     * height rate is 1.78, so width is 1080 and height is 1080 / 1.78, about 607. A 720x480 source
     * is forced to a 1.78 ratio. The result is clamped to the view size.
     */
    public void centercrop() {
        float textureHeight;
        float textureWidth;
        int surfaceViewHeight = surfaceView.getHeight();
        int surfaceViewWidth = surfaceView.getWidth();
        textureWidth = mediaPlayer.getVideoWidth();
        textureHeight = mediaPlayer.getVideoHeight();
        float rateSurfaceViewWidth = surfaceViewWidth / textureWidth;
        float rateSurfaceViewHeight = surfaceViewHeight / textureHeight;
        float rate = textureWidth / textureHeight;
        if (textureHeight == 480 && textureWidth == 720) {
            rate = 1.78f;
        }
        if (rateSurfaceViewWidth > rateSurfaceViewHeight) {
            mRootParam.width = (int) (surfaceViewHeight * rate);
            mRootParam.height = surfaceViewHeight;
        } else {
            mRootParam.width = surfaceViewWidth;
            mRootParam.height = (int) (surfaceViewWidth / rate);
        }
        if (mRootParam.width > surfaceViewWidth) {
            mRootParam.width = surfaceViewWidth;
        }
        if (mRootParam.height > surfaceViewHeight) {
            mRootParam.height = surfaceViewHeight;
        }
        Log.d(TAG, "centercrop: " + mRootParam.width + "  ---  " + mRootParam.height);
    }

    /**
     * Activity-level fallback for touches that no view consumed. It uses the same drag logic as
     * main_layout, except that it has no write-settings check before changing brightness. A
     * release after movement also runs through the move handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {

        gestureDetector.onTouchEvent(e);
        float curX = e.getX();
        float curY = e.getY();
        mScaleGestureDetector.onTouchEvent(e);

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = curX;
                mLastMotionY = curY;
                startX = (int) curX;
                startY = (int) curY;
                break;

            case MotionEvent.ACTION_UP:
                brightness = true;
                volume = true;
                forward1 = true;
                isGesture = true;
                zoom_percentage.setVisibility(View.GONE);
                bright_image.setVisibility(View.GONE);
                seekBar.setVisibility(View.GONE);
                vol_image.setVisibility(View.GONE);
                seekbar_vol.setVisibility(View.GONE);
                getRlParent.setVisibility(View.GONE);
                forward_text.setVisibility(View.GONE);
                if (Math.abs(curX - startX) > threshold || Math.abs(curY - startY) > threshold)
                    isClick = false;
                mLastMotionX = 0;
                mLastMotionY = 0;
                startX = 0;
                // isClick is true at this point unless the release moved past threshold, so a
                // plain tap stops here.
                if (isClick) {
                    isClick = true;
                    break;
                } else {
                    isClick = true;
                }
                // no break: releasing after a drag also runs the move handling below

            case MotionEvent.ACTION_MOVE:
                float deltaX = curX - mLastMotionX;
                float deltaY = curY - mLastMotionY;
                float absDeltaX = Math.abs(deltaX);
                float absDeltaY = Math.abs(deltaY);
                boolean isAdjustAudio = false;

                // Unlike the main_layout handler, no movement leaves isAdjustAudio false, and the
                // horizontal branch runs with a zero delta, which seeks nowhere.
                if (absDeltaX > threshold && absDeltaY > threshold) {
                    if (absDeltaX < absDeltaY)
                        isAdjustAudio = true;
                    else
                        isAdjustAudio = false;
                } else if (absDeltaX < threshold && absDeltaY > threshold)
                    isAdjustAudio = true;
                else if (absDeltaX > threshold && absDeltaY < threshold)
                    isAdjustAudio = false;

                if (isAdjustAudio) {
                    if (curX < width / 2 && brightness) {

                        if (llBottomControl.getVisibility() == View.VISIBLE || llTitleContainer.getVisibility() == View.VISIBLE) {
                            updateStartImage();

                            llBottomControl.setVisibility(View.GONE);

                            llTitleContainer.setVisibility(View.GONE);


                        }


                        zoom_percentage.setVisibility(View.GONE);
                        bright_image.setVisibility(View.VISIBLE);
                        seekBar.setVisibility(View.VISIBLE);
                        vol_image.setVisibility(View.GONE);
                        seekbar_vol.setVisibility(View.GONE);
                        getRlParent.setVisibility(View.GONE);
                        forward_text.setVisibility(View.GONE);
                        brightness = true;
                        volume = false;
                        forward1 = false;
                        isGesture = false;
                        if (deltaY > 0)
                            lightDown(absDeltaY);
                        else if (deltaY < 0)
                            lightUp(absDeltaY);

                    } else if (volume) {

                        if (llBottomControl.getVisibility() == View.VISIBLE || llTitleContainer.getVisibility() == View.VISIBLE) {
                            updateStartImage();

                            llBottomControl.setVisibility(View.GONE);
                            llTitleContainer.setVisibility(View.GONE);
                        }


                        zoom_percentage.setVisibility(View.GONE);
                        vol_image.setVisibility(View.VISIBLE);
                        seekbar_vol.setVisibility(View.VISIBLE);
                        bright_image.setVisibility(View.GONE);
                        seekBar.setVisibility(View.GONE);
                        getRlParent.setVisibility(View.GONE);
                        forward_text.setVisibility(View.GONE);
                        brightness = false;
                        volume = true;
                        forward1 = false;
                        isGesture = false;


                        if (deltaY > 0)
                            volumeDown(absDeltaY);
                        else if (deltaY < 0)
                            volumeUp(absDeltaY);
                    }
                } else {
                    if (forward1) {


                        if (llBottomControl.getVisibility() == View.VISIBLE || llTitleContainer.getVisibility() == View.VISIBLE) {
                            updateStartImage();

                            llBottomControl.setVisibility(View.GONE);

                            llTitleContainer.setVisibility(View.GONE);


                        }


                        zoom_percentage.setVisibility(View.GONE);
                        bright_image.setVisibility(View.GONE);
                        seekBar.setVisibility(View.GONE);
                        vol_image.setVisibility(View.GONE);
                        seekbar_vol.setVisibility(View.GONE);
                        getRlParent.setVisibility(View.VISIBLE);
                        forward_text.setVisibility(View.VISIBLE);
                        brightness = false;
                        volume = false;
                        forward1 = true;
                        isGesture = false;

                        if (deltaX > 0)
                            forward(absDeltaX);


                        else if (deltaX < 0)
                            backward(absDeltaX);


                    }
                }
                mLastMotionX = curX;
                mLastMotionY = curY;
                break;
        }
        return true;
    }

    /**
     * onDown returns true so the detector keeps tracking the touch and can later report taps.
     * onSingleTapConfirmed fires only after the double-tap timeout, so a double tap does not
     * toggle the controls.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {

            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            return super.onSingleTapUp(e);

        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // While locked, taps do not bring the controls back. Only the unlock icon works.
            if (!isLockEnable) {
                onClickToggleClear();

            }
            Log.d(TAG, "onSingleTapConfirmed: ");
            return super.onSingleTapConfirmed(e);
        }
    }

    /**
     * Pinch resize. onScaleBegin seeds the size from the current view, and each onScale multiplies
     * it by the incremental scale factor. Because the fields are ints, each step truncates: 1000
     * times 1.05 gives 1050.
     */
    private class MyScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
        private int surfaceWidth, surfaceHeigth;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            try {
                brightness = false;
                volume = false;
                forward1 = false;
                isGesture = true;
                bright_image.setVisibility(View.GONE);
                seekBar.setVisibility(View.GONE);
                vol_image.setVisibility(View.GONE);
                seekbar_vol.setVisibility(View.GONE);
                getRlParent.setVisibility(View.GONE);
                forward_text.setVisibility(View.GONE);
                zoom_percentage.setVisibility(View.VISIBLE);

                surfaceWidth *= detector.getScaleFactor();
                surfaceHeigth *= detector.getScaleFactor();

                // Below MIN_WIDTH the size snaps back to the view's current size instead of
                // shrinking further. At 10000 or more the step is not applied.
                if (surfaceWidth < MIN_WIDTH) {
                    surfaceWidth = surfaceView.getWidth();
                    surfaceHeigth = surfaceView.getHeight();
                } else if (surfaceWidth < 10000) {

                    surfaceView.setFixedVideoSize(surfaceWidth, surfaceHeigth);
                    mRootParam.height = surfaceHeigth;
                    mRootParam.width = surfaceWidth;
                    surfaceView.invalidate();
                    mScaleFactor *= detector.getScaleFactor();
                    // The result is never below surfaceWidth, so the label shows surfaceWidth / 10
                    // rounded. A width of 1050 displays "105%".
                    mScaleFactor = Math.max(surfaceWidth, Math.min(mScaleFactor, 8.0));

                    zoom_percentage.setText(Math.round(mScaleFactor / 10) + "%");

                }
            } catch (Exception e) {

            }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            brightness = false;
            volume = false;
            forward1 = false;
            isGesture = true;
            bright_image.setVisibility(View.GONE);
            seekBar.setVisibility(View.GONE);
            vol_image.setVisibility(View.GONE);
            seekbar_vol.setVisibility(View.GONE);
            getRlParent.setVisibility(View.GONE);
            forward_text.setVisibility(View.GONE);
            zoom_percentage.setVisibility(View.VISIBLE);
            // Starting from the view's actual size keeps each new pinch continuous with the
            // previous one.
            surfaceWidth = surfaceView.getWidth();
            surfaceHeigth = surfaceView.getHeight();
            Log.d("onScaleBegin", "scale=" + detector.getScaleFactor() + ", w=" + surfaceWidth + ", h=" + surfaceHeigth);
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            Log.d("onScaleEnd", "scale=" + detector.getScaleFactor() + ", w=" + surfaceWidth + ", h=" + surfaceHeigth);
        }
    }

    /**
     * Lowers system brightness by a fixed step of 10 per move event, whatever the drag distance.
     * The new value is applied only if it stays above 0: from 15 it goes to 5, and from 10 nothing
     * changes.
     */
    private void lightDown(float delatY) {
        int mBrightness = getCurrentBrightness() - BRIGHTNESS_STEP;
        if (mBrightness > Screen.Brightness.LOW) {
            setScreenBrightness(fa.getWindow(), mBrightness);
            Log.d("touch", "volumeDown: " + mBrightness);
        }
    }

    /**
     * Raises brightness by 10 only while the result stays at most 255: from 245 it reaches 255,
     * and from 250 nothing changes.
     */
    private void lightUp(float delatY) {
        int mBrightness = getCurrentBrightness() + BRIGHTNESS_STEP;
        if (mBrightness <= Screen.Brightness.HIGH) {
            Log.e("activityheight1234", String.valueOf(mBrightness));
            setScreenBrightness(fa.getWindow(), mBrightness);
            Log.d("touch", "volumeUp: " + mBrightness);
        }
    }

    /**
     * Writes the system brightness setting, which needs the write-settings grant. It also sets
     * this window's brightness as a 0 to 1 fraction: 128 becomes 128 / 255, about 0.50. It then
     * syncs the brightness bar to the stored value.
     */
    void setScreenBrightness(Window window, int brightness) {
        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
        WindowManager.LayoutParams layoutpars = window.getAttributes();
        layoutpars.screenBrightness = brightness / (float) Screen.Brightness.HIGH;
        window.setAttributes(layoutpars);
        seekBar.setProgress(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
    }

    /**
     * Reads the system brightness (0 to 255, default 0 if missing) and, as a side effect, moves
     * the brightness bar to it.
     */
    int getCurrentBrightness() {
        seekBar.setProgress(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        Log.d("getCurrentBrightness: ", String.valueOf(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0)));
        return Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    /**
     * Bounds of the system brightness scale used by lightUp and lightDown.
     */
    private static class Screen {
        static class Brightness {
            static final int HIGH = 255;
            static final int LOW = 0;
        }
    }

    /**
     * The step is proportional to the drag: dV = drag / screen height times max volume times 3.
     * With max 15 and a 2000 px screen, a 40 px move gives 0.9, truncated to 0 steps, while 100 px
     * gives 2.25, truncated to 2. The result is clamped at 0, and the icon shows muted at 0.
     */
    private void volumeDown(float delatY) {
        int streamMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int dV = (int) (delatY / height * streamMaxVolume * 3);
        int volume = Math.max(
                mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                        - dV, 0);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        Log.d("TAG", "volumeUp: " + volume);
        if (volume == 0)
            vol_image.setImageResource(R.drawable.volume_off);
        else
            vol_image.setImageResource(R.drawable.volume_on);
        seekbar_vol.setProgress(volume);
        mediaPlayer.setVolume(volume, volume);
    }

    /**
     * Mirror of volumeDown, clamped at the stream's maximum instead of 0.
     */
    private void volumeUp(float delatY) {
        int streamMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int dV = (int) (delatY / height * streamMaxVolume * 3);
        int volume = Math.min(
                mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + dV, streamMaxVolume);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        Log.d("TAG", "volumeUp: " + volume);
        seekbar_vol.setProgress(volume);
        if (volume == 0)
            vol_image.setImageResource(R.drawable.volume_off);
        else
            vol_image.setImageResource(R.drawable.volume_on);
        mediaPlayer.setVolume(volume, volume);

    }

    /**
     * Seeks ahead by half the drag distance times 100 ms: a 12 px move adds 600 ms. (int) applies
     * before the halving, so 12.5 px gives 1250 / 2 = 625. The new time is shown in forward_text
     * and on skProgress1.
     */
    public void forward(float percent) {
        if (mediaPlayer != null) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int i = (int) (percent * 100) / 2;
            int totalDuration = currentPosition + i;
            forward_text.setText(getDuration(totalDuration));
            Log.d("TAG", "forward: " + currentPosition + " +  " + i + " ==== " + totalDuration + " ------------- " + percent + " ---- " + mediaPlayer.getDuration());
            skProgress1.setProgress(totalDuration);
            mediaPlayer.seekTo(totalDuration);
        }
    }

    /**
     * Same scale as forward, subtracting from the current position.
     */
    public void backward(float delataX) {
        if (mediaPlayer != null) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int i = (int) (delataX * 100) / 2;
            int totalDuration = currentPosition - i;
            forward_text.setText(getDuration(totalDuration));
            Log.d("TAG", "forward: " + currentPosition + " +  " + i + " ==== " + totalDuration + " ------------- " + delataX);
            skProgress1.setProgress(totalDuration);
            mediaPlayer.seekTo(totalDuration);
        }
    }

    /**
     * Formats milliseconds as h:mm:ss when there is at least one hour, otherwise mm:ss. 3,725,000
     * gives "1:02:05", and 65,000 gives "01:05". The default locale is used for the digits.
     */
    public static String getDuration(int milliseconds) {
        int seconds = (milliseconds / 1000) % 60;
        int minutes = (milliseconds / (1000 * 60)) % 60;
        int hours = milliseconds / (1000 * 60 * 60);
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }
}
