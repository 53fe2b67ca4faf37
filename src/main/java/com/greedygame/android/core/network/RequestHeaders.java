/*
 * Holds HTTP request headers in a string map that callers fill through set and merge from another
 * instance with addRequestHeaders. Nothing here checks or rewrites header names.
 */
package com.greedygame.android.core.network;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Model Class to carry request headers
 */

public class RequestHeaders {

    private HashMap<String, String> requestHeaders;

    public RequestHeaders() {
        requestHeaders = new HashMap<>();
    }

    /**
     * Returns the live backing map, so edits made through it change this object.
     */
    public HashMap<String, String> getHeaderMap() {
        return requestHeaders;
    }

    /**
     * A null or empty key or value is ignored, so set can never blank out an existing header; use
     * remove for that.
     */
    public void set(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            requestHeaders.put(key, value);
        }
    }

    /**
     * Entries from the other instance overwrite ones with the same key here.
     */
    public void addRequestHeaders(RequestHeaders headers) {
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.getHeaderMap().entrySet()) {
                requestHeaders.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public String get(String key) {
        return requestHeaders.get(key);
    }

    public void remove(String key) {
        requestHeaders.remove(key);
    }

    public void removeAll() {
        requestHeaders.clear();
    }
}
