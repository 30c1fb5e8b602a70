/*
 * A SurfaceView for video playback that resizes its drawing buffer from pinch gestures and from
 * layout modes, and also holds helpers for seeking, music-stream volume and screen brightness. The
 * constructor caches the display size, an AudioManager and a pixel threshold, then builds a
 * ScaleGestureDetector and a GestureDetector. A pinch hides the overlay views kept as statics on
 * Extra_activiry, scales the size captured when the pinch starts, and writes it to the holder and
 * to Extra_activiry.mRootParam. setVideoLayout instead derives a size from the window or parent
 * ratio and the video ratio, and writes it to VideoPlayActivity.mRootParam. The volume and
 * brightness helpers change system settings and copy each new level into the shared seek bars.
 */
package com.demo.playvideo.Extra;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.demo.playvideo.Ui.Activityes.VideoPlayActivity;

public class ResizeSurfaceView extends SurfaceView {

    private float mLastMotionX; //the last touched X coordinate while sliding
    private float mLastMotionY; //the last touched Y coordinate while sliding

    /**
     * Kept for resource, content resolver and system service lookups made after construction.
     */
    Context context;
    //record scree size
    float width, height;

    /**
     * Brightness change per lightUp or lightDown call, on the 0 to 255 scale of
     * Settings.System.SCREEN_BRIGHTNESS; for example 120 becomes 130 on lightUp.
     */
    final int BRIGHTNESS_STEP = 10;

    /**
     * Used only for STREAM_MUSIC, so these gestures change media volume, not ringer or alarm
     * volume.
     */
    private AudioManager mAudioManager;

    private int orginalLight;

    /**
     * Display width and height are read once here, in pixels, so they keep their construction-time
     * values; height is the divisor in the volume formulas.
     */
    public ResizeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        width = context.getResources().getDisplayMetrics().widthPixels;
        height = context.getResources().getDisplayMetrics().heightPixels;

        // 18 dp converted to pixels; at density 2.0 this is (int)(36 + 0.5) = 36 px.
        threshold = dip2px(context, 18);
        mScaleGestureDetector = new ScaleGestureDetector(context, new MyScaleGestureListener());
        gestureDetector = new GestureDetector(context,new GestureListener());
    }

    //Convert screen pixels
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 1.33 is 13.3 + 0.5 = 13.8, which casts to 13.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    //Set the default screen size
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    //The current time of the playback
    private double timeElapsed = 0,
            //Total video time
    finalTime = 0;
    /**
     * Both scale callbacks reset all three flags to false at the start of a pinch.
     */
    boolean forward;
    boolean brightness;
    boolean volume;
    int widthMeasureSpec;
    int heightMeasureSpec;

    private boolean isClick = true;
    private int startX, startY;
    private int threshold;
    boolean isGesture = true;

    private ScaleGestureDetector mScaleGestureDetector;

    /**
     * mW and mH hold the size being scaled. onScaleBegin seeds them from the surface view size,
     * and each onScale multiplies them by that event's factor, so the factors compound over one
     * gesture.
     */
    private class MyScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
        int mW, mH;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            brightness = false;
            volume = false;
            forward = false;
            isGesture = true;
            Extra_activiry.bright_image.setVisibility(View.GONE);
            Extra_activiry.seekBar.setVisibility(View.GONE);
            Extra_activiry.vol_image.setVisibility(View.GONE);
            Extra_activiry.seekbar_vol.setVisibility(View.GONE);
            Extra_activiry.getRlParent.setVisibility(View.GONE);
            // The factor is relative to the previous event: 800x450 times 1.1 becomes 880x495, and
            // the int cast truncates any fraction.
            mW = (int) (mW * detector.getScaleFactor());
            mH = (int) (mH * detector.getScaleFactor());

            // A pinch-in that takes the width below MIN_WIDTH (100 px) snaps both sides back to
            // the surface view size; for example 110 times 0.85 is 93, so the size resets.
            if (mW < MIN_WIDTH) {
                mW = Extra_activiry.getSurfsceviewWidth();
                mH = Extra_activiry.getSurfsceviewHeight();
            }

            Log.d("onScale", "scale=" + detector.getScaleFactor() + ", w=" + mW + ", h=" + mH);
            // Both the holder's fixed buffer size and the shared root layout params receive the
            // scaled size.
            setFixedVideoSize(mW, mH);
            Extra_activiry.mRootParam.height = mH;
            Extra_activiry.mRootParam.width = mW;
            invalidate();
            return true;

        }

        /**
         * Returning true tells the detector to keep delivering onScale events for this gesture.
         */
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            brightness = false;
            volume = false;
            forward = false;
            isGesture = true;
            Extra_activiry.bright_image.setVisibility(View.GONE);
            Extra_activiry.seekBar.setVisibility(View.GONE);
            Extra_activiry.vol_image.setVisibility(View.GONE);
            Extra_activiry.seekbar_vol.setVisibility(View.GONE);
            Extra_activiry.getRlParent.setVisibility(View.GONE);
            mW = Extra_activiry.getSurfsceviewWidth();
            mH = Extra_activiry.getSurfsceviewHeight();
            Log.d("onScaleBegin", "scale=" + detector.getScaleFactor() + ", w=" + mW + ", h=" + mH);
            return true;

        }

        /**
         * Only logs, so the size set by the last onScale stays in place.
         */
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            Log.d("onScaleEnd", "scale=" + detector.getScaleFactor() + ", w=" + mW + ", h=" + mH);
        }
    }

    //GestureDetector used to recognize Simple gestures
    GestureDetector gestureDetector;

    /** Scaled widths below this are reset to the surface view size */
    static final int MIN_WIDTH = 100;

    /**
     * onDown returns true so the detector keeps getting the rest of the event stream and can
     * recognize a double tap; onDoubleTap only logs the tap position.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event){

            float x = event.getX();
            float y = event.getY();
            Log.d("Double Tap", "Tapped at: (" + x + "," + y + ")");
            return true;
        }

    }

    /**
     * Jumps seekForwardTime ms ahead, clamped to the duration: at 59000 ms of 60000 it seeks to
     * 60000, not 61000. It does nothing while Extra_activiry.mediaPlayer is null.
     */
    public void forward() {
        if (Extra_activiry.mediaPlayer != null) {
            int currentPosition = Extra_activiry.mediaPlayer.getCurrentPosition();
            //check if seekForward time is lesser than max duration
            if (currentPosition + seekForwardTime <= Extra_activiry.mediaPlayer.getDuration()) {
                //forward song
                Extra_activiry.mediaPlayer.seekTo(currentPosition + seekForwardTime);
            } else {
                //forward to end position
                Extra_activiry.mediaPlayer.seekTo(Extra_activiry.mediaPlayer.getDuration());
            }
        }
    }


    /**
     * Jumps seekBackwardTime ms back, clamped at zero: at 1500 ms it seeks to 0. It does nothing
     * while the player is null.
     */
    public void backward() {
        if (Extra_activiry.mediaPlayer != null) {
            int currentPosition = Extra_activiry.mediaPlayer.getCurrentPosition();
            //check if seekBackward time is greater than 0 sec
            if (currentPosition - seekBackwardTime >= 0) {
                //backward song
                Extra_activiry.mediaPlayer.seekTo(currentPosition - seekBackwardTime);
            } else {
                //backward to starting position
                Extra_activiry.mediaPlayer.seekTo(0);
            }
        }
    }

    private int seekForwardTime = 2000; // 2000 milliseconds
    private int seekBackwardTime = 2000; // 2000 milliseconds

    /*******************************************
     * Screen configuration
     ******************************************/
    private static class Screen {

        //Screen brightness
        static class Brightness {
            //Screen Minimum brightness
            static final int LOW = 0;
            //Maximum screen brightness
            static final int HIGH = 255;
        }
    }

    /**
     * Ratio last passed to setVideoLayout, which setAspectRatio reuses when only the layout mode
     * changes.
     */
    private float mAspectRatio = 0;
    private float mVideoAspectRatio = 0;

    public void setAspectRatio(int mVideoLayout) {
        setVideoLayout(mVideoLayout, mAspectRatio);
    }

    /**
     * The drop scales with the drag: delatY / height * max * 3, truncated, then floored at 0. With
     * a 2000 px screen and a max of 15, a 100 px drag lowers the level by (int)2.25 = 2. Flags 0
     * means no system volume UI is shown.
     */
    private void volumeDown(float delatY) {

        int mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mVolume -= (int) ((delatY / height) * mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 3);
        mVolume = Math.max(mVolume, 0);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mVolume, 0);
        Extra_activiry.seekbar_vol.setProgress(mVolume);
    }

    /**
     * Same scaling as volumeDown but capped at the stream maximum. Short drags truncate to
     * nothing: 40 px on a 2000 px screen with a max of 15 gives (int)0.9 = 0.
     */
    private void volumeUp(float delatY) {

        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mVolume += (int) ((delatY / height) * max * 3);
        mVolume = Math.min(mVolume, max);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mVolume, 0);
        Extra_activiry.seekbar_vol.setProgress(mVolume);
    }

    /**
     * Reduced brightness
     *
     * @param delatY The difference
     */
    private void lightDown(float delatY) {
        // Steps down only while the result stays above 0, so a level of 10 or lower is left
        // unchanged, while 15 goes to 5. The step is always BRIGHTNESS_STEP.
        int currBrightness = getCurrentBrightness();
        if (currBrightness - BRIGHTNESS_STEP > 0) {
            setScreenBrightness(Extra_activiry.fa.getWindow(), currBrightness - BRIGHTNESS_STEP);
            try {
                // Re-reads the system value that setScreenBrightness just stored, so the seek bar
                // shows the stored level; a missing setting only prints a stack trace.
                Extra_activiry.seekBar.setProgress(Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Adjust the brightness
     *
     * @param delatY The difference
     */
    private void lightUp(float delatY) {

        int currBrightness = getCurrentBrightness();
        // Steps up only while the result stays at or below 255: 245 becomes 255, but 250 stays
        // 250.
        if (currBrightness + BRIGHTNESS_STEP <= Screen.Brightness.HIGH) {
            currBrightness += BRIGHTNESS_STEP;
            Log.e("activityheight1234", String.valueOf(currBrightness));
            setScreenBrightness(Extra_activiry.fa.getWindow(), currBrightness);
            try {
                Extra_activiry.seekBar.setProgress(Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Set the Activy brightness
     *
     * @param window     The Activy window
     * @param brightness Brightness values
     */
    void setScreenBrightness(Window window, int brightness) {
        // Switches the system to manual brightness mode and stores the level, then applies it to
        // this window. Settings.System.putInt throws SecurityException unless the app may write
        // system settings.
        Extra_activiry.seekBar.setProgress(brightness);
        ContentResolver cResolver = context.getContentResolver();
        Settings.System.putInt(cResolver,
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
        // Apply changes; the window expects a value between 0 and 1
        WindowManager.LayoutParams lp = window.getAttributes();
        // For example a level of 128 becomes 128 / 255, about 0.502.
        lp.screenBrightness = brightness / (float) Screen.Brightness.HIGH;
        window.setAttributes(lp);
    }


    /**
     * Brightness to get the current system
     *
     * @return Brightness value
     */
    int getCurrentBrightness() {
        // Returns 0 when the setting is missing, because the exception is swallowed.
        int brightness = 0;

        try {
            brightness = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {

        }
        return brightness;
    }


    /**
     * The video's own pixel size as reported by VideoPlayActivity.mediaPlayer in the last
     * setVideoLayout call.
     */
    private int mSurfaceHeight;
    private int mSurfaceWidth;
    /**
     * These values select a branch in setVideoLayout. Any other value, and ORIGIN when the video
     * is not smaller than the window, takes the final branch, which handles SCALE and STRETCH.
     */
    public static final int VIDEO_LAYOUT_ORIGIN = 0;
    public static final int VIDEO_LAYOUT_SCALE = 1;
    public static final int VIDEO_LAYOUT_STRETCH = 2;
    public static final int VIDEO_LAYOUT_ZOOM = 3;
    public static final int VIDEO_LAYOUT_FIT_PARENT = 4;
    private int mVideoLayout = VIDEO_LAYOUT_SCALE;

    /**
     * Sets the buffer size of the surface, which is separate from the view's layout size.
     */
    public void setFixedVideoSize(int width, int height) {
        SurfaceHolder surfaceHolder = getHolder();
        surfaceHolder.setFixedSize(width, height);

    }

    /**
     * An aspectRatio above 0.01 overrides mVideoAspectRatio. ORIGIN keeps the video's height only
     * when the video is smaller than the window in both dimensions.
     */
    public void setVideoLayout(int layout, float aspectRatio) {
        Pair<Integer, Integer> res = ScreenResolution.getResolution(context);
        int windowWidth = res.first, windowHeight = res.second;
        float windowRatio = windowWidth / (float) windowHeight;
        float videoRatio = aspectRatio > 0.01f ? aspectRatio : mVideoAspectRatio;

        mSurfaceHeight = VideoPlayActivity.mediaPlayer.getVideoHeight();
        mSurfaceWidth = VideoPlayActivity.mediaPlayer.getVideoWidth();
        if (layout == VIDEO_LAYOUT_ORIGIN && mSurfaceWidth < windowWidth && mSurfaceHeight < windowHeight) {
            VideoPlayActivity.mRootParam.width = (int) (mSurfaceHeight * videoRatio);
            VideoPlayActivity.mRootParam.height = mSurfaceHeight;
        } else if (layout == VIDEO_LAYOUT_ZOOM) {
            // Fills the window and crops the overflow: with a 1920x1080 window (1.78) and a 4:3
            // video (1.33), the window is wider, so the width is 1920 and the height is 1920 /
            // 1.333 = 1440.
            VideoPlayActivity.mRootParam.width = windowRatio > videoRatio ? windowWidth : (int) (windowHeight * videoRatio);
            VideoPlayActivity.mRootParam.height = windowRatio >= videoRatio ? (int) (windowWidth / videoRatio) : windowHeight;
        } else if (layout == VIDEO_LAYOUT_FIT_PARENT) {
            // Needs the view to be attached, because the parent is cast to ViewGroup and its
            // laid-out size is read.
            ViewGroup parent = (ViewGroup) getParent();
            float parentWidth = (float) parent.getWidth(), parentHeight = (float) parent.getHeight();
            float parentRatio = parentWidth / parentHeight;
            // Fits inside the parent: a 1000x1000 parent (ratio 1) with a 2.0 video gives width
            // 1000 and height round(1000 / 2.0) = 500.
            VideoPlayActivity.mRootParam.width = (parentRatio < videoRatio) ? parent.getWidth() : Math.round((float) parent.getHeight() * videoRatio);
            VideoPlayActivity.mRootParam.height = (parentRatio > videoRatio) ? parent.getHeight() : Math.round((float) parent.getWidth() / videoRatio);
        } else {
            // STRETCH takes the whole window. SCALE letterboxes instead: a 1920x1080 window with a
            // 4:3 video gives width (int)(1080 * 1.333) = 1440 and height 1080.
            boolean full = layout == VIDEO_LAYOUT_STRETCH;
            VideoPlayActivity.mRootParam.width = full || windowRatio < videoRatio ? windowWidth : (int) (windowHeight * videoRatio);
            VideoPlayActivity.mRootParam.height = !full && windowRatio <= videoRatio ? (int) (windowWidth / videoRatio) : windowHeight;
        }

        setFixedVideoSize(VideoPlayActivity.mRootParam.width, VideoPlayActivity.mRootParam.height);
        invalidate();
        SurfaceHolder surfaceHolder = getHolder();
        surfaceHolder.setFixedSize(mSurfaceWidth, mSurfaceHeight);


        // Saved so that setAspectRatio can repeat this call with a new mode and the same ratio.
        mVideoLayout = layout;
        mAspectRatio = aspectRatio;

    }
}
