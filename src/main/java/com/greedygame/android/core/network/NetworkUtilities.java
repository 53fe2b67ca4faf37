package com.greedygame.android.core.network;

import android.net.Uri;
import android.text.TextUtils;

import com.greedygame.android.core.campaign.CampaignManager;
import com.greedygame.android.core.helper.SDKHelper;


public class NetworkUtilities {

    private static final String TAG = "NetUtil";

    /**
     * Set the default request headers to the RequestHeaders object passed.
     * @param headers Request Headers to be populated
     */
    public static void setDefaultHeaders(RequestHeaders headers) {
        // A null headers object is ignored. Every value goes through RequestHeaders.set, which
        // drops empty values, so a missing identifier adds no header rather than an empty one.
        if (headers != null) {
            headers.set(RequestConstants.ADVERTISER_ID, getParams(RequestConstants.ADVERTISER_ID));
            headers.set(RequestConstants.AI5, getParams(RequestConstants.AI5));
            headers.set(RequestConstants.ANDROID_ID, getParams(RequestConstants.ANDROID_ID));
            headers.set(RequestConstants.DEVICE_ID, getParams(RequestConstants.DEVICE_ID));
            headers.set(RequestConstants.UUID, getParams(RequestConstants.UUID));
            headers.set(RequestConstants.APP_VERSION, getParams(RequestConstants.APP_VERSION));
            headers.set(RequestConstants.SDK_V, SDKHelper.getInstance().getSDKVersion());
            headers.set(RequestConstants.SDK_N, SDKHelper.getInstance().getValue(RequestConstants.SDK_N));
            headers.set(RequestConstants.USER_PROPERTY, System.getProperty(RequestConstants.PROPERTY));
            headers.set(RequestConstants.ACCEPT, RequestConstants.CONTENT_VALUE);
            headers.set(RequestConstants.GAME_ENGINE, SDKHelper.gameEngine);
            if (!TextUtils.isEmpty(CampaignManager.getInstance().getSessionId())) {
                headers.set("random", CampaignManager.getInstance().getSessionId());
            }
        }
    }

    /**
     * Get values for the keys provided from values provided from SDKHelper and other default sources
     * @param key Identification key for the value to search for.
     * @return The value found matching the key.
     */
    public static String getParams(String key) {
        if (!TextUtils.isEmpty(key)) {
            String value = SDKHelper.getInstance().getValue(key);
            if (!TextUtils.isEmpty(value)) {
                return value;
            } else {
                // Reached only when SDKHelper has no value for the key. "random" and REQUEST_ID
                // both fall back to the session id, CAMPAIGN_ID falls back to the active campaign
                // id, and any other key yields "".
                switch (key) {
                    case "random":
                        return CampaignManager.getInstance().getSessionId();
                    case RequestConstants.REQUEST_ID:
                        return CampaignManager.getInstance().getSessionId();
                    case RequestConstants.CAMPAIGN_ID:
                        return CampaignManager.getInstance().getActiveCampaignId();
                    default:
                        break;
                }
                return "";
            }
        }
        // An empty or null key yields "" rather than null.
        return "";
    }

    /**
     * Append query parameter based on a key passed.
     * @param uri Uri that was created before appending parameters
     * @param appendString key of the query parameter to append to the uri.
     * @return Updated URI with query parameter appended
     */
    public static Uri appendQuery(Uri uri, String appendString) {
        String params = getParams(appendString);
        // The key doubles as the query parameter name, and it is appended only when a value
        // exists. For example, "campaign_id" with value "c1" adds ?campaign_id=c1; with no value
        // the uri comes back unchanged.
        if (!TextUtils.isEmpty(params)) {
            return uri.buildUpon().appendQueryParameter(appendString,
                    params).build();
        }
        return uri;
    }

}
