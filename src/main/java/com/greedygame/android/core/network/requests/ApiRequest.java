package com.greedygame.android.core.network.requests;

import android.net.Uri;

import com.greedygame.android.commons.utilities.Logger;
import com.greedygame.android.core.network.NetworkUtilities;
import com.greedygame.android.core.network.RequestHeaders;
import com.greedygame.android.core.network.RequestParams;
import com.greedygame.android.core.network.VolleyMan;
import com.greedygame.android.external.volley.DefaultRetryPolicy;
import com.greedygame.android.external.volley.Request;
import com.greedygame.android.external.volley.Response;
import com.greedygame.android.external.volley.RetryPolicy;
import com.greedygame.android.external.volley.VolleyError;

/**
 * A request to the ad server. A subclass says where and how; {@link #submit()} sends it with the
 * default headers and hands the outcome to {@link #onSuccess(byte[])} or {@link #onError(VolleyError)}.
 */
public abstract class ApiRequest {

    /**
     * Tag for this class's log lines.
     */
    private static final String TAG = "ApiRqst";

    public abstract Uri getUri();

    /**
     * @return a {@link Request.Method}
     */
    public abstract int getRequestMethod();

    public abstract void onSuccess(byte[] response);

    public abstract void onError(VolleyError error);

    public Request.Priority getRequestPriority() {
        return Request.Priority.NORMAL;
    }

    /**
     * Returns a new policy on every call, because a retry policy counts its own attempts.
     */
    public RetryPolicy getRetryPolicy() {
        return new DefaultRetryPolicy();
    }

    /**
     * Changes the default headers before the request is sent.
     */
    public void modifyHeaders(RequestHeaders requestHeaders) {
    }

    /**
     * Adds the parameters of the request's JSON body.
     */
    public void modifyPOSTParams(RequestParams requestParams) {
    }

    /**
     * Queues the request. A request without an address is dropped.
     */
    public void submit() {
        // getUri is called once per submit, and that one value is used for the whole request.
        Uri uri = getUri();
        // Without an address the request is only logged. Neither onSuccess nor onError is called.
        if (uri == null) {
            Logger.d(TAG, "[ERROR] Request without an address is not sent");
            return;
        }
        // Both listeners only forward to the subclass callbacks, so a subclass handles the outcome
        // in one place.
        PriorityRequest request = new PriorityRequest(getRequestMethod(), uri.toString(),
                new Response.Listener<byte[]>() {
                    @Override
                    public void onResponse(byte[] response) {
                        onSuccess(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onError(error);
                    }
                });
        // Defaults go in first so that modifyHeaders can override or remove them.
        NetworkUtilities.setDefaultHeaders(request.headers());
        modifyHeaders(request.headers());
        modifyPOSTParams(request.params());
        // Priority and retry policy must be set before the request is queued.
        request.setPriority(getRequestPriority());
        request.setRetryPolicy(getRetryPolicy());
        // The callbacks run later, once the queue delivers the outcome.
        VolleyMan.getInstance().addToRequestQueue(request);
    }
}
