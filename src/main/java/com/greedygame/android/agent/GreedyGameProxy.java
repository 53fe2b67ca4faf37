/*
 * Defines the calls that GreedyGameAgent forwards, so it can hold GreedyGameImpl behind this type.
 */
package com.greedygame.android.agent;

import android.app.Activity;

import com.greedygame.android.core.campaign.CampaignProgressListener;
import com.greedygame.android.core.campaign.CampaignStateListener;

public interface GreedyGameProxy {
    void init(Activity activity);
    void init(Activity activity, boolean isCrashEnabled);
    void init(Activity activity, boolean isCrashEnabled, String gameEngine);
    /**
     * In GreedyGameImpl the three shorter init overloads fill their missing arguments from
     * SDKHelper and end here.
     */
    void init(Activity activity, boolean isCrashEnabled, String gameEngine, String engineVersion);
    void showFloat(Activity activity, String unitId);
    void removeFloat(String unitId);
    void removeAllFloat();
    void showUII(String unitID);
    String getPath(String unitID);
    String getSDKVersion();
    boolean isCampaignAvailable();
    void startEventRefresh();
    void setCampaignStateListener(CampaignStateListener campaignStateListener);
    void removeCampaignStateListener(CampaignStateListener campaignStateListener);
    void setCampaignProgressListener(CampaignProgressListener campaignProgressListener);
    void removeCampaignProgressListener(CampaignProgressListener campaignProgressListener);
}
