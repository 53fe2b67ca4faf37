/*
 * Shows a video ad unit full screen and closes it when the ad ends. onCreate reads the
 * FrameConfiguration and unit id from the intent extras and styles the window from them. It then
 * builds a VideoFrame, hooks a player callback onto that frame's UiiVideoView and sends the
 * UII_OPEN signal; onDestroy sends UII_CLOSE and removes the callback. onPause stores the playback
 * position and onResume seeks back to it. The close button, back press, outside tap (when the
 * style allows it), completion and skip all close the screen through finishActivity.
 */
package com.greedygame.android.core.campaign.uii.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.greedygame.android.R;
import com.greedygame.android.commons.DisplayHelper;
import com.greedygame.android.commons.ViewHelper;
import com.greedygame.android.commons.utilities.Logger;
import com.greedygame.android.core.campaign.units.FrameConfiguration;
import com.greedygame.android.core.campaign.units.Style;
import com.greedygame.android.core.network.RequestConstants;
import com.greedygame.android.core.reporting.signals.SignalData;
import com.greedygame.android.core.reporting.signals.SignalValue;
import com.greedygame.android.core.reporting.signals.SignalsManager;

@SuppressLint("NewApi")
public class GGVideoActivity extends Activity {

    private static final String TAG = "GGUiiAc";

    private RelativeLayout mUiiFrame;
    private FrameLayout mContainer;
    private FrameConfiguration mFrameConfiguration;
    private String mUnitID;
    private VideoFrame mVideoFrame;
    private UiiVideoView mVideoView;
    /**
     * Position in milliseconds taken in onPause. It stays 0 until the first pause, so the first
     * onResume does no seek.
     */
    private int mSavedVideoPosition;
    /**
     * True only when a recreated instance closed itself in onCreate. In that case no views or
     * player exist, so onDestroy must skip its signal and callback cleanup.
     */
    private boolean finishedOnRestart = false;

    /**
     * Shared by every instance and -1 until a window focus change records the container size. The
     * last instance whose focus changed sets the value read through getWidth/getHeight.
     */
    static int width = -1;
    static int height = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A saved state only exists when the system recreates this activity, and
        // onSaveInstanceState always stores "restart", so a recreated instance closes at once
        // instead of rebuilding the ad. finishedOnRestart marks that no views or player were set
        // up here.
        if (savedInstanceState != null && savedInstanceState.containsKey("restart")) {
            finishActivity();
            finishedOnRestart = true;
        } else {
            setContentView(R.layout.gg_uii_layout);
            setFinishOnTouchOutside(true);
            // The fade-in on entry pairs with the fade-out that finishActivity sets on exit.
            overridePendingTransition(R.anim.gg_fade_in, 0);

            mUiiFrame = (RelativeLayout) findViewById(R.id.gg_engagement_frame);
            mContainer = (FrameLayout) findViewById(R.id.gg_container);

            ImageView close = (ImageView) findViewById(R.id.close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishActivity();
                }
            });

            // changeOpacity, setFullScreen and changeOrientation run only when extras exist, and
            // only after mFrameConfiguration is read, because each reads its Style.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                mFrameConfiguration = (FrameConfiguration) bundle
                        .getSerializable("frames");
                mUnitID = bundle.getString("id");
                changeOpacity();
                setFullScreen();
                changeOrientation();
            }

            // A tap on the backdrop frame closes the screen only when the style's outsideClose
            // flag is set; otherwise the tap does nothing.
            mUiiFrame.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mFrameConfiguration.getStyle().isOutsideClose()) {
                        Logger.d(TAG, "Finishing activity by close button");
                        finishActivity();
                    }
                }
            });

            // Paired with the UII_CLOSE signal in onDestroy, both keyed by the same unit id.
            SignalData signalData = new SignalData("unit_id", SignalValue.create(mUnitID));
            SignalsManager.getInstance().onSignal(RequestConstants.Signals.UII_OPEN, signalData);

            // Building VideoFrame creates the video view and asks its controller for the ad URL.
            // The activity then adds its own callback to the same view, after the frame's own, so
            // completion and skip can close the screen.
            mVideoFrame = new VideoFrame(this, mFrameConfiguration);
            mVideoView = mVideoFrame.getVideoView();
            ViewHelper.generateViewId(mVideoFrame);
            mVideoView.addPlayerCallback(mPlayerCallback);

            mContainer.addView(mVideoFrame);
        }
    }

    /**
     * Built as a field initializer, so it already exists when onCreate registers it. Only
     * completion and skip close the screen. An error puts the error layout over the video and
     * leaves the activity open.
     */
    private PlayerCallback mPlayerCallback = new PlayerCallback() {

        @Override
        public void onPlay() {}

        @Override
        public void onPause() {}

        @Override
        public void onResume() {}

        @Override
        public void onCompleted() {
            finishActivity();
        }

        @Override
        public void onError() {
            // Inflated without a parent, then added with MATCH_PARENT, so the error layout covers
            // the whole video frame.
            View errorView = LayoutInflater.from(getApplication()).inflate(R.layout.gg_error_frame, null);
            mVideoFrame.addView(errorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        @Override
        public void playDuration(int value) {}

        @Override
        public void onSkip() {
            finishActivity();
        }

        @Override
        public void onSeek() {}
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // onCreate checks only that this key is present, not its value.
        outState.putString("restart", "oncreatealreadycalled");
        super.onSaveInstanceState(outState);
    }

    public static int getHeight() {
        return height;
    }

    public static int getWidth() {
        return width;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The size is read here rather than in onCreate because views report 0 before layout. It
        // is updated on every focus gain or loss.
        height = mContainer.getHeight();
        width = mContainer.getWidth();
    }

    private void changeOpacity() {
        Style style = mFrameConfiguration.getStyle();
        mUiiFrame.setBackgroundColor(DisplayHelper.getOpacityHexColor(style
                .getOpacity()));
    }

    /**
     * FLAG_FULLSCREEN hides the status bar and the MATCH_PARENT layout fills the screen. A dim
     * amount of 0 with FLAG_DIM_BEHIND leaves whatever is behind the window undarkened.
     */
    private void setFullScreen() {
        Window window = getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            window.setDimAmount(0.0f);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            Logger.d(TAG, "[ERROR] getWindow method returned null");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped on the restart path, where mVideoView was never assigned.
        if (!finishedOnRestart) {
            SignalData signalData = new SignalData("unit_id", SignalValue.create(mUnitID));
            SignalsManager.getInstance().onSignal(RequestConstants.Signals.UII_CLOSE, signalData);
            mVideoView.removePlayerCallback(mPlayerCallback);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The immersive flags are set again on every resume, so the system bars stay hidden after
        // the user comes back.
        mUiiFrame.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        changeOpacity();
        // Example: paused at 12500 ms, so seekTo(12500) runs. UiiVideoView.seekTo clears its
        // paused flag, and its seek-complete listener then calls start(). Because the state is
        // PAUSED, start() reports onResume.
        if (mVideoView != null && mSavedVideoPosition != 0) {
            mVideoView.seekTo(mSavedVideoPosition);
            Logger.d(TAG, "Video seek to " + mSavedVideoPosition);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // pause sets the view's paused flag, so a later prepare or seek does not start the video
        // while the activity is in the background.
        if (mVideoView != null) {
            mVideoView.pause();
            mSavedVideoPosition = mVideoView.getCurrentPosition();
            Logger.d(TAG, "Video paused at " + mSavedVideoPosition);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * PORT and LAND lock to sensor portrait or landscape. Any other style locks to the current
     * orientation, which still allows a 180° flip. Example: a device held sideways gets
     * SENSOR_LANDSCAPE. An orientation value that is neither portrait nor landscape requests
     * nothing.
     */
    private void changeOrientation() {
        Style style = mFrameConfiguration.getStyle();
        if (style.getOrientation() == Style.Orientation.PORT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else if (style.getOrientation() == Style.Orientation.LAND) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            int value = getResources().getConfiguration().orientation;
            switch (value) {
                case Configuration.ORIENTATION_PORTRAIT:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    /**
     * The transition is set right after finish() so that it applies to this exit. Every close path
     * in the activity goes through here.
     */
    public void finishActivity() {
        finish();
        overridePendingTransition(0, R.anim.gg_fade_out);
    }

}
