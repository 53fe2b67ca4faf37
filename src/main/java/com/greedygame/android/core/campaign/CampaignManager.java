/*
 * Runs one campaign request at a time. prepareCampaign sends an InitRequest; a usable response is
 * stored and each asset's creative is cached, and every successful download raises the progress
 * count until the full count makes the campaign available. A failed download or an empty response
 * makes it unavailable, and a request failure reports an error. Each outcome calls proceed, as
 * does the wait timer if it runs out first, and the mProceeded flag lets onProceed reach the
 * listeners at most once per request. Every event goes both to the registered state listeners and
 * to JavaProxy, whose UnsatisfiedLinkError is caught and logged.
 */
package com.greedygame.android.core.campaign;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.greedygame.android.JavaProxy;
import com.greedygame.android.R;
import com.greedygame.android.commons.SharedPrefHelper;
import com.greedygame.android.commons.utilities.Logger;
import com.greedygame.android.core.campaign.beacons.BeaconManager;
import com.greedygame.android.core.debugwindow.DebugWindow;
import com.greedygame.android.core.helper.SDKHelper;
import com.greedygame.android.core.mediation.admob.GGAdmobInitializer;
import com.greedygame.android.core.network.RequestConstants;
import com.greedygame.android.core.network.VolleyMan;
import com.greedygame.android.core.network.requests.InitListener;
import com.greedygame.android.core.network.requests.InitRequest;
import com.greedygame.android.core.reporting.signals.ISignalManager;
import com.greedygame.android.core.reporting.signals.SignalData;
import com.greedygame.android.core.reporting.signals.SignalValue;
import com.greedygame.android.core.reporting.signals.SignalsManager;
import com.greedygame.android.external.volley.VolleyError;

import org.json.JSONArray;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Asks the ad server for a campaign, caches its assets and tells the listeners how it goes: found,
 * progress, then available, unavailable or error, and always one proceed.
 */
public class CampaignManager {

    private static final String TAG = "CmpMngr";
    /**
     * Folder name handed to the AssetManager builder as its asset path.
     */
    private static final String ASSET_PATH = "gg_assets";

    /**
     * True while the current campaign asks for native ads through AdMob.
     */
    public static boolean tryAdmob = false;

    /**
     * True once that AdMob native ad has arrived.
     */
    public static boolean admobActive = false;

    /**
     * Set by each Builder.build(); null until the first build.
     */
    private static CampaignManager sInstance;

    private final Context mContext;
    private final ISignalManager mSignalManager;
    private final BeaconManager mBeaconManager;
    private final SharedPrefHelper mSharedPrefHelper;
    private final AssetManager mAssetManager;
    /**
     * Moves the wait timer's finish onto the main looper.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Copy-on-write lists let a listener add or remove listeners while an event is being sent
     * without a ConcurrentModificationException; each loop sees the list as it was when the loop
     * began.
     */
    private final List<CampaignStateListener> mStateListeners = new CopyOnWriteArrayList<>();
    private final List<CampaignProgressListener> mProgressListeners = new CopyOnWriteArrayList<>();
    /**
     * Unit id to the epoch ms when getPath last gave out a non-empty path for it.
     */
    private final Map<String, Long> mUnitShownTimes = new ConcurrentHashMap<>();
    private CampaignImpressionListener mPathListener;
    private TrackerManager mTrackerManager;
    private RefreshManager.SdkOnPreparedListener mSdkOnPreparedListener;

    /**
     * Null until a usable response arrives, and set back to null when the campaign becomes
     * unavailable.
     */
    private Campaign mCampaign;
    /**
     * True once every asset of mCampaign is downloaded; getPath returns "" until then, and
     * download callbacks are ignored after it.
     */
    private boolean mAvailable;
    /**
     * Reset by prepareCampaign and set by proceed, so each request proceeds at most once.
     */
    private boolean mProceeded;
    /**
     * Successful downloads of the current campaign; reset to 0 with each new campaign.
     */
    private int mDownloaded;
    /**
     * Starts as ""; each new campaign's id is moved into PREVIOUS_SESSION_ID before it is
     * replaced.
     */
    private String mSessionId = "";

    private final AssetManager.DownloadListener mDownloadListener = new AssetManager.DownloadListener() {
        @Override
        public void onDownloadSuccess(String url, String unitId) {
            // Drops callbacks that arrive after the campaign was cleared or already became
            // available, and callbacks for units the current campaign does not have.
            if (mCampaign == null || mAvailable || mCampaign.getAssetFor(unitId) == null) {
                return;
            }
            mDownloaded++;
            int total = mCampaign.getAssetsList().size();
            // Integer percent, e.g. the 2nd of 3 downloads gives 2 * 100 / 3 = 66 and the 3rd
            // gives 100; total is never 0 because onCampaignResponse rejects campaigns without
            // assets.
            int progress = mDownloaded * 100 / total;
            for (CampaignProgressListener listener : mProgressListeners) {
                listener.onProgress(progress);
            }
            try {
                JavaProxy.onProgress(progress);
            } catch (UnsatisfiedLinkError e) {
                Logger.d(TAG, "onProgress method not available.", e);
            }
            // Reaching the asset count ends the download phase; the mAvailable guard above keeps
            // any later callback from counting.
            if (mDownloaded >= total) {
                onCampaignAvailable();
            }
        }

        @Override
        public void onDownloadError(String url, String unitId, String error) {
            if (mCampaign == null || mAvailable || mCampaign.getAssetFor(unitId) == null) {
                return;
            }
            Logger.d(TAG, "[ERROR] Download failed for unit " + unitId + ": " + error);
            mSignalManager.onSignal(RequestConstants.Signals.UNIT_DOWNLOAD_FAILED,
                    new SignalData(RequestConstants.UNIT_ID, SignalValue.create(unitId)),
                    new SignalData(RequestConstants.ERROR, SignalValue.create(error)));
            // One failed asset drops the whole campaign; once mCampaign is null, later download
            // callbacks for it are ignored by the guard.
            onCampaignUnavailable();
        }
    };

    private final CountDownListener mWaitListener = new CountDownListener() {
        @Override
        public void onFinished() {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Does nothing if the campaign became available or the request already
                    // proceeded. Otherwise the game goes on now, the downloads keep running, and a
                    // later onCampaignAvailable still reports available, though its proceed call
                    // then does nothing.
                    if (!mAvailable && !mProceeded) {
                        Logger.d(TAG, "Campaign wait ran out before the campaign was available");
                        proceed();
                        // Null unless addTrackerManager was called.
                        if (mTrackerManager != null) {
                            mTrackerManager.makeRecovery();
                        }
                    }
                }
            });
        }

        @Override
        public void onPaused() {
        }

        @Override
        public void onResumed() {
        }
    };

    private CampaignManager(Builder builder) {
        mContext = builder.mContext;
        mSignalManager = builder.mSignalManager;
        mBeaconManager = builder.mBeaconManager;
        mSharedPrefHelper = builder.mSDKHelper.getSharedPrefHelper();
        mAssetManager = new AssetManager.Builder().volleyMan(builder.mVolleyMan).assetPath(ASSET_PATH).build();
        // The beacon manager is registered as the first state listener, so it hears every campaign
        // event before listeners added later.
        addStateChangeListener(mBeaconManager);
    }

    /**
     * @return the manager that the last {@link Builder#build()} made
     */
    public static CampaignManager getInstance() {
        return sInstance;
    }

    /**
     * Tells the prepared listener, then asks the ad server for a campaign.
     */
    public void prepareCampaign() {
        if (mSdkOnPreparedListener != null) {
            // The prepared listener is told before the request goes out.
            mSdkOnPreparedListener.onPrepared();
        }
        // mCampaign and mAvailable are left as they are here, so hasCampaign and getPath keep
        // serving the previous campaign until the new response or failure arrives.
        mProceeded = false;
        new InitRequest(new InitListener() {
            @Override
            public void onSuccess(String response) {
                onCampaignResponse(new Campaign(response));
            }

            @Override
            public void onError(VolleyError error) {
                onCampaignError(error.toString());
            }
        }).submit();
    }

    private void onCampaignResponse(Campaign campaign) {
        // A response with an empty id or no assets counts as unavailable, not as an error.
        if (TextUtils.isEmpty(campaign.getId()) || campaign.getAssetsList().isEmpty()) {
            Logger.d(TAG, "No usable campaign in the response. Failed asset: " + campaign.getFailedAsset());
            onCampaignUnavailable();
            return;
        }
        mCampaign = campaign;
        mAvailable = false;
        mDownloaded = 0;
        // The previous campaign's session id is recorded before mSessionId is overwritten below.
        if (!TextUtils.isEmpty(mSessionId)) {
            mSignalManager.addProperty(SignalsManager.Property.PREVIOUS_SESSION_ID, SignalValue.create(mSessionId));
        }
        mSessionId = campaign.getSessionId();
        mSignalManager.addProperty(SignalsManager.Property.SESSION_ID, SignalValue.create(mSessionId));
        mSignalManager.addProperty(SignalsManager.Property.CAMPAIGN_ID, SignalValue.create(campaign.getId()));
        mSignalManager.addProperty(SignalsManager.Property.CAMPAIGN_FOUND_TIMESTAMP, SignalValue.create(System.currentTimeMillis()));
        mSharedPrefHelper.putString(Campaign.RANDOM, mSessionId);
        mSharedPrefHelper.putString(RequestConstants.CAMPAIGN_ID, campaign.getId());

        // tryAdmob follows each campaign's flag, and admobActive starts false until that
        // campaign's AdMob ad arrives.
        tryAdmob = campaign.admobMediation;
        admobActive = false;
        if (tryAdmob) {
            GGAdmobInitializer.init(mContext);
        }

        DebugWindow.log(mContext.getString(R.string.campaign_found) + ": " + campaign.getId());
        for (CampaignStateListener listener : mStateListeners) {
            listener.onFound();
        }
        try {
            JavaProxy.onFound();
        } catch (UnsatisfiedLinkError e) {
            Logger.d(TAG, "onFound method not available.", e);
        }

        // The wait is started before any download begins, so its time covers the whole download;
        // mWaitListener handles the case where it runs out.
        WaitManager.getInstance().startWait(campaign.getWaitTime(), mWaitListener);
        for (Asset asset : campaign.getAssetsList()) {
            // Each creative is cached under its URL, and the unit id comes back in the download
            // callbacks, where it is used to check that the unit belongs to the current campaign.
            mAssetManager.cache(asset.getUnitData().getCreativeUrl().toString(), asset.getUnitData().getId(), mDownloadListener);
        }
    }

    private void onCampaignAvailable() {
        // Set before any listener is told, so a listener that calls getPath from onAvailable
        // already gets a path.
        mAvailable = true;
        mSignalManager.addProperty(SignalsManager.Property.CAMPAIGN_AVAILABLE_TIMESTAMP, SignalValue.create(System.currentTimeMillis()));
        JSONArray beacons = mCampaign.getBeaconArray();
        // A null or empty beacon array counts as no beacons.
        if (beacons != null && beacons.length() > 0) {
            mBeaconManager.onBeaconAvailable(beacons);
        } else {
            mBeaconManager.onBeaconNotAvailable();
        }
        String campaignId = mCampaign.getId();
        DebugWindow.log(mContext.getString(R.string.campaign_available) + ": " + campaignId);
        for (CampaignStateListener listener : mStateListeners) {
            listener.onAvailable(campaignId);
        }
        try {
            JavaProxy.onAvailable(campaignId);
        } catch (UnsatisfiedLinkError e) {
            Logger.d(TAG, "onAvailable method not available.", e);
        }
        mSignalManager.onSignal(RequestConstants.Signals.CAMPAIGN_AVAILABLE);
        // proceed comes last, so listeners always receive onAvailable before onProceed.
        proceed();
    }

    private void onCampaignUnavailable() {
        // admobActive is left unchanged here; only tryAdmob is cleared.
        mCampaign = null;
        mAvailable = false;
        tryAdmob = false;
        DebugWindow.log(mContext.getString(R.string.campaign_unavailable));
        for (CampaignStateListener listener : mStateListeners) {
            listener.onUnavailable();
        }
        try {
            JavaProxy.onUnavailable();
        } catch (UnsatisfiedLinkError e) {
            Logger.d(TAG, "onUnavailable method not available.", e);
        }
        mSignalManager.onSignal(RequestConstants.Signals.CAMPAIGN_UNAVAILABLE);
        proceed();
    }

    /**
     * Unlike the unavailable case, mCampaign and mAvailable keep their values after an error.
     */
    private void onCampaignError(String message) {
        DebugWindow.log(mContext.getString(R.string.campaign_error) + ": " + message);
        for (CampaignStateListener listener : mStateListeners) {
            listener.onError(message);
        }
        try {
            JavaProxy.onError(message);
        } catch (UnsatisfiedLinkError e) {
            Logger.d(TAG, "onError method not available.", e);
        }
        mSignalManager.onSignal(RequestConstants.Signals.CAMPAIGN_ERROR,
                new SignalData(RequestConstants.ERROR, SignalValue.create(message)));
        proceed();
    }

    /**
     * Lets the game go on, once per campaign request.
     */
    private void proceed() {
        if (mProceeded) {
            return;
        }
        mProceeded = true;
        for (CampaignStateListener listener : mStateListeners) {
            listener.onProceed();
        }
        try {
            JavaProxy.onProceed();
        } catch (UnsatisfiedLinkError e) {
            Logger.d(TAG, "onProceed method not available.", e);
        }
        mSignalManager.onSignal(RequestConstants.Signals.CAMPAIGN_PROCEED);
    }

    /**
     * @return true when a campaign's assets are all in
     */
    public boolean hasCampaign() {
        return mAvailable;
    }

    public Campaign getCampaign() {
        return mCampaign;
    }

    /**
     * @return the asset of the unit in the current campaign, or null
     */
    public Asset getAsset(String unitId) {
        return mCampaign == null ? null : mCampaign.getAssetFor(unitId);
    }

    /**
     * Gives the local file of the unit's creative and records that the unit is shown.
     *
     * @return the file's absolute path, or "" when the unit has none
     */
    public String getPath(String unitId) {
        Asset asset = getAsset(unitId);
        // A unit of the current campaign still gets "" until all of the campaign's assets are
        // downloaded.
        if (!mAvailable || asset == null) {
            return "";
        }
        String path = mAssetManager.getCachedPath(asset.getUnitData().getCreativeUrl().toString()).toString();
        // Only a non-empty path counts as the unit being shown, which records the time and tells
        // the path listener.
        if (!TextUtils.isEmpty(path)) {
            mUnitShownTimes.put(unitId, System.currentTimeMillis());
            if (mPathListener != null) {
                mPathListener.pathSupplied(unitId);
            }
        }
        return path;
    }

    /**
     * Passes an impression that a page reports on to the impression tracker.
     */
    public void sendRequestFromHtml() {
        if (mPathListener != null) {
            mPathListener.sendRequestFromHtml();
        }
    }

    /**
     * @return the session id of the last campaign found, or ""
     */
    public String getSessionId() {
        return mSessionId;
    }

    /**
     * @return the id of the current campaign, or ""
     */
    public String getActiveCampaignId() {
        return mCampaign == null ? "" : mCampaign.getId();
    }

    /**
     * @return when the unit's path was last given out, in epoch ms, or 0
     */
    public long getUnitShownTime(String unitId) {
        Long time = mUnitShownTimes.get(unitId);
        // A unit whose path was never given out returns 0.
        return time == null ? 0 : time;
    }

    public void addStateChangeListener(CampaignStateListener listener) {
        // Null and duplicate listeners are ignored, so each listener is told once per event.
        if (listener != null && !mStateListeners.contains(listener)) {
            mStateListeners.add(listener);
        }
    }

    public void removeStateChangeListener(CampaignStateListener listener) {
        mStateListeners.remove(listener);
    }

    public void addProgressListener(CampaignProgressListener listener) {
        if (listener != null && !mProgressListeners.contains(listener)) {
            mProgressListeners.add(listener);
        }
    }

    public void removeProgressListener(CampaignProgressListener listener) {
        mProgressListeners.remove(listener);
    }

    /**
     * Each of these setters fills a single slot, and a later call replaces the earlier listener or
     * tracker.
     */
    void setCampaignPathListener(CampaignImpressionListener listener) {
        mPathListener = listener;
    }

    void addTrackerManager(TrackerManager trackerManager) {
        mTrackerManager = trackerManager;
    }

    void setSdkOnPreparedListener(RefreshManager.SdkOnPreparedListener listener) {
        mSdkOnPreparedListener = listener;
    }

    public static class Builder {
        private final Context mContext;
        private SDKHelper mSDKHelper;
        private VolleyMan mVolleyMan;
        private BeaconManager mBeaconManager;
        private ISignalManager mSignalManager;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder sdkHelper(SDKHelper sdkHelper) {
            mSDKHelper = sdkHelper;
            return this;
        }

        public Builder volleyMan(VolleyMan volleyMan) {
            mVolleyMan = volleyMan;
            return this;
        }

        public Builder beaconManager(BeaconManager beaconManager) {
            mBeaconManager = beaconManager;
            return this;
        }

        public Builder signalManager(ISignalManager signalManager) {
            mSignalManager = signalManager;
            return this;
        }

        /**
         * @return the manager, which {@link #getInstance()} returns from now on
         */
        public CampaignManager build() {
            // Each build makes a fresh manager and replaces the previous instance.
            sInstance = new CampaignManager(this);
            return sInstance;
        }
    }
}
