/*
 * Fires a GET at a tracking URL given by the caller, at IMMEDIATE priority, with the supplied
 * headers cleared and at most one retry. Success is only logged.
 */
package com.greedygame.android.core.network.requests;

import android.net.Uri;

import com.greedygame.android.commons.utilities.Logger;
import com.greedygame.android.core.network.NetworkUtilities;
import com.greedygame.android.core.network.RequestHeaders;
import com.greedygame.android.external.volley.DefaultRetryPolicy;
import com.greedygame.android.external.volley.Request;
import com.greedygame.android.external.volley.RetryPolicy;
import com.greedygame.android.external.volley.VolleyError;

public class TrackerRequest extends ApiRequest {


    private static final String TAG = "TrkRqst";
    private static final float RETRY_FACTOR = 0f;
    private static final int   REQ_EXPIRY_MS = 30 * 1000;
    private static final int RETRY_ATTEMPTS = 1;
    private String mUrl;
    private boolean isFromHtml=false;
    public TrackerRequest(String url,boolean isHtml) {
        mUrl = url;
        isFromHtml=isHtml;
    }

    @Override
    public Request.Priority getRequestPriority() {
        return Request.Priority.IMMEDIATE;
    }

    @Override
    public Uri getUri() {
        // The URL is parsed again on every call and mUrl never changes, so isrc is added once to
        // each returned URI, even if getUri runs several times.
        Uri newUrl = Uri.parse(mUrl);
        if(isFromHtml) {
            newUrl = NetworkUtilities.appendQuery(newUrl, "isrc");
        }
        return newUrl;
    }

    @Override
    public int getRequestMethod() {
        return Request.Method.GET;
    }

    @Override
    public void onSuccess(byte[] response) {
        Logger.d(TAG, "Tracker request successful");

    }

    @Override
    public void onError(VolleyError error) {

    }

    @Override
    public void modifyHeaders(RequestHeaders requestHeaders) {
        // Empties the supplied header set, so none of its headers accompany the tracking hit.
        requestHeaders.removeAll();
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        // A zero backoff keeps the 30 s timeout the same for the single retry.
        return new DefaultRetryPolicy(REQ_EXPIRY_MS, RETRY_ATTEMPTS, RETRY_FACTOR);
    }
}
