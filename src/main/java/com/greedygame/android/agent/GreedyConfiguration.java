package com.greedygame.android.agent;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.greedygame.android.commons.DisplayHelper;
import com.greedygame.android.commons.SharedPrefHelper;
import com.greedygame.android.commons.utilities.Logger;
import com.greedygame.android.core.campaign.CampaignManager;
import com.greedygame.android.core.campaign.LifecycleHelper;
import com.greedygame.android.core.campaign.RefreshManager;
import com.greedygame.android.core.campaign.TrackerManager;
import com.greedygame.android.core.campaign.beacons.BeaconManager;
import com.greedygame.android.core.campaign.uii.UiiManager;
import com.greedygame.android.core.campaign.units.floatunit.FloatUnitManager;
import com.greedygame.android.core.debugwindow.DebugWindow;
import com.greedygame.android.core.helper.SDKHelper;
import com.greedygame.android.core.network.VolleyMan;
import com.greedygame.android.core.reporting.crash.GGCrashReporter;
import com.greedygame.android.core.reporting.signals.ISignalManager;
import com.greedygame.android.core.reporting.signals.SignalsManager;

/**
 * Configuration class which initializes all the core modules and provides interfaces to the same.
 */
public class GreedyConfiguration {

    /**
     * Keys the shared preferences file handed to SharedPrefHelper; renaming it starts the SDK on
     * an empty preference store.
     */
    private static final String TAG = "GreConf";
    public final static String PREFS_NAME = "GreedyGamePrefsFile";

    private final Context mContext;

    private final SDKHelper mSDKHelper;
    private final RefreshManager mRefreshManager;

    private final LifecycleHelper mLifecycleHelper;
    private final SharedPrefHelper mSharedPrefHelper;

    private final VolleyMan mVolleyMan;
    private final ISignalManager mSignalManager;
    private final CampaignManager mCampaignManager;
    private final DebugWindow mDebugWindow;

    private final BeaconManager mBeaconManager;
    private final TrackerManager mTrackerManager;
    private final UiiManager mUiiManager;

    private final FloatUnitManager mFloatUnitManager;

    /**
     * Create a configuration.
     * @param activity The activity.
     * @param enableErrorReport If error should be reported or not.
     */
    GreedyConfiguration(@NonNull Activity activity, boolean enableErrorReport) {
        // Only the application context is kept, so this object never holds the activity alive; the
        // activity itself is used just for metrics and the debug window below.
        mContext = activity.getApplicationContext();

        // VolleyMan is a process-wide singleton; it must be initialized before CampaignManager
        // receives it below.
        mVolleyMan = VolleyMan.getInstance();
        mVolleyMan.init(mContext);

        mSharedPrefHelper = new SharedPrefHelper(mContext, PREFS_NAME);

        // The same signal manager instance is shared by SDKHelper and CampaignManager, so signals
        // from both end up in one place.
        mSignalManager = SignalsManager.getInstance();

        mSDKHelper = new SDKHelper.Builder(mContext)
                .sharedPrefHelper(mSharedPrefHelper)
                .signalManager(mSignalManager)
                .build();

        // Needs mSDKHelper built first, since the game id and SDK version are read from it.
        Logger.checkDebug(mSDKHelper.getGameId());
        Logger.SDK_VERSION = mSDKHelper.getSDKVersion();

        //Save the display metrics.
        DisplayHelper.saveMetrics(activity);

        mLifecycleHelper = new LifecycleHelper(mContext);
        mDebugWindow = new DebugWindow(activity, mSDKHelper.getGameId());
        
        // BeaconManager depends on the lifecycle helper, so mLifecycleHelper must be created
        // first.
        mBeaconManager = new BeaconManager(mLifecycleHelper);

        // Built after SDKHelper, VolleyMan, BeaconManager and the signal manager, because all four
        // are passed into it.
        mCampaignManager = new CampaignManager.Builder(mContext)
                .sdkHelper(mSDKHelper)
                .volleyMan(mVolleyMan)
                .beaconManager(mBeaconManager)
                .signalManager(mSignalManager)
                .build();

        mTrackerManager = new TrackerManager(mCampaignManager);

        // UiiManager is a singleton; init is run again each time a configuration is built.
        mUiiManager = UiiManager.getInstance();
        mUiiManager.init(activity.getApplicationContext(), mCampaignManager, mSharedPrefHelper);

        mFloatUnitManager = new FloatUnitManager(mCampaignManager, mLifecycleHelper);

        // Built last because it needs both the campaign manager and the tracker manager.
        mRefreshManager = new RefreshManager.Builder()
                .campaignManager(mCampaignManager)
                .trackerManager(mTrackerManager)
                .build();

        //Initialize crash reporter if allowed.
        if (enableErrorReport) {
            // The reporter is created and not kept; the constructor call is the only step here.
            new GGCrashReporter(mContext);
        }
    }

    /**
     * @return The manager for handling campaign refresh.
     */
    public RefreshManager getRefreshManager() {
        return mRefreshManager;
    }

    /**
     * Get the life cycle helper.
     * @return The Life cycle helper.
     */
    public LifecycleHelper getLifecycleHelper() {
        return mLifecycleHelper;
    }

    /**
     * Get Shared Preference helper.
     * @return The Shared Preference helper.
     */
    public SharedPrefHelper getSharedPrefHelper() {
        return mSharedPrefHelper;
    }

    /**
     * Get the SDK helper.
     * @return SDK helper.
     */
    public SDKHelper getSDKHelper() {
        return mSDKHelper;
    }

    /**
     * Get the campaign manager.
     * @return The campaign manager.
     */
    public CampaignManager getCampaignManager() {
        return mCampaignManager;
    }

    /**
     * Get the Beacon Manager.
     * @return The beacon manager.
     */
    public BeaconManager getBeaconManager() {
        return mBeaconManager;
    }

    /**
     * Get the Tracker Manager.
     * @return The Tracker manager.
     */
    public TrackerManager getTrackerManager() {
        return mTrackerManager;
    }

    /**
     * Get the VolleyMan.
     * @return The VolleyMan.
     */
    public VolleyMan getVolleyMan() {
        return mVolleyMan;
    }

    /**
     * Get the Uii Manager.
     * @return The Uii Manager.
     */
    public UiiManager getUiiManager() {
        return mUiiManager;
    }

    /**
     * Get the FloatUnit manager.
     * @return The FloatUnit manager.
     */
    public FloatUnitManager getFloatUnitManager() {
        return mFloatUnitManager;
    }

    /**
     * Get the application context.
     * @return The application context of the passed activity in the constructor.
     */
    public Context getContext() {
        return mContext;
    }
}
