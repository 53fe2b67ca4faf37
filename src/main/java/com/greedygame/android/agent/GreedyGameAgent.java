package com.greedygame.android.agent;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.greedygame.android.core.campaign.CampaignManager;
import com.greedygame.android.core.campaign.CampaignProgressListener;
import com.greedygame.android.core.campaign.CampaignStateListener;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Public entry point; each call is posted to the UI or main thread and forwarded to one shared
 * GreedyGameImpl.
 */
public class GreedyGameAgent {

    private static GreedyGameProxy mGreedyGame;
    /**
     * Guards creation of the static mGreedyGame, which all agent instances share.
     */
    private static Object lock = new Object();
    private static final String TAG = "GGAgent";
    public static final String MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN";
    private MixpanelAPI mixpanel;

    public  GreedyGameAgent() {
        // Synchronized so that two agents made at once still share a single GreedyGameImpl.
        synchronized (lock){
            //Create the shared implementation only once
            if (mGreedyGame == null){
                mGreedyGame = new GreedyGameImpl();
            }
        }
    }

    /**
     * Initialize SDK
     * @param activity if null, nothing is done.
     */
    public synchronized void init(final Activity activity){
        if (activity != null) {
            // Initialization runs on the UI thread, so init returns before the SDK is set up.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mGreedyGame.init(activity);
                    // Here mixpanel is set inside the posted task, so sendMixpanel does nothing
                    // until that task has run.
                    mixpanel = MixpanelAPI.getInstance(activity, MIXPANEL_TOKEN);
                }
            });
        }
    }

    /**
     * Initialize SDK
     * @param activity if null, nothing is done.
     * @param isCrashEnabled Flag for enabling crash reporting or not
     */
    public synchronized void init(final Activity activity, final boolean isCrashEnabled){
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mGreedyGame.init(activity, isCrashEnabled);
                    mixpanel = MixpanelAPI.getInstance(activity, MIXPANEL_TOKEN);
                }
            });
        }
    }

    /**
     * Initialise SDK
     * @param activity if null, nothing is done.
     * @param isCrashEnabled Flag for enabling crash reporting or not.
     * @param gameEngine Which Game engine this SDK is being integrated into.
     * @param engineVersion Version of the game engine.
     */
    public synchronized void init(final Activity activity, final boolean isCrashEnabled, final String gameEngine, final String engineVersion){
        if (activity != null) {
            // Unlike the two shorter overloads, mixpanel is set at once, before the UI-thread task
            // runs.
            mixpanel = MixpanelAPI.getInstance(activity, MIXPANEL_TOKEN);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null engine falls back to the overload that keeps the stored engine.
                    if (engineVersion == null && gameEngine != null){
                        mGreedyGame.init(activity, isCrashEnabled, gameEngine);
                    }else if (engineVersion != null && gameEngine != null){
                        mGreedyGame.init(activity, isCrashEnabled, gameEngine, engineVersion);
                    }else {
                        mGreedyGame.init(activity, isCrashEnabled);
                    }
                }
            });
        }
    }

    /**
     * Initialise SDK
     * @param activity if null, nothing is done.
     * @param isCrashEnabled Flag for enabling crash reporting or not.
     * @param gameEngine Which Game engine this SDK is being integrated into.
     */
    public synchronized void init(final Activity activity, final boolean isCrashEnabled, final String gameEngine){
        if (activity != null) {
            mixpanel = MixpanelAPI.getInstance(activity, MIXPANEL_TOKEN);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null engine falls back to the overload that keeps the engine stored in
                    // SDKHelper.
                    if (gameEngine != null){
                        mGreedyGame.init(activity, isCrashEnabled, gameEngine);
                    }else {
                        mGreedyGame.init(activity, isCrashEnabled);
                    }
                }
            });
        }
    }

    /**
     * Show Float Unit
     * @param activity Get the current activity
     * @param unitId Unit id of the float unit
     */
    public synchronized void showFloat(final Activity activity, final String unitId){
        // Posted to the main looper, so this works from any thread but happens later.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                mGreedyGame.showFloat(activity, unitId);
            }
        });
    }

    /**
     * Get the local file path of an asset
     * @param unitId Unit id of the float unit
     * @return Local file path of an asset
     */
    public synchronized String getPath(String unitId){
       // Runs on the calling thread; returns an empty string if the SDK is not initialized yet.
       return mGreedyGame.getPath(unitId);
    }

    /**
     * Get the SDK version
     * @return SDK Version
     */
    public String getSDKVersion(){
        return mGreedyGame.getSDKVersion();
    }

    /**
     * Remove a float unit
     * @param unitId Unit id of the float unit
     */
    public synchronized void removeFloat(final String unitId){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                mGreedyGame.removeFloat(unitId);
            }
        });
    }

    /**
     * Remove all float units
     */
    public synchronized void removeAllFloat(){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                mGreedyGame.removeAllFloat();
            }
        });
    }

    /**
     * Not synchronized, unlike showFloat; the call is still queued on the main thread.
     */
    public void showUII(final String unitID){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                mGreedyGame.showUII(unitID);
            }
        });
    }

    /**
     * Function to check if a campaign is available.
     *
     * @return if campaigns has been successfully downloaded and parsed.
     */
    public boolean isCampaignAvailable(){
        return mGreedyGame.isCampaignAvailable();
    }

    /**
     * Refresh the campaign on an event, on the main thread.
     */
    public void startEventRefresh(){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                mGreedyGame.startEventRefresh();
            }
        });
    }

    /**
     * Set the {@link com.greedygame.android.core.campaign.CampaignStateListener} for the GreedyGame SDK.
     * <br />
     * @param campaignStateListener The listener to set.
     */
    public void setCampaignStateListener(CampaignStateListener campaignStateListener){
        mGreedyGame.setCampaignStateListener(campaignStateListener);
    }

    /**
     * Remove {@link com.greedygame.android.core.campaign.CampaignStateListener} for the GreedyGame SDK.
     * <br />
     * @param campaignStateListener The listener to remove.
     */
    public void removeCampaignStateListener(CampaignStateListener campaignStateListener){
        mGreedyGame.removeCampaignStateListener(campaignStateListener);
    }

    /**
     * Set the {@link com.greedygame.android.core.campaign.CampaignProgressListener} for the GreedyGame SDK.
     * <br />
     * @param campaignProgressListener The listener to set.
     */
    public void setCampaignProgressListener(CampaignProgressListener campaignProgressListener){
        mGreedyGame.setCampaignProgressListener(campaignProgressListener);
    }

    /**
     * Remove {@link com.greedygame.android.core.campaign.CampaignProgressListener} for the GreedyGame SDK.
     * <br />
     * @param campaignProgressListener The listener to remove.
     */
    public void removeCampaignProgressListener(CampaignProgressListener campaignProgressListener){
        mGreedyGame.removeCampaignProgressListener(campaignProgressListener);
    }

    /**
     * Sends mixpanel event to mixpanel using Mixpanel SDK
     * @param event Event for tracking in mixpanel
     */
    public void sendMixpanel(String event){
        // Nothing is sent before an init overload has set mixpanel.
        if (mixpanel != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                // If the put fails, the event is still tracked, with an empty property object.
                jsonObject.put("sessionId", CampaignManager.getInstance().getSessionId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mixpanel.track(event, jsonObject);
        }
    }
}
