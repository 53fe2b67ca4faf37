/*
 * Fires a campaign's impression trackers at most once per campaign through pathSupplied and
 * sendRequestFromHtml. It registers with CampaignManager as path listener, state listener and
 * tracker. pathSupplied counts float and native unit paths and fires once each unit type the
 * campaign has has been seen, while sendRequestFromHtml fires at once. isImpressionSent blocks
 * repeat firing from those two methods until onFound, onError or resetImpressionStatus clears it.
 * Each firing notifies ImpressionListeners first, then submits one TrackerRequest per impression
 * URL and records an analytics event.
 */
package com.greedygame.android.core.campaign;

import android.support.annotation.VisibleForTesting;

import com.greedygame.android.commons.utilities.Logger;
import com.greedygame.android.core.mediation.admob.GGAdmobInitializer;
import com.greedygame.android.core.network.requests.TrackerRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to handle the send impression request. Method is synchronized so that the Impression should
 * not registered twice
 */
public class TrackerManager implements CampaignImpressionListener, CampaignStateListener {

    public static final String TAG = "TrkrMgr";
    private List<ImpressionListener> mImpressionListeners;

    /**
     * Read and set inside synchronized methods, so a check and the following set cannot interleave
     * between those two callers.
     */
    private AtomicBoolean isImpressionSent = new AtomicBoolean();

    /**
     * Paths counted since the last reset; both are cleared together with the sent flag.
     */
    private int mFloatCount;
    private int mNativeCount;

    private CampaignManager mCampaignManager;

    /**
     * Constructor for the TrackerManager which takes in CampaignManager
     * @param campaignManager CampaignManager
     */
    public TrackerManager(CampaignManager campaignManager) {
        mImpressionListeners = new ArrayList<>();
        mCampaignManager = campaignManager;
        // campaignManager must be non-null, since it is used right away to register this object
        // three ways.
        mCampaignManager.setCampaignPathListener(this);
        mCampaignManager.addStateChangeListener(this);
        mCampaignManager.addTrackerManager(this);
    }

    @Override
    public synchronized void pathSupplied(String unitId) {
        Logger.d(TAG, "Path supplied by the campaign manager for unitId: " + unitId);
        // Once sent, later paths are neither counted nor fired.
        if (isImpressionSent.get()) {
            Logger.d(TAG, "Impression Tracker already fired or campaign state not, available");
        } else if (!isImpressionSent.get() && CampaignManager.tryAdmob && !CampaignManager.admobActive) {
            Logger.d(TAG, "Impression : Admob is geting initialized and not yet active so " +
                    "impression is not sent");
        } else {
            // getAsset must return an asset for this unitId; any type other than FLOAT is counted
            // as native.
            Asset.Type type = mCampaignManager.getAsset(unitId).getType();
            Campaign campaign = mCampaignManager.getCampaign();
            if (type == Asset.Type.FLOAT) {
                mFloatCount += 1;
            } else {
                mNativeCount += 1;
            }
            // Example: a campaign with both types gets a float path (float 1, native 0, nothing
            // sent) and then a native path (1, 1), which fires the impression.
            if (campaign.hasFloat() && campaign.hasNative()) {
                if (mFloatCount > 0 && mNativeCount > 0) {
                    sendImpressions();
                    isImpressionSent.set(true);
                }
            } else {
                // A campaign with one type fires on the first path counted; one with neither type
                // fires nothing here.
                if (campaign.hasFloat()) {
                    sendImpressions();
                    isImpressionSent.set(true);
                } else if (campaign.hasNative()) {
                    sendImpressions();
                    isImpressionSent.set(true);
                }
            }
        }
    }

    public boolean isImpressionFired(){
        return isImpressionSent.get();
    }

    @Override
    public synchronized void sendRequestFromHtml() {
        Logger.d(TAG, "Send impression request received via html hence sending the impression.");
        if (isImpressionSent.get()) {
            Logger.d(TAG, "Impression Tracker already fired");
        } else {
            sendImpressions(true);
            isImpressionSent.set(true);
        }
    }

    /**
     * Handle reset on campaign found, just in case path changes
     */
    @Override
    public void onFound() {
        // A newly found campaign starts with no impression sent and zero counts.
        resetImpressionStatus();
    }

    @Override
    public void onProceed() {

    }

    @Override
    public void onUnavailable() {

    }

    public void addImpressionListener(ImpressionListener impressionListener) {
        if (impressionListener != null) {
            mImpressionListeners.add(impressionListener);
        }
    }

    /**
     * When the campaign is available and it has neither float nor native units
     * @param campaignId Campaign Id
     */
    @Override
    public void onAvailable(String campaignId) {
            // A campaign without float or native units never fires through path counting, so its
            // impressions are sent as soon as it becomes available.
            Campaign campaign = CampaignManager.getInstance().getCampaign();
            if (!campaign.hasFloat() && !campaign.hasNative()) {
                sendImpressions();
            }
    }

    @Override
    public void onError(String message) {
        // Clearing on error lets the next campaign fire its own impression.
        resetImpressionStatus();
    }

    /**
     * Over a particular campaign, we only want one successful impression to be fired.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public void resetImpressionStatus() {
        // The counts are cleared with the flag so a previous campaign's paths cannot satisfy the
        // both-types check.
        isImpressionSent.set(false);
        mFloatCount = 0;
        mNativeCount = 0;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public void sendImpressions() {
        sendImpressions(false);
    }

    /**
     * With an empty impression list, listeners are still notified and the analytics event is still
     * recorded.
     */
    private void sendImpressions(boolean fromHtml) {
        // Inform the listeners
        for (ImpressionListener impressionListener : mImpressionListeners) {
            impressionListener.onImpressionFired();
        }

        List<String> impressionList = mCampaignManager.getCampaign().getImpressionList();
        for (String url : impressionList) {
            TrackerRequest trackerRequest = new TrackerRequest(url, fromHtml);
            trackerRequest.submit();
        }
        // Track in Mixpanel as onGGAdImpression for complete session.
        JSONObject props = new JSONObject();
        try {
            // A JSONException is only printed, and the event is still tracked with whatever
            // properties were set.
            props.put("sessionId", CampaignManager.getInstance().getSessionId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The analytics event is recorded only when a Mixpanel agent has been set up.
        if (GGAdmobInitializer.getMixpanelAgent() != null)
            GGAdmobInitializer.getMixpanelAgent().track("Admob-onGGAdImpression", props);
    }

    /**
     * Only notifies listeners; the sent flag and counts stay as they are.
     */
    void makeRecovery() {

        Logger.d(TAG, "Campaign stuck and not able to send the impression. " +
                "So freeing up the Refresh call");
        for (ImpressionListener impressionListener : mImpressionListeners) {
            impressionListener.onRecovery();
        }

    }

    /**
     * Listener for the accessing the impression fired event.
     */
    public interface ImpressionListener {
        /**
         * Each listener gets onImpressionFired before the tracker requests are submitted.
         */
        void onImpressionFired();

        void onRecovery();
    }

}
