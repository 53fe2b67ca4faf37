package com.greedygame.android.core.campaign;

/**
 * Told how far the download of a campaign's assets has come.
 */
public interface CampaignProgressListener {

    /**
     * @param progress the share of the campaign's assets downloaded, in percent
     */
    void onProgress(int progress);
}
