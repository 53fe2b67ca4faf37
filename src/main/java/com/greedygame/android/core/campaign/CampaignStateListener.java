package com.greedygame.android.core.campaign;

/**
 * interface for notifying result of campaign fetch
 */
public interface CampaignStateListener {
    /**
     * Implementations receive a campaign id here.
     */
    void onAvailable(String unitId);

    void onUnavailable();

    void onError(String message);

    void onFound();

    /**
     * Signals that the flow may continue.
     */
    void onProceed();


}
