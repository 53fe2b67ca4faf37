package com.greedygame.android.core.network.requests;

import android.support.annotation.VisibleForTesting;

import com.greedygame.android.core.network.RequestHeaders;
import com.greedygame.android.core.network.RequestParams;
import com.greedygame.android.external.volley.DefaultRetryPolicy;
import com.greedygame.android.external.volley.NetworkResponse;
import com.greedygame.android.external.volley.Request;
import com.greedygame.android.external.volley.Response;
import com.greedygame.android.external.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Volley request that hands back the raw response bytes. Its priority can be changed after
 * construction, and its body and headers come from the RequestParams and RequestHeaders it holds.
 */
public class PriorityRequest extends Request<byte []> {


    /**
     * Stays NORMAL unless setPriority is called before the request queue orders it.
     */
    private Priority mPriority = Priority.NORMAL;

    private final Response.Listener<byte []> mListener;
    private RequestParams mParams;
    private RequestHeaders mHeaders;

    /**
     * Content type for request.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public static final String PROTOCOL_CONTENT_TYPE = String.format("application/json; charset=%s", PriorityRequest.PROTOCOL_CHARSET);

    /**
     * Constructor for this request. Caching is disabled.
     */
    PriorityRequest(int method, String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
        // Zero retries gives one 30 s attempt. The 1.2 increment factor would only scale the
        // timeout of later attempts.
        setRetryPolicy(new DefaultRetryPolicy(VOLLEY_REQ_EXPIRY_MS, VOLLEY_RETRY_ATTEMPTS, VOLLEY_INCREMENT_FACTOR));
        // Responses are never stored by Volley. The cache headers parsed below only fill the
        // Response entry.
        setShouldCache(false);
        mParams = new RequestParams();
        mHeaders = new RequestHeaders();
    }

    @Override
    public Priority getPriority() {
        return mPriority;
    }


    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // The body is passed on unchanged as bytes. Decoding is left to the listener.
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] response) {

        // A request built with a null listener completes silently.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    /**
     * Method to set this request's priority
     *
     * @param priority The {@link Priority} for this request
     */
    public void setPriority(Priority priority) {
        this.mPriority = priority;
    }

    @Override
    public String getPostBodyContentType() {
        return getBodyContentType();
    }

    @Override
    public byte[] getPostBody() {
        return getBody();
    }

    @Override
    public byte[] getBody() {

        // The body is always the JSON form of the params, never form encoding, even though
        // getParams also exposes a map.
        return mParams == null ? null : mParams.getJSON().toString().getBytes();
    }

    @Override
    protected Map<String, String> getParams() {
        return mParams.getParamMap();
    }

    @Override
    public String getBodyContentType() {
        // The JSON content type is declared only for POST. Other methods keep Volley's default.
        return getMethod() == Method.POST
                ? PROTOCOL_CONTENT_TYPE
                : super.getBodyContentType();
    }

    /**
     * Provides access to the underlying {@link com.greedygame.android.core.network.RequestParams} object to manipulate it
     *
     * @return the RequestParams associated with this object
     */
    public RequestParams params() {
        return mParams;
    }

    @Override
    public HashMap<String, String> getHeaders() {
        return mHeaders.getHeaderMap();
    }

    /**
     * Provides access to the underlying {@link com.greedygame.android.core.network.RequestHeaders} to manipulate it
     *
     * @return the RequestHeaders associated with this object
     */
    public RequestHeaders headers() {

        return mHeaders;

    }


    //<editor-fold desc="Volley Request configurations">
    /**
     * Retry and charset configuration for this request.
     */
    private static final int VOLLEY_REQ_EXPIRY_MS = 30 * 1000;
    private static final int VOLLEY_RETRY_ATTEMPTS = 0;
    private static final float VOLLEY_INCREMENT_FACTOR = 1.2f;
    private static final String PROTOCOL_CHARSET = "utf-8";
    //</editor-fold>
}
