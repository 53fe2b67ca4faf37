package com.greedygame.android.core.reporting.crash;

import com.greedygame.android.core.helper.UrlHelper;
import com.greedygame.android.core.network.RequestConstants.SignalPath;
import com.greedygame.android.external.volley.AuthFailureError;
import com.greedygame.android.external.volley.DefaultRetryPolicy;
import com.greedygame.android.external.volley.NetworkResponse;
import com.greedygame.android.external.volley.Request;
import com.greedygame.android.external.volley.Response;
import com.greedygame.android.external.volley.RetryPolicy;
import com.greedygame.android.external.volley.toolbox.HttpHeaderParser;

import java.net.MalformedURLException;
import java.util.HashMap;

/**
* Class for creating Volley request for sending the crash report
*
**/

class ErrorReportRequest extends Request<byte[]> {


    private static final String PROTOCOL_CHARSET = "utf-8";
    // Content type for request.
    private static final String PROTOCOL_CONTENT_TYPE =
            String.format("application/json; charset=%s", PROTOCOL_CHARSET);
    // Duration to be used as request expiry limit
    private static final int VOLLEY_REQ_EXPIRY_MS = 30 * 1000;
    // Number of retry attempts in case of failure
    private static final int VOLLEY_RETRY_ATTEMPTS = 3;
    // Increment factor for next retry attempt pattern to be used
    private static final float VOLLEY_INCREMENT_FACTOR = 1.2f;





    private Priority mPriority = Priority.NORMAL;

    private final String  mErrorData;
    private final HashMap<String,String> mHeaders;




    /**
     * Posted to the crash signal endpoint of the ad server. The null error listener means request
     * failures are not reported anywhere.
     */
    ErrorReportRequest(String errorData,HashMap<String,String> headers) throws MalformedURLException {
        super(Method.POST, UrlHelper.getSignalUri(SignalPath.CRASH).toString(), null);
        mErrorData = errorData;
        RetryPolicy policy = new DefaultRetryPolicy(VOLLEY_REQ_EXPIRY_MS,
                VOLLEY_RETRY_ATTEMPTS,
                VOLLEY_INCREMENT_FACTOR);

        // For now we won't need cache and setting policy for that
        setRetryPolicy(policy);
        // Every report goes to the network; no cached response is reused.
        setShouldCache(false);

        mHeaders =headers;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // getBytes() with no argument uses the platform default charset, while the content type
        // declares utf-8.
        return mErrorData.getBytes();
    }

    @Override
    public Priority getPriority() {
        return mPriority;
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // The response body is kept raw and never parsed, since deliverResponse ignores it.
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }



    @Override
    protected void deliverResponse(byte[] response) {
        // Do nothing for the response success or failure
    }

    public void setPriority(Priority priority) {
        mPriority = priority;
    }

    @Override
    public String getPostBodyContentType() {
        return getBodyContentType();
    }

    /**
     * Falls back to an empty body if getBody throws.
     */
    @Override
    public byte[] getPostBody() {
        try {
            return getBody();
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
        return "".getBytes();
    }

    @Override
    public HashMap<String, String> getHeaders() {
        // Returns the map handed in by the caller, so later changes to that map reach the request.
        return mHeaders;
    }

    @Override
    public String getBodyContentType() {
            return getMethod() == Method.POST ? PROTOCOL_CONTENT_TYPE : super.getBodyContentType();
    }
}
