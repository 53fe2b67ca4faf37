/*
 * Builds and runs the GET call to the init API. The constructor assembles the URI once, from the
 * init endpoint plus a fixed sequence of query keys. The overrides expose that URI with HIGH
 * priority and a single-attempt retry policy that has a 15-second timeout. The response bytes
 * become a String for the InitListener, and empty bodies and network errors go to the same
 * listener's onError.
 */
package com.greedygame.android.core.network.requests;

import android.net.Uri;

import com.greedygame.android.commons.utilities.Logger;
import com.greedygame.android.core.helper.UrlHelper;
import com.greedygame.android.core.network.NetworkUtilities;
import com.greedygame.android.core.network.RequestConstants;
import com.greedygame.android.external.volley.DefaultRetryPolicy;
import com.greedygame.android.external.volley.Request;
import com.greedygame.android.external.volley.RetryPolicy;
import com.greedygame.android.external.volley.VolleyError;

import java.net.MalformedURLException;

public class InitRequest extends ApiRequest {

    private static final String TAG                = "IniRqst";
    private static final float RETRY_FACTOR        = 1f;
    /**
     * This 15 000 ms timeout covers the only attempt; because RETRY_ATTEMPTS is 0, the backoff
     * factor is never applied.
     */
    private static final int   REQ_EXPIRY_MS       = 15 * 1000;
    private static final int   RETRY_ATTEMPTS      = 0;
    private InitListener mInitListener;
    private Uri mUri;

    /**
     * Constructor for the InitRequest Class. To initialize it, we used default request configuraitons
     * for an HTTP GET request.
     *
     * @param initListener The listener which will be notified in case of success or error
     */
    public InitRequest(InitListener initListener) {
        mInitListener = initListener;
        try {
            // Each step feeds the previous result back into appendQuery. If a call throws, mUri
            // keeps the last value assigned to it, which is null when the base endpoint itself
            // failed.
            mUri = UrlHelper.getApiUri(RequestConstants.API.INIT);
            mUri = NetworkUtilities.appendQuery(mUri, "game_id");
            mUri = NetworkUtilities.appendQuery(mUri, "ll");
            mUri = NetworkUtilities.appendQuery(mUri, "lla");
            mUri = NetworkUtilities.appendQuery(mUri, "os");
            mUri = NetworkUtilities.appendQuery(mUri, "model");
            mUri = NetworkUtilities.appendQuery(mUri, "carrier");
            mUri = NetworkUtilities.appendQuery(mUri, "netn");
            mUri = NetworkUtilities.appendQuery(mUri, "ct");
            mUri = NetworkUtilities.appendQuery(mUri, "cr");
            mUri = NetworkUtilities.appendQuery(mUri, "bundle");
            mUri = NetworkUtilities.appendQuery(mUri, "mcc");
            mUri = NetworkUtilities.appendQuery(mUri, "d");
            mUri = NetworkUtilities.appendQuery(mUri, "screen");
            mUri = NetworkUtilities.appendQuery(mUri, "optout");
            mUri = NetworkUtilities.appendQuery(mUri, "ts");
            mUri = NetworkUtilities.appendQuery(mUri, "enginev");
            mUri = NetworkUtilities.appendQuery(mUri, "manufacturer");
            mUri = NetworkUtilities.appendQuery(mUri, "locale");
            mUri = NetworkUtilities.appendQuery(mUri, "di");
            mUri = NetworkUtilities.appendQuery(mUri, "llf");
           } catch (MalformedURLException e) {
            // The failure is only logged, so the object is still constructed and getUri later
            // returns that partial or null URI.
            Logger.d(TAG, "[ERROR] Building initialize url failed " + e.getMessage());
        }
    }


    @Override
    public int getRequestMethod() {
        return Request.Method.GET;
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        // The arguments are timeout, retry count and backoff multiplier, giving one 15 s attempt
        // with no retries.
        return new DefaultRetryPolicy(REQ_EXPIRY_MS, RETRY_ATTEMPTS, RETRY_FACTOR);
    }

    /**
     * Method to generate the getUri object
     *
     * @return URI for the initialize request.
     */
    @Override
    public Uri getUri() {
        return mUri;
    }

    @Override
    public Request.Priority getRequestPriority() {
        // HIGH lets the queue dispatch this request ahead of NORMAL ones.
        return Request.Priority.HIGH;
    }


    @Override
    public void onSuccess(byte[] response) {
        // A null or zero-length body is treated as an error, so onSuccess only ever receives
        // non-empty text, decoded with the platform default charset.
        if (response != null && response.length > 0) {
            mInitListener.onSuccess(new String(response));
        } else {
            mInitListener.onError(new VolleyError("Init Request received with no response from the server"));
        }

    }

    @Override
    public void onError(VolleyError error) {
        Logger.d(TAG, "[ERROR] Init job has given up hope. -_- \n" + error.getMessage());
        // The Volley error is forwarded unchanged after it is logged.
        mInitListener.onError(error);
    }
}
