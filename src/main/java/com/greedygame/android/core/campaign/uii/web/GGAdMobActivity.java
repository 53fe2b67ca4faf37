/*
 * Full-screen activity that onCreate sets up as one of three screens. It shows an AdMob native
 * content ad if GGAdmobInitializer holds one, otherwise an app install ad, otherwise a web frame
 * built from the "frames" configuration and "id" unit id in the intent extras. Each branch reports
 * GGADMOB_OPEN with its ad type, and the web branch also reports UII_OPEN. onSaveInstanceState
 * writes a "restart" key, so a recreated instance finishes at once and onDestroy skips the UII
 * close signal for it. Pause, resume and close are forwarded to the web page as JavaScript calls.
 * The static height and width record the container size whenever focus changes.
 */
package com.greedygame.android.core.campaign.uii.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.greedygame.android.R;
import com.greedygame.android.commons.DisplayHelper;
import com.greedygame.android.commons.ViewHelper;
import com.greedygame.android.commons.utilities.Logger;
import com.greedygame.android.core.campaign.CampaignManager;
import com.greedygame.android.core.campaign.units.FrameConfiguration;
import com.greedygame.android.core.campaign.units.Style;
import com.greedygame.android.core.mediation.admob.GGAdmobInitializer;
import com.greedygame.android.core.network.RequestConstants;
import com.greedygame.android.core.reporting.signals.SignalData;
import com.greedygame.android.core.reporting.signals.SignalValue;
import com.greedygame.android.core.reporting.signals.SignalsManager;

@SuppressLint("NewApi")
public class GGAdMobActivity extends Activity {

    private static final String TAG = "GGAdmobAc";
    private FrameConfiguration mFrameConfiguration;
    private WebFrame mWebFrame;
    private FrameLayout mContainer;
    private RelativeLayout mUiiFrame;
    private String mUnitID;
    /**
     * Set to true only when onCreate found saved state. It keeps onDestroy from sending UII_CLOSE
     * or calling into a web frame for that instance.
     */
    private boolean finishedOnRestart = false;

    // Size of the container, readable from outside the activity
    static int height = -1;
    /**
     * Both stay -1 until onWindowFocusChanged sees a container. Only the web branch finds
     * mContainer, so the two native ad branches never update them.
     */
    static int width = -1;

    /**
     * Listener for all the web interactions
     */
    private JavaScriptInterface.WebInterfaceListener mWebInterfaceListener = new JavaScriptInterface.WebInterfaceListener() {

        // Only one frame is shown, so every navigation request from the page ends the activity.
        // These callbacks call finish directly, without the fade-out that finishActivity adds.
        @Override
        public void nextFrame() {
            Logger.d(TAG, "No next frame available, So closing");
            finish();
        }

        @Override
        public void previousFrame() {
            Logger.d(TAG, "No previous frame available, So closing");
            finish();
        }

        @Override
        public void changeFrame(String frameId) {
            Logger.d(TAG, "No change frame functionality available, So closing");
            finish();
        }

        @Override
        public void close() {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The key is written by onSaveInstanceState, so any recreation after state was saved
        // closes immediately instead of rebuilding the ad.
        if (savedInstanceState != null && savedInstanceState.containsKey("restart")) {
            finishActivity();
            finishedOnRestart = true;
        } // if GG Admob Content Ad pressed
        else if (GGAdmobInitializer.getContentAd() != null) {
            // Each asset view is filled and registered with the ad view only when that asset is
            // non-null. A missing asset leaves the layout's default view untouched.
            setContentView(R.layout.gg_admob_layout_fs_landscape_two);
            SignalData signalData = new SignalData("status",
                    SignalValue.create(RequestConstants.Signals.GGADMOB_OPEN.toString()));
            SignalData signalForAdType = new SignalData("type",
                    SignalValue.create("content_ad"));
            SignalsManager.getInstance().onSignal(RequestConstants.Signals.GGADMOB_OPEN,
                    signalData, signalForAdType);
            NativeContentAd contentAd = GGAdmobInitializer.getContentAd();
            NativeContentAdView adView = (NativeContentAdView) findViewById(R.id.admob_contentad);

            if (contentAd.getHeadline() != null) {
                TextView headlineView = (TextView) findViewById(R.id.contentad_headline);
                headlineView.setText(contentAd.getHeadline());
                adView.setHeadlineView(headlineView);
            }

            if (contentAd.getLogo() != null) {
                ImageView logoImageView = (ImageView) findViewById(R.id.contentad_logo);
                logoImageView.setImageDrawable(contentAd
                        .getLogo().getDrawable());
                adView.setLogoView(logoImageView);
            }

            // Only the first image is used.
            if (contentAd.getImages() != null && !contentAd.getImages().isEmpty() && contentAd.getImages().get(0) != null) {
                ImageView imageView = (ImageView) findViewById(R.id.contentad_image);
                imageView.setImageDrawable(contentAd.getImages().get(0).getDrawable());
                adView.setImageView(imageView);
            }
            if (contentAd.getCallToAction() != null) {
                TextView ctaLabel = (TextView) findViewById(R.id.contentad_call_to_action);
                ctaLabel.setText(contentAd.getCallToAction());
                adView.setCallToActionView(ctaLabel);
            }
            if (contentAd.getAdvertiser() != null) {

                TextView adv = (TextView) findViewById(R.id.contentad_advertiser);
                adv.setText(contentAd.getAdvertiser());
                adView.setAdvertiserView(adv);
            }
            ImageView close = (ImageView) findViewById(R.id.close);
            close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finishActivity();
                }
            });
            // The native ad is attached only after every available asset view has been registered.
            adView.setNativeAd(contentAd);

        } // if Admob install ad pressed
        else if (GGAdmobInitializer.getAppInstallAd() != null) {
            // Follows the same pattern as the content ad branch, with extra rating, body and store
            // assets.
            setContentView(R.layout.gg_admobinstall_layout_fs_landscape);
            SignalData signalData = new SignalData("status",
                    SignalValue.create(RequestConstants.Signals.GGADMOB_OPEN.toString()));
            SignalData signalForAdType = new SignalData("type",
                    SignalValue.create("appinstall_ad"));
            SignalsManager.getInstance().onSignal(RequestConstants.Signals.GGADMOB_OPEN,
                    signalData, signalForAdType);
            NativeAppInstallAd installAd = GGAdmobInitializer
                    .getAppInstallAd();

            NativeAppInstallAdView adView = (NativeAppInstallAdView) findViewById(R.id.admobInstallAd);

            if (installAd.getHeadline() != null) {
                TextView headlineView = (TextView) findViewById(R.id.appinstall_headline);
                headlineView.setText(installAd.getHeadline());
                adView.setHeadlineView(headlineView);
            }

            if (installAd.getIcon() != null) {
                ImageView iconView = (ImageView) findViewById(R.id.appinstall_app_icon);
                iconView.setImageDrawable(installAd.getIcon()
                        .getDrawable());
                adView.setIconView(iconView);
            }

            if (installAd.getImages() != null && !installAd.getImages().isEmpty() && installAd.getImages().get(0) != null) {
                ImageView imageView = (ImageView) findViewById(R.id.appinstall_image);
                imageView.setImageDrawable(installAd.getImages().get(0).getDrawable());
                adView.setImageView(imageView);
            }

            if (installAd.getCallToAction() != null) {

                TextView ctaLabel = (TextView) findViewById(R.id.appinstall_call_to_action);
                ctaLabel.setText(installAd.getCallToAction());
                adView.setCallToActionView(ctaLabel);
            }
            if (installAd.getStarRating() != null) {

                RatingBar ratings = (RatingBar) findViewById(R.id.appinstall_stars);
                ratings.setNumStars(5);
                // The Double rating goes through its string form. For example, 4.5 becomes 4.5f
                // shown on a 5-star bar.
                ratings.setRating(Float.parseFloat(installAd
                        .getStarRating().toString()));
                adView.setStarRatingView(ratings);
            }
            if (installAd.getBody() != null) {
                TextView view = (TextView) findViewById(R.id.appinstall_body);
                view.setText(installAd.getBody());
                adView.setBodyView(view);
            }
            if (installAd.getStore() != null) {
                TextView view = (TextView) findViewById(R.id.appinstall_store);
                view.setText(installAd.getStore());
                adView.setStoreView(view);
            }

            ImageView close = (ImageView) findViewById(R.id.close);
            close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finishActivity();
                }
            });

            adView.setNativeAd(installAd);

        } else {
            // The web branch is taken when neither native ad is held by the initializer.
            setContentView(R.layout.gg_uii_layout);
            this.setFinishOnTouchOutside(true);
            overridePendingTransition(R.anim.gg_fade_in, 0);

            SignalData signalData = new SignalData("status",
                    SignalValue.create(RequestConstants.Signals.GGADMOB_OPEN.toString()));
            SignalData signalForAdType = new SignalData("type",
                    SignalValue.create("gg_ad"));
            SignalsManager.getInstance().onSignal(RequestConstants.Signals.GGADMOB_OPEN,
                    signalData, signalForAdType);
            mUiiFrame = (RelativeLayout) findViewById(R.id.gg_engagement_frame);
            mContainer = (FrameLayout) findViewById(R.id.gg_container);
            ImageView close = (ImageView) findViewById(R.id.close);
            close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finishActivity();
                }
            });

            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // The extras must carry "frames" and "id". mFrameConfiguration is read
                // unconditionally further down, and the opacity, full-screen and orientation steps
                // run only when extras exist.
                mFrameConfiguration = (FrameConfiguration) bundle.getSerializable("frames");
                mUnitID = bundle.getString("id");
                changeOpacity();
                setFullScreen();
                changeOrientation();
            }

            // A tap on the frame area closes the activity only when the frame's style allows
            // closing from outside.
            mUiiFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mFrameConfiguration.getStyle().isOutsideClose()) {
                        Logger.d(TAG, "Finishing activity by close button");
                        finishActivity();
                    }
                }
            });

            SignalData data = new SignalData("unit_id", SignalValue.create(mUnitID));
            SignalsManager.getInstance().onSignal(RequestConstants.Signals.UII_OPEN, data);

            // Video frames are not rendered in this activity; it finishes right after the open
            // signals have been sent.
            if (mFrameConfiguration.getType() == FrameConfiguration.FrameType.VIDEO) {
                Logger.d(TAG, "Creating VideoFragment for unitId: " + mUnitID);
                finishActivity();
            } else {
                mWebFrame = new WebFrame(GGAdMobActivity.this, mFrameConfiguration, mUnitID);
                mWebFrame.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                mWebFrame.setWebInterfaceListener(mWebInterfaceListener);
                // The view gets a generated id before it is added to the container.
                ViewHelper.generateViewId(mWebFrame);
                Logger.d(TAG, "Generated view id " + mWebFrame.getId());
                mContainer.addView(mWebFrame);
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Any saved state marks that onCreate has already run once, which sends a recreated
        // instance into the finishing branch.
        outState.putString("restart", "oncreatealreadycalled");
        super.onSaveInstanceState(outState);
    }

    /**
     * Change the opacity of the frame
     */
    private void changeOpacity() {
        Style style = mFrameConfiguration.getStyle();
        // The style's opacity is turned into a background colour for the frame.
        mUiiFrame.setBackgroundColor(DisplayHelper.getOpacityHexColor(style.getOpacity()));
    }

    /**
     * Make the frame fullscreen
     */
    private void setFullScreen() {
        Window window = getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            // A dim amount of zero together with FLAG_DIM_BEHIND keeps the window behind from
            // being visibly darkened.
            window.setDimAmount(0.0f);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            Logger.d(TAG, "[ERROR] getWindow method returned null");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // tryAdmob selects which close signal is sent. When false, the GG frame reports UII_CLOSE
        // and tells the page sdk_close before its web view is removed. When true, GGADMOB_CLOSED
        // is sent with the ad type from the initializer.
        if (!CampaignManager.tryAdmob) {
            if (!finishedOnRestart) {
                SignalData data = new SignalData("unit_id", SignalValue.create(mUnitID));
                SignalsManager.getInstance().onSignal(RequestConstants.Signals.UII_CLOSE, data);
                if (mWebFrame != null) {
                    mWebFrame.getUiiWebView().loadUrl("javascript:sdk_close()");
                    mWebFrame.removeWebView();
                }
            }
        } else {
            SignalData signalData = new SignalData("status",
                    SignalValue.create(RequestConstants.Signals.GGADMOB_CLOSED.toString()));
            SignalData signalForAdType = new SignalData("type",
                    SignalValue.create(GGAdmobInitializer.getAdmobAdType()));
            SignalsManager.getInstance().onSignal(RequestConstants.Signals.GGADMOB_CLOSED,
                    signalData, signalForAdType);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebFrame != null) {
            // The page is told to pause whenever a web frame exists.
            mWebFrame.getUiiWebView().loadUrl("javascript:sdk_pause()");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mUiiFrame != null) {
            // Hides the status and navigation bars. The sticky immersive flag lets them reappear
            // briefly after a swipe and then hide again.
            mUiiFrame.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE);
            mWebFrame.getUiiWebView().loadUrl("javascript:sdk_resume()");
        }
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
        if (mContainer != null) {
            // The size is read on focus change because the container has been laid out by then.
            // The fields are static, so getHeight and getWidth can be read without an instance.
            height = mContainer.getHeight();
            width = mContainer.getWidth();
        }
    }

    /**
     * Change orientation of the frame based on config file or the current configuration.
     */
    private void changeOrientation() {
        Style style = mFrameConfiguration.getStyle();
        // PORT and LAND lock the screen to that sensor orientation. Any other style locks to the
        // current orientation, so a phone held in landscape gets SENSOR_LANDSCAPE, and an
        // orientation that is neither landscape nor portrait requests nothing.
        if (style.getOrientation() == Style.Orientation.PORT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else if (style.getOrientation() == Style.Orientation.LAND) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            int orientation = getResources().getConfiguration().orientation;
            switch (orientation) {
                case Configuration.ORIENTATION_LANDSCAPE: {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    break;
                }

                case Configuration.ORIENTATION_PORTRAIT: {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity with the same fade-out as the close button.
        finishActivity();
    }

    /**
     * Finishes the activity with a fade-out transition.
     */
    public void finishActivity() {
        finish();
        // Called right after finish so that the fade-out animation is used for the exit.
        overridePendingTransition(0, R.anim.gg_fade_out);
    }
}
