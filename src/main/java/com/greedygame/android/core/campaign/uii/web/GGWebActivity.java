/*
 * Shows a full-screen overlay that hosts one WebFrame. The WebFrame is built from a
 * FrameConfiguration and unit id passed as intent extras, and the screen reports UII_OPEN and
 * UII_CLOSE signals for that unit id. onCreate reads the extras and applies the frame Style's
 * opacity, full-screen and orientation settings. It then either finishes at once for VIDEO frames
 * or adds a WebFrame whose JavaScript listener closes the activity on any navigation or close
 * request. Pause, resume and destroy are forwarded to the page by loading javascript: URLs into
 * its web view, and focus changes copy the container size into static fields.
 */
package com.greedygame.android.core.campaign.uii.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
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
import com.greedygame.android.core.campaign.CampaignManager;
import com.greedygame.android.core.campaign.units.FrameConfiguration;
import com.greedygame.android.core.campaign.units.Style;
import com.greedygame.android.core.network.RequestConstants;
import com.greedygame.android.core.reporting.signals.SignalData;
import com.greedygame.android.core.reporting.signals.SignalValue;
import com.greedygame.android.core.reporting.signals.SignalsManager;

@SuppressLint("NewApi")
public class GGWebActivity extends Activity
{

    private static final String TAG = "GGUiiAc";
    /**
     * Static, so the values are shared across instances and readable through getHeight and
     * getWidth without an activity; -1 means no size has been recorded yet, which holds until
     * onWindowFocusChanged runs with a non-null container.
     */
    static int height = -1;
    static int width = -1;
    /**
     * This screen holds a single frame, so next, previous and change-frame requests all close it
     * just as close does; these call finish() directly, so unlike finishActivity they skip the
     * fade-out transition.
     */
    private JavaScriptInterface.WebInterfaceListener mWebInterfaceListener = new JavaScriptInterface.WebInterfaceListener()
    {
        @Override
        public void nextFrame()
        {
            Logger.d(TAG,"No next frame available, So closing");
            finish();
        }

        @Override
        public void previousFrame()
        {
            Logger.d(TAG,"No previous frame available, So closing");
            finish();
        }

        @Override
        public void changeFrame(String frameId)
        {
            Logger.d(TAG,"No change frame functionality available, So closing");
            finish();
        }

        @Override
        public void close()
        {
            finish();
        }
    };

    public static int getHeight()
    {
        return height;
    }

    public static int getWidth()
    {
        return width;
    }

    private WebFrame mWebFrame;
    private FrameConfiguration mFrameConfiguration;
    private String mUnitID;

    private RelativeLayout mUiiFrame;
    private FrameLayout mContainer;
    /**
     * Set only on the restore path in onCreate; onDestroy reads it to skip the close signal and
     * web view teardown.
     */
    private boolean finishedOnRestart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A non-null bundle holding "restart" means the system recreated this activity after
        // onSaveInstanceState; the ad is not rebuilt, and finishedOnRestart keeps onDestroy from
        // sending a second UII_CLOSE signal or touching a WebFrame that was never created.
        if (savedInstanceState != null && savedInstanceState.containsKey("restart"))
        {
            // Restored after a restart: finish immediately and skip the close handling in onDestroy
            finishActivity();
            finishedOnRestart = true;
        }
        else
        {
            setContentView(R.layout.gg_uii_layout);
            setFinishOnTouchOutside(true);
            // Fades this activity in; 0 leaves the outgoing activity without an exit animation.
            overridePendingTransition(R.anim.gg_fade_in, 0);

            mUiiFrame = (RelativeLayout) findViewById(R.id.gg_engagement_frame);
            mContainer = (FrameLayout) findViewById(R.id.gg_container);

            ImageView close = (ImageView) findViewById(R.id.close);
            close.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    finishActivity();
                }
            });

            Bundle bundle = getIntent().getExtras();

            if (null != bundle)
            {
                mFrameConfiguration = (FrameConfiguration) bundle.getSerializable("frames");
                mUnitID = bundle.getString("id");
                // All three steps read mFrameConfiguration's Style, and changeOpacity also needs
                // mUiiFrame, so they run only after both are assigned.
                changeOpacity();
                setFullScreen();
                changeOrientation();
            }

            // A tap on the frame background closes the screen only when the Style allows outside
            // close; otherwise the tap is ignored.
            mUiiFrame.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                    if (mFrameConfiguration.getStyle().isOutsideClose())
                    {
                        Logger.d(TAG, "Finishing activity by close button");
                        finishActivity();
                    }
                }
            });

            // Sent before the frame type is checked, so VIDEO frames report an open too, and their
            // onDestroy still sends UII_CLOSE unless CampaignManager.tryAdmob is set.
            SignalData signalData = new SignalData("unit_id", SignalValue.create(mUnitID));
            SignalsManager.getInstance().
                    onSignal(RequestConstants.Signals.UII_OPEN,
                            signalData);

            // VIDEO frames are not rendered here: the activity finishes at once and mWebFrame
            // stays null, which the null checks in onPause and onDestroy rely on.
            if (mFrameConfiguration.getType() == FrameConfiguration.FrameType.VIDEO)
            {
                Logger.d(TAG, "Creating VideoFragment for unitId: " + mUnitID);
                finishActivity();
            }
            else
            {
                mWebFrame = new WebFrame(this, mFrameConfiguration, mUnitID);
                mWebFrame.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                mWebFrame.setWebInterfaceListener(mWebInterfaceListener);

                // Gives the WebFrame a generated view id before it joins the container; the id is
                // logged for tracing.
                ViewHelper.generateViewId(mWebFrame);
                Logger.d(TAG, "Generated view id " + mWebFrame.getId());

                mContainer.addView(mWebFrame);

            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // onCreate checks only whether this key is present, not its value.
        outState.putString("restart", "oncreatealreadycalled");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // The container has a real size only after layout, and the first focus gain follows it; on
        // the restore path mContainer is null, so the static size keeps its earlier values.
        if (mContainer != null)
        {
            height = mContainer.getHeight();
            width = mContainer.getWidth();
        }

    }

    private void changeOpacity()
    {
        Style style = mFrameConfiguration.getStyle();
        // DisplayHelper turns the style's opacity into the background colour of the frame behind
        // the web content.
        mUiiFrame.setBackgroundColor(DisplayHelper.getOpacityHexColor(style.getOpacity()));
    }

    /** Force the activity to show in fullscreen mode */
    private void setFullScreen()
    {
        Window window = getWindow();
        if (window != null)
        {
            // Passing the same flag as value and mask turns full-screen on without touching other
            // window flags.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // Stretches the window to the whole screen; the zero dim amount keeps the content
            // behind it from being darkened even with FLAG_DIM_BEHIND set.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)   ;
            window.setDimAmount(0f);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        else
        {
            Logger.d(TAG, "[ERROR] getWindow method returned null");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // sdk_close is loaded before removeWebView, so the page receives the close call while its
        // view still exists.
        if (!CampaignManager.tryAdmob && !this.finishedOnRestart)
        {
            SignalData signalData = new SignalData("unit_id", SignalValue.create(mUnitID));
            SignalsManager.getInstance().
                    onSignal(RequestConstants.Signals.UII_CLOSE,
                            signalData);
            if (mWebFrame != null)
            {
                mWebFrame.getUiiWebView().loadUrl("javascript:sdk_close()");
                mWebFrame.removeWebView();
            }
        }

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // mWebFrame is null for VIDEO frames and on the restore path, so the pause call is skipped
        // there.
        if (mWebFrame != null)
        {
            mWebFrame.getUiiWebView().loadUrl("javascript:sdk_pause()");
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (mUiiFrame != null)
        {

            // Hides the status and navigation bars in sticky immersive mode, and sets this again
            // on each resume.
            mUiiFrame.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            mWebFrame.getUiiWebView().loadUrl("javascript:sdk_resume()");
        }
    }

    private void changeOrientation()
    {
        Style style = mFrameConfiguration.getStyle();
        // PORT and LAND lock the screen to sensor portrait or sensor landscape. Any other value
        // locks it to the orientation in effect now; for example, a device held in landscape gets
        // SENSOR_LANDSCAPE. An orientation matching neither case leaves the request unchanged.
        if (style.getOrientation() == Style.Orientation.PORT)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        else if (style.getOrientation() == Style.Orientation.LAND)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        else
        {
            int value = getResources().getConfiguration().orientation;
            switch (value)
            {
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
    public void onBackPressed()
    {
        // Routes back presses through finishActivity so they get the same fade-out as the close
        // button.
        this.finishActivity();
    }

    public void finishActivity()
    {
        this.finish();
        // Called right after finish() so the fade-out applies to this activity's exit; 0 means the
        // activity returning to view gets no enter animation.
        overridePendingTransition(0, R.anim.gg_fade_out);
    }

}
