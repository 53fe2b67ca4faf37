/*
 * Package-private callbacks: one receives a path string, the other takes no arguments.
 */
package com.greedygame.android.core.campaign;

interface CampaignImpressionListener {
    void pathSupplied(String path);

    void sendRequestFromHtml();

}
