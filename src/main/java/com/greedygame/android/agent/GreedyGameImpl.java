/*
 * Starts the SDK once per instance and routes later calls to the managers held by the built
 * GreedyConfiguration. The four-argument init stores the engine values, checks the platform level,
 * Play services and the IMA class, and only then builds the configuration and asks SDKHelper to
 * prepare, with this object as the PreparationListener whose onPrepared starts campaign
 * preparation. Listeners set before init are kept in fields and registered with the
 * CampaignManager once it exists. Every other call checks mGreedyConfiguration for null first,
 * logging an error or returning an empty or false value until init has succeeded.
 */
package com.greedygame.android.agent;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.greedygame.android.JavaProxy;
import com.greedygame.android.commons.DisplayHelper;
import com.greedygame.android.commons.utilities.Logger;
import com.greedygame.android.core.campaign.CampaignProgressListener;
import com.greedygame.android.core.campaign.CampaignStateListener;
import com.greedygame.android.core.campaign.RefreshManager;
import com.greedygame.android.core.debugwindow.DebugWindow;
import com.greedygame.android.core.helper.SDKHelper;
import com.greedygame.android.core.helper.play.PlayHelper;
import com.greedygame.android.core.network.RequestConstants;
import com.greedygame.android.core.network.VolleyMan;
import com.greedygame.android.core.reporting.signals.SignalData;
import com.greedygame.android.core.reporting.signals.SignalValue;
import com.greedygame.android.core.reporting.signals.SignalsManager;

import java.lang.ref.WeakReference;

public class GreedyGameImpl implements GreedyGameProxy, SDKHelper.PreparationListener {

    private final static String TAG = "GreImpl";
    public final static String EXPOSED_PREF_NAME = "GreedyGameExposed";
    private GreedyConfiguration mGreedyConfiguration;
    /**
     * Written only on the first successful setup and read by startEventRefresh to save display
     * metrics again before a refresh.
     */
    private WeakReference<Activity> mActivityWeakReference;

    private CampaignStateListener mCampaignStateListener;
    private CampaignProgressListener mCampaignProgressListener;

    /**
     * Looked up by name at init; if the class is not on the classpath, init stops before anything
     * is built.
     */
    private static final String IMA_SDK_CLASS_REFERENCE = "com.google.ads.interactivemedia.v3.api.ImaSdkFactory";

    @Override
    public void init(@NonNull Activity activity) {
        //Use the currently stored game engine and engine version
        init(activity, true, SDKHelper.gameEngine, SDKHelper.engineVersion);
    }

    @Override
    public void init(@NonNull Activity activity, boolean isCrashEnabled) {
        //Use the currently stored game engine and engine version
        init(activity, isCrashEnabled, SDKHelper.gameEngine, SDKHelper.engineVersion);
    }

    @Override
    public void init(@NonNull Activity activity, boolean isCrashEnabled, String gameEngine) {
        //Use the currently stored engine version
        init(activity, isCrashEnabled, gameEngine, SDKHelper.engineVersion);
    }

    @Override
    public void init(Activity activity, boolean isCrashEnabled, String gameEngine, String engineVersion) {
        // These static values are written before any check, so they are kept even when setup
        // fails, and the shorter init overloads pass them back in on the next call.
        SDKHelper.gameEngine = gameEngine;
        SDKHelper.engineVersion = engineVersion;
        //Check if the android SDK version is 14 or more before initializing
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            String error = "GreedyGame SDK cannot be initialized with an android SDK version " +
                    "less than 14.";
            Logger.e(TAG, error + " Current version is " + Build.VERSION.SDK_INT);

            //Cancel the listeners if any
            if (mCampaignStateListener != null) {
                // On this path mGreedyConfiguration has never been built, so the removal below
                // only clears the stored field and the listener hears onProceed then onError just
                // once.
                mCampaignStateListener.onProceed();
                mCampaignStateListener.onError(error);
                removeCampaignStateListener(mCampaignStateListener);
            }

            // VolleyMan is initialized even on failure, so that the error signal below can be sent.
            VolleyMan.getInstance().init(activity.getApplicationContext());


            //Report the error message as a signal
            SignalData signal = new SignalData("error", SignalValue.create(error));
            // The signal is sent through the VolleyMan set up just above, which is why that init
            // comes first here.
            SignalsManager.getInstance().onSignal(RequestConstants.Signals.CAMPAIGN_ERROR ,signal);

            //Report the error through JavaProxy as well
            try {
                JavaProxy.onError(error);
            } catch (UnsatisfiedLinkError ex) {
                   Logger.e(TAG, "onError method not available.\n" + ex.getLocalizedMessage());
            }
        } else if (!PlayHelper.isPlayServicesAvailable(activity.getApplicationContext())) {
            //if play services are not available. Refuse to load SDK
            Logger.e(TAG, "Play services not available or not integrated properly");
        } else {
            //Check if IMA SDK is integrated properly
            try {
                Class.forName(IMA_SDK_CLASS_REFERENCE);
            } catch (ClassNotFoundException e) {
                Logger.e(TAG, "GreedyGame SDK cannot run without IMA SDK. " +
                        "Please add the following gradle dependency to your project to enable GreedyGame: " +
                        "compile 'com.google.ads.interactivemedia.v3:interactivemedia:3.5.2'");
                return;
            }

            // A repeat init builds nothing again: the new activity and crash flag are not used,
            // and only a refresh is started, which RefreshManager may still refuse.
            if (mGreedyConfiguration != null) {
                Logger.i(TAG, "GreedyGame Already initialized. Calling startEventRefresh to refresh " +
                        "campaign.");
                startEventRefresh();
            } else {
                // Taken before the configuration is built, so the INIT_TIMESTAMP property includes
                // the time spent setting up every manager.
                long startTime = System.currentTimeMillis();
                //Weak reference is saved so that the activity can be garbage collected
                mActivityWeakReference = new WeakReference<Activity>(activity);
                //Make the initialization configuration
                mGreedyConfiguration = new GreedyConfigurationFactory()
                        .with(activity)
                        .isCrashEnabled(isCrashEnabled)
                        .create();
                //Store the initTimeStamp for other calculation
                SignalsManager.getInstance()
                        .addProperty(SignalsManager.Property.INIT_TIMESTAMP,
                                SignalValue.create(startTime));

                //Register the campaign listeners set before initialization.

                setCampaignStateListener(mCampaignStateListener);
                // Re-setting each stored listener first removes it and clears the field, then
                // stores it again and adds it to the new CampaignManager; for listener L set
                // before init, the field goes L, null, L and the manager ends with L added once.
                setCampaignProgressListener(mCampaignProgressListener);


                String gId = mGreedyConfiguration.getSDKHelper().getGameId();
                // With no game id the configuration stays built but prepareSDK is never called, so
                // a later init takes the refresh path instead of setting up again.
                if (TextUtils.isEmpty(gId)){
                    Logger.e(TAG, "GreedyGame SDK cannot work without the GameId. " +
                            "Please provide the Game id as greedygame_profile in strings.xml");
                } else {
                    // SDKHelper calls back onPrepared on this object, which starts
                    // prepareCampaign; the same call is made again by startEventRefresh.
                    mGreedyConfiguration.getSDKHelper().prepareSDK(this);
                    Logger.i(TAG, "Initializing GreedyGameAgent with Game id: " + gId + " with SDK Version: " + SDKHelper.getInstance().getSDKVersion());
                }
            }
        }
    }

    @Override
    public void showFloat(Activity activity, String unitId) {
        Logger.i(TAG, "Show Float unit: " + unitId);
        if (mGreedyConfiguration != null) {
            DebugWindow.log("Show Float: " + unitId);
            mGreedyConfiguration.getFloatUnitManager().show(activity, unitId);
        } else {
            Logger.e(TAG, "GreedyGame SDK has to be initialized before calling show float ");
        }
    }

    @Override
    public void removeFloat(String unitId) {
        Logger.i(TAG, "Remove Float unit: " + unitId);
        if (mGreedyConfiguration != null) {
            DebugWindow.log("Remove Float: " + unitId);
            mGreedyConfiguration.getFloatUnitManager().remove(unitId);
        } else {
            Logger.e(TAG, "GreedyGame SDK has to be initialized before " +
                    "calling remove float");
        }
    }

    @Override
    public void removeAllFloat() {
        Logger.i(TAG, "Remove All Float unit");
        if (mGreedyConfiguration != null) {
            DebugWindow.log("Remove All Float");
            mGreedyConfiguration.getFloatUnitManager().removeAll();
        } else {
            Logger.e(TAG, "GreedyGame SDK has to be initialized before " +
                    "calling remove all float");
        }
    }

    @Override
    public void showUII(String unitID) {
        Logger.i(TAG, "Show Uii: " + unitID);

        if (mGreedyConfiguration != null) {
            DebugWindow.log("Show UII: " + unitID);
            mGreedyConfiguration.getUiiManager().show(unitID);
        } else {
            Logger.e(TAG, "GreedyGame SDK has to be initialized before " +
                    "calling show UII");
        }
    }

    @Override
    public String getPath(String unitID) {
        Logger.i(TAG, "GetPath for unit: " + unitID);
        // Before a successful init this gives an empty string rather than a path, so callers
        // cannot tell a missing unit from an SDK that is not set up.
        if (mGreedyConfiguration == null)
            return "";
        DebugWindow.log(unitID + " path requested");
        return mGreedyConfiguration.getCampaignManager().getPath(unitID);
    }

    @Override
    public String getSDKVersion() {
        Logger.i(TAG, "Get SDk Version");
        if (mGreedyConfiguration == null)
            return "";
        else
            return mGreedyConfiguration.getSDKHelper().getSDKVersion();
    }


    @Override
    public void onPrepared() {
        // Only reached through prepareSDK, which is called only after mGreedyConfiguration has
        // been assigned.
        mGreedyConfiguration.getCampaignManager().prepareCampaign();
    }


    @Override
    public boolean isCampaignAvailable() {
        // The null check short-circuits, so false is returned before init without touching the
        // CampaignManager.
        boolean campaignAvailable = mGreedyConfiguration != null && mGreedyConfiguration.getCampaignManager().hasCampaign();
        Logger.i(TAG, "Is campaign available: " + campaignAvailable);
        return campaignAvailable;
    }

    @Override
    public void setCampaignStateListener(CampaignStateListener campaignStateListener) {
        Logger.i(TAG, "Set Campaign state listener");
        // The listener set before is replaced, not kept beside the new one.
        removeCampaignStateListener(mCampaignStateListener);
        this.mCampaignStateListener = campaignStateListener;
        if (mGreedyConfiguration != null) {
            mGreedyConfiguration.getCampaignManager().addStateChangeListener(campaignStateListener);
        }
    }

    @Override
    public void removeCampaignStateListener(CampaignStateListener campaignStateListener) {
        Logger.i(TAG, "Remove Campaign state listener");
        // The field is cleared only when it holds this same object, but the CampaignManager is
        // asked to remove the given listener either way.
        if (this.mCampaignStateListener == campaignStateListener) {
            this.mCampaignStateListener = null;
        }
        if (mGreedyConfiguration != null) {
            mGreedyConfiguration.getCampaignManager().removeStateChangeListener(campaignStateListener);
        }
    }

    @Override
    public void setCampaignProgressListener(CampaignProgressListener campaignProgressListener) {
        Logger.i(TAG, "Set Campaign Progress listener");
        // Same replace-one-listener rule as for the state listener.
        removeCampaignProgressListener(mCampaignProgressListener);
        this.mCampaignProgressListener = campaignProgressListener;
        if (mGreedyConfiguration != null) {
            mGreedyConfiguration.getCampaignManager().addProgressListener(campaignProgressListener);
        }
    }

    @Override
    public void removeCampaignProgressListener(CampaignProgressListener campaignProgressListener) {
        Logger.i(TAG, "Remove Campaign Progress listener");
        if (this.mCampaignProgressListener == campaignProgressListener) {
            this.mCampaignProgressListener = null;
        }
        if (mGreedyConfiguration != null) {
            mGreedyConfiguration.getCampaignManager().removeProgressListener(campaignProgressListener);
        }
    }

    @Override
    public void startEventRefresh() {

        Logger.i(TAG, "Refresh initiated by event");

        if (mGreedyConfiguration == null) {
            Logger.e(TAG, "GreedyGameAgent has to be initialized before calling refresh");
        } else {
            RefreshManager refreshManager = mGreedyConfiguration.getRefreshManager();
            // When RefreshManager refuses, nothing is prepared and the call is only logged, so
            // callers must retry later themselves.
            if (refreshManager.canRefresh()) {
                long startTime = System.currentTimeMillis();
                // The timestamp is reset so that signals from this refresh are measured from the
                // refresh, not from the first init.
                SignalsManager.getInstance()
                        .addProperty(SignalsManager.Property.INIT_TIMESTAMP,
                                SignalValue.create(startTime));
                if (mActivityWeakReference != null) {
                    // The activity may have been collected since init, in which case get() hands
                    // null to saveMetrics.
                    DisplayHelper.saveMetrics(mActivityWeakReference.get());
                }
                mGreedyConfiguration.getSDKHelper().prepareSDK(this);
            } else {
                DebugWindow.log("Called refresh too early");
                Logger.i(TAG, "GreedyGameAgent not yet ready for refresh");
            }
        }
    }
}
