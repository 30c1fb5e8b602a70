/*
 * Plays one video file, read from a fixed external-storage path, on a full-window screen with
 * controls to seek, skip five seconds and rotate. onCreate runs init, which finds the views and
 * builds the MediaPlayer and a one-thread scheduler; setdata and seekBarProgresschanged then
 * attach listeners and timers to those objects. Once the drawing surface exists the player is
 * prepared, and onPrepared starts it, sizes both progress bars to its duration and starts this
 * activity as a Runnable that moves the bars once a second. Separately, the scheduler sends a
 * message every 200 ms, and its handler refreshes the time labels on the main thread. The player,
 * several views and the state value sit in static fields, so every instance shares them.
 */
package com.demo.playvideo.Extra;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Display;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.demo.playvideo.Model.Video_Data;
import com.demo.playvideo.R;
import com.demo.playvideo.Utils.Utils;

import java.util.ArrayList;
import java.util.IllegalFormatConversionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Serves as its own listener for player, surface, click and thread callbacks, so all of them work
 * through the fields declared here.
 */
public class Extra_activiry extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, View.OnClickListener, Runnable {
    private static final int FULL_SCREEN_NORMAL_DELAY = 5 * 1000;
    public static final int CURRENT_STATE_OVER = 3;
    public static final int CURRENT_STATE_NORMAL = 4;
    public static final int CURRENT_STATE_PAUSE = 1;
    public static final int CURRENT_STATE_PREPAREING = 0;
    public static final int CURRENT_STATE_PLAYING = 2;
    /**
     * Holds one of the CURRENT_STATE_* values, and -1 means none has been set yet; surfaceCreated
     * sets PREPAREING, onPrepared sets PLAYING and updateStartImage reads it.
     */
    public static int CURRENT_STATE = -1;
    public static final String LOGTAG = "CUSTOM_VIDEO_PLAYER";
    public static ResizeSurfaceView surfaceView;
    public static MediaPlayer mediaPlayer;
    public static ImageView ivStart;
    public static SeekBar seekBar, seekbar_vol;
    public static Runnable mRunnable;
    public static LinearLayout llBottomControl, llTitleContainer;
    public static ImageView bright_image, vol_image;
    public static boolean ifShowTitle = false;
    public static String uuid;
    /**
     * Created when the class loads; it is used only to post and cancel the runnable that hides the
     * controls.
     */
    public static Handler mHandler = new Handler();
    public static Activity fa;
    static boolean isClickFullscreen = false;
    public static RelativeLayout getRlParent;
    private static long clickfullscreentime = 0;
    public static RelativeLayout.LayoutParams mRootParam;
    private static boolean isFromFullScreenBackHere = false;
    private static ImageView.ScaleType speScalType = null;
    ScheduledExecutorService myScheduledExecutorService;
    SurfaceHolder surfaceHolder;
    SeekBar skProgress, skProgress1;
    ArrayList<Video_Data> videoDatas;
    ImageView ivBack, ivFullScreen, ivCover;
    ImageView ivThumb;
    RelativeLayout rlParent;
    TextView tvTitle, tvTimeCurrent, tvTimeTotal, tvTimeCurrent1, tvTimeTotal1;
    ImageButton previous, next, forward, backword;
    Display currentDisplay;
    private String url;
    private String title;
    private String thumb;
    private boolean ifMp3 = false;
    ImageView rotate;
    private View.OnTouchListener mSeekbarOnTouchListener;
    private ScaleGestureDetector mScaleGestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
        }
        // init must run before setdata and seekBarProgresschanged, because they use the views,
        // scheduler and player that init creates.
        this.intentData();
        this.init();
        this.setdata();
        this.seekBarProgresschanged();
    }

    public void intentData() {
    }

    @SuppressLint("WrongViewCast")
    public void init() {
        // This static reference lets other code reach the activity, and each new instance
        // overwrites it.
        fa = this;
        surfaceView = (ResizeSurfaceView) findViewById(R.id.SurfaceView);
        surfaceHolder = surfaceView.getHolder();
        // Registering the callback lets surfaceCreated attach and prepare the player once the
        // drawing surface exists.
        surfaceHolder.addCallback(this);
        getRlParent = (RelativeLayout) findViewById(R.id.forward);
        getRlParent.setVisibility(View.GONE);
        // The cast assumes the surface view sits in a RelativeLayout, and the resulting layout
        // parameters are kept in a static field.
        mRootParam = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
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
        ivThumb = (ImageView) findViewById(R.id.thumb);
        rlParent = (RelativeLayout) findViewById(R.id.parentview);
        llTitleContainer = (LinearLayout) findViewById(R.id.title_container);
        previous = (ImageButton) findViewById(R.id.btn_pre);
        next = (ImageButton) findViewById(R.id.btnNext);
        forward = (ImageButton) findViewById(R.id.btn_forward);
        backword = (ImageButton) findViewById(R.id.btn_backword);
        bright_image = (ImageView) findViewById(R.id.brightness);
        seekBar = (SeekBar) findViewById(R.id.broght_seek);
        vol_image = (ImageView) findViewById(R.id.volume);
        seekbar_vol = (SeekBar) findViewById(R.id.volume_seek);
        rotate = (ImageView) findViewById(R.id.ratio);
        // One worker thread is enough for the single periodic label-refresh task that setdata
        // schedules.
        myScheduledExecutorService = Executors.newScheduledThreadPool(1);
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource("/storage/emulated/0/Movies/abcdefd/MyVideo1454472652.mp4");
            Log.d("TAG", "init1233: " + Environment.getExternalStorageDirectory().getPath() + "/screencast/" + "2016-03-22-10-54-37" + "." + "mp4");
        } catch (Exception e) {
            // If the source cannot be set, the activity is asked to finish, but init keeps going,
            // so the listeners below are still attached.
            Log.v(LOGTAG, e.getMessage());
            finish();
        }
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        currentDisplay = getWindowManager().getDefaultDisplay();
    }

    public void setdata() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The volume bar's range matches the music stream's steps; for example, a device that
        // reports 15 gives a range of 0 to 15.
        seekbar_vol.setMax(maxVolume);
        skProgress1.setProgress(0);
        skProgress.setProgress(0);
        // The first tick comes after 200 ms and each later one 200 ms after the previous one ends;
        // the task only posts a message, so the label work runs on the main thread in
        // monitorHandler.
        myScheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                monitorHandler.sendMessage(monitorHandler.obtainMessage());
            }
        }, 200, 200, TimeUnit.MILLISECONDS);
        ivBack.setOnClickListener(this);
        next.setOnClickListener(this);
        previous.setOnClickListener(this);
        forward.setOnClickListener(this);
        backword.setOnClickListener(this);
        ivFullScreen.setOnClickListener(this);
        rlParent.setOnClickListener(this);
    }

    public void seekBarProgresschanged() {
        skProgress
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        // Only user drags cause a seek, because the setProgress calls made from
                        // run() arrive with fromUser false and so do not feed back into seekTo.
                        // The bar's maximum is the duration in milliseconds, so dragging to 30000
                        // seeks to 30 s.
                        try {
                            if (mediaPlayer != null) {
                                if (fromUser == true) {
                                    Log.e("progressdvvvddsdsdsdsv",
                                            String.valueOf(progress));
                                    int mediaDuration = mediaPlayer
                                            .getDuration();
                                    int mediaPosition = mediaPlayer
                                            .getCurrentPosition();
                                    Log.e("musictimeghsufeghh", String
                                            .valueOf(mediaDuration + "  "
                                                    + mediaPosition));

                                    mediaPlayer.seekTo(progress);
                                    // The label shows the position read before the seek, and
                                    // monitorHandler replaces it on its next tick while the video
                                    // plays.
                                    tvTimeCurrent.setText(Utils
                                            .stringForTime(mediaPosition));
                                }
                            } else {
                                if (mediaPlayer != null) {

                                }
                            }
                        } catch (Exception e) {
                            // Any exception from the player calls is logged and dropped, so a drag
                            // cannot crash the screen.
                            Log.e("seek bar", "" + e);
                        }
                    }
                });
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The display is attached before preparing so frames go to this surface; prepare blocks
        // until the source is ready, and any failure finishes the activity.
        mediaPlayer.setDisplay(surfaceHolder);
        CURRENT_STATE = CURRENT_STATE_PREPAREING;
        try {
            mediaPlayer.prepare();
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Returns 0 until the surface view has been laid out.
     */
    public static int getSurfsceviewWidth() {
        return surfaceView.getWidth();
    }

    public static int getSurfsceviewHeight() {
        return surfaceView.getHeight();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            Log.v(LOGTAG, "Media Error, Server Died " + extra);
        } else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
            Log.v(LOGTAG, "Media Error, Error Unknown " + extra);
        }
        // Returning false tells MediaPlayer the error was not handled, which makes it call
        // onCompletion, which does nothing here.
        return false;
    }

    int videoHeight = 0;
    int videoWidth = 0;

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        // No info event is consumed.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        videoWidth = mediaPlayer.getVideoWidth();
        videoHeight = mediaPlayer.getVideoHeight();
        CURRENT_STATE = CURRENT_STATE_PLAYING;
        // Both bars count in milliseconds, so their progress values pass straight to seekTo and
        // compare directly with getCurrentPosition.
        skProgress.setMax(mediaPlayer.getDuration());
        skProgress1.setMax(mediaPlayer.getDuration());
        mediaPlayer.start();
        // The once-a-second updater in run() is started after the bars get their maximum, so every
        // progress value it sets falls within range.
        new Thread(Extra_activiry.this).start();
        ivStart.setVisibility(View.GONE);
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            Log.e("next", "next");
            onBackPressed();
        } else if (id == R.id.btnNext) {
            Log.e("next", "next");
        } else if (id == R.id.btn_pre) {
            Log.e("next", "next");
        } else if (id == R.id.btn_forward) {
            if (mediaPlayer != null) {
                int backupTimePosition = mediaPlayer.getCurrentPosition();
                // Skips forward but stops at the end; for example, at 58000 of 60000 ms, 58000 +
                // 5000 = 63000 exceeds the duration, so it seeks to 60000.
                if ((backupTimePosition + seekForwardTime) <= mediaPlayer.getDuration()) {
                    mediaPlayer.seekTo(backupTimePosition + seekForwardTime);
                } else {
                    backupTimePosition = mediaPlayer.getDuration();
                    mediaPlayer.seekTo(backupTimePosition);
                }
            }
        } else if (id == R.id.btn_backword) {
            if (mediaPlayer != null) {
                int backupTimePosition = mediaPlayer.getCurrentPosition();
                // Skips back but not below zero; for example, at 3000 ms, 3000 − 5000 is negative,
                // so it seeks to 0.
                if ((backupTimePosition - seekBackwardTime) >= 0) {
                    mediaPlayer.seekTo(backupTimePosition - seekBackwardTime);
                } else {
                    backupTimePosition = 0;
                    mediaPlayer.seekTo(backupTimePosition);
                }
            }
        } else if (id == R.id.fullscreen) {
            // isLandscape records the last orientation requested, and it starts false, so the
            // first tap asks for landscape and the next one for portrait.
            if (isLandscape)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            else
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            isLandscape = (isLandscape) ? false : true;
        } else if (id == R.id.parentview) {
            // mRunnable is rebuilt first, so that when onClickToggleClear shows the controls it
            // posts the new hide task.
            startDismissControlViewTimer();
            onClickToggleClear();
        }
    }

    /**
     * Only builds the hide task; nothing runs until onClickToggleClear posts it.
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
        llBottomControl.setVisibility(View.GONE);
        llTitleContainer.setVisibility(View.GONE);
        ivStart.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Stops the progress messages and frees the player, which is static and so would outlive
     * this instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shutting down the scheduler stops further 200 ms label ticks.
        myScheduledExecutorService.shutdown();
        mediaPlayer.release();
        // Setting the field to null after release lets run() and mediaPlayerMonitor see null and
        // stop calling the released player.
        mediaPlayer = null;
    }

    /**
     * Hides the controls if the bottom bar is visible; otherwise it shows them and schedules them
     * to hide again.
     */
    public static void onClickToggleClear() {
        if (llBottomControl.getVisibility() == View.VISIBLE) {
            updateStartImage();
            llBottomControl.setVisibility(View.GONE);
            llTitleContainer.setVisibility(View.GONE);
            ivStart.setVisibility(View.GONE);
        } else {
            updateStartImage();
            ivStart.setVisibility(View.VISIBLE);
            llBottomControl.setVisibility(View.VISIBLE);
            llTitleContainer.setVisibility(View.VISIBLE);
            // Removing before posting leaves at most one pending post of the current mRunnable, so
            // the controls stay up for 2 s after the latest tap.
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, 2000);
        }
    }

    public static void updateStartImage() {
        //if is play and start show pause image
        if (CURRENT_STATE == CURRENT_STATE_PLAYING) {
            ivStart.setImageResource(R.drawable.click_video_pause_selector);
        } else {
            ivStart.setImageResource(R.drawable.click_video_play_selector);
        }
    }

    @Override
    public void run() {
        if (mediaPlayer != null) {
            int currentTime = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            // The duration is read once, and the loop ends when the position reaches it, when the
            // player field becomes null, or on any exception, such as one thrown by a released
            // player.
            while (mediaPlayer != null && currentTime < duration) {
                try {
                    Thread.sleep(1000);
                    currentTime = mediaPlayer.getCurrentPosition();
                    skProgress.setProgress(currentTime);
                    skProgress1.setProgress(currentTime);
                } catch (InterruptedException ex) {
                    return;
                } catch (Exception e) {
                    return;
                }
            }
        }
    }

    /**
     * Built while the activity is constructed on the main thread, so handleMessage, and with it
     * mediaPlayerMonitor, runs on the main thread.
     */
    Handler monitorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mediaPlayerMonitor();
        }
    };


    private void mediaPlayerMonitor() {
        try {
            // Labels change only while the video is playing, so after a pause or after completion
            // they keep their last values.
            if ((mediaPlayer != null) && (mediaPlayer.isPlaying())) {
                mediaPlayer.getDuration();
                int currentPosition = mediaPlayer.getCurrentPosition();
                tvTimeCurrent.setText(Utils.stringForTime(currentPosition));
                tvTimeTotal.setText(Utils.stringForTime(mediaPlayer.getDuration()));
                tvTimeCurrent1.setText(Utils.stringForTime(currentPosition));
                tvTimeTotal1.setText(Utils.stringForTime(mediaPlayer.getDuration()));
            }
        } catch (IllegalFormatConversionException e) {
        }
    }

    boolean isLandscape = false;
    boolean readyToPlay = false;
    private int seekBackwardTime = 5000, seekForwardTime = 5000;
    private boolean touchingProgressBar = false;

}
