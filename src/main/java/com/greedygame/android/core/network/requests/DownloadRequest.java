/*
 * Downloads one URL with a GET that Volley does not cache, writes the body to the file named by
 * setDownloadPath, and reports the outcome through DownloadListenerInterface. A network failure
 * reaches onError through the error listener given to the base Request. A delivered body reaches
 * onDone only if saving it succeeded; a save that returns false or throws IOException reaches
 * onFileError instead. The path is read when the response is delivered, so setDownloadPath has to
 * be called before the request completes.
 */
package com.greedygame.android.core.network.requests;

import com.greedygame.android.commons.utilities.FileUtils;
import com.greedygame.android.commons.utilities.Logger;
import com.greedygame.android.external.volley.NetworkResponse;
import com.greedygame.android.external.volley.Request;
import com.greedygame.android.external.volley.Response;
import com.greedygame.android.external.volley.VolleyError;
import com.greedygame.android.external.volley.toolbox.HttpHeaderParser;

import java.io.IOException;

/**
 * Downloads one creative and saves it at the download path.
 */
public class DownloadRequest extends Request<byte[]> {

    private static final String TAG = "DwnRqst";

    private final String mUrl;
    private final String mUnitId;
    private final DownloadListenerInterface mListener;
    private String mDownloadPath;

    public DownloadRequest(final String url, final String unitId, final DownloadListenerInterface listener) {
        // The error listener is made inside the super call, before the fields are assigned, so it
        // captures the final parameters url and unitId rather than mUrl and mUnitId.
        super(Method.GET, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(url, unitId, error);
            }
        });
        mUrl = url;
        mUnitId = unitId;
        mListener = listener;
        // With caching off, Volley neither stores nor reuses this response, so each download goes
        // to the network.
        setShouldCache(false);
    }

    /**
     * @param path the file the body is saved to
     */
    public void setDownloadPath(String path) {
        mDownloadPath = path;
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // The raw body bytes are the parsed result as they are; nothing is decoded here.
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] response) {
        // saved stays false when save throws, so an IOException and a false return both end in
        // onFileError.
        boolean saved = false;
        try {
            saved = FileUtils.save(response, mDownloadPath);
        } catch (IOException e) {
            Logger.d(TAG, "[ERROR] Saving " + mUrl + " failed", e);
        }
        if (saved) {
            mListener.onDone(mUrl, mUnitId, response);
        } else {
            mListener.onFileError(mUrl, mUnitId);
        }
    }

    /**
     * Told the outcome of a download.
     */
    public interface DownloadListenerInterface {
        void onDone(String url, String unitId, byte[] response);

        void onError(String url, String unitId, VolleyError volleyError);

        void onFileError(String url, String unitId);
    }
}
