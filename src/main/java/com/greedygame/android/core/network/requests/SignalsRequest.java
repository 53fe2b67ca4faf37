/*
 * Sends one signal as a POST to a path chosen by a SignalPath value. Caller-supplied headers and
 * body params are added into the outgoing request's own sets through the modify hooks. The outcome
 * is only logged and never reported back to the caller. The retry policy allows up to three
 * retries, starting from a 30-second timeout.
 */
package com.greedygame.android.core.network.requests;

import android.net.Uri;

import com.greedygame.android.commons.utilities.Logger;
import com.greedygame.android.core.helper.UrlHelper;
import com.greedygame.android.core.network.RequestConstants;
import com.greedygame.android.core.network.RequestHeaders;
import com.greedygame.android.core.network.RequestParams;
import com.greedygame.android.external.volley.DefaultRetryPolicy;
import com.greedygame.android.external.volley.Request;
import com.greedygame.android.external.volley.RetryPolicy;
import com.greedygame.android.external.volley.VolleyError;

import java.net.MalformedURLException;

public class SignalsRequest extends ApiRequest {


    private static final String TAG = "SdkEvnR";
    private static final float RETRY_FACTOR = 1f;
    private static final int   REQ_EXPIRY_MS = 30 * 1000;
    private static final int RETRY_ATTEMPTS = 3;
    private final RequestParams mRequestParams;
    private final RequestHeaders mRequestHeaders;

    private Uri mUri;


    /**
     * Constructor for the SignalsRequest Class, sent as an HTTP POST request.
     *
     * @param type The type for the signal. Possible values are available in {@link RequestConstants.SignalPath}
     */
    public SignalsRequest(RequestConstants.SignalPath type, RequestHeaders headers, RequestParams params) {
            try {
                // If this throws MalformedURLException, mUri stays null. The headers and params
                // are still stored below, because those assignments sit outside the try.
                mUri = UrlHelper.getSignalUri(type);

            } catch (MalformedURLException e) {
                Logger.d(TAG, "[ERROR] Exception when creating the URI for signal. " + e.getMessage());
            }
        mRequestHeaders = headers;
        mRequestParams = params;
    }


    @Override
    public Uri getUri() {
        return mUri;
    }

    @Override
    public void onSuccess(byte[] response) {
        Logger.d(TAG, "Signals Request successful");
    }

    @Override
    public void onError(VolleyError error) {
        Logger.d(TAG, "[ERROR] Error response for Signals request: " + error.toString());
    }


    @Override
    public int getRequestMethod() {
        return Request.Method.POST;
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        return new DefaultRetryPolicy(REQ_EXPIRY_MS, RETRY_ATTEMPTS, RETRY_FACTOR);
    }

    @Override
    public void modifyPOSTParams(RequestParams requestparams) {

        // With null params, the request's own params are left as they are; otherwise the stored
        // params are added into the set passed in.
        if (mRequestParams != null) {
            requestparams.addRequestParams(mRequestParams);
        }
    }

    @Override
    public void modifyHeaders(RequestHeaders requestHeaders) {
        // Headers get the same treatment: the stored headers, when present, are added to the set
        // passed in.
        if (mRequestHeaders != null) {
            requestHeaders.addRequestHeaders(mRequestHeaders);
        }
    }
}
