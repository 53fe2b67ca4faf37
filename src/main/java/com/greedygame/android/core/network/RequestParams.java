/*
 * Collects request parameters as string key-value pairs and turns them into a JSON object for
 * sending. String values are filtered on set, long values are stored as decimal text, and toString
 * returns the JSON text.
 */
package com.greedygame.android.core.network;

import android.text.TextUtils;

import com.greedygame.android.commons.utilities.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model Class creating and origination the request parameters
 */

public class RequestParams {
    private static final String TAG = "ReqParm";
    private HashMap<String, String> requestParams;


    public RequestParams() {
        requestParams = new HashMap<>();
    }

    /**
     * Copies entries into a fresh map, so later changes to either object stay separate; params
     * must be non-null.
     */
    public RequestParams(RequestParams params) {
        requestParams = new HashMap<>();
        for (Map.Entry<String, String> entry : params.getParamMap().entrySet()) {
            requestParams.put(entry.getKey(), entry.getValue());
        }
    }

    public HashMap<String, String> getParamMap() {
        return requestParams;
    }

    public void set(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            requestParams.put(key, value);
        }
    }

    /**
     * Only the key is checked, so zero or negative numbers are kept, for example set("ts", 0)
     * stores "0".
     */
    public void set(String key, long value) {
        if (!TextUtils.isEmpty(key)) {
            requestParams.put(key, Long.toString(value));
        }
    }

    public void addRequestParams(RequestParams params) {
        if (params != null) {
            for (Map.Entry<String, String> entry : params.getParamMap().entrySet()) {
                requestParams.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public String get(String key) {
        return requestParams.get(key);
    }

    public void remove(String key) {
        requestParams.remove(key);
    }

    public void removeAll() {
        requestParams.clear();
    }

    /**
     * Adopts the caller's map itself as the backing store, so later edits on either side are
     * shared.
     */
    public void setParamsMap(HashMap<String,String> map) {
        requestParams = map;
    }

    /**
     * Each entry is put on its own, so one that raises JSONException is logged and skipped while
     * the rest still appear.
     */
    public JSONObject getJSON() {
        JSONObject jObj = new JSONObject();
        for (Map.Entry<String,String> entry : requestParams.entrySet()) {
            try {
                jObj.put(entry.getKey(), entry.getValue());
            } catch (JSONException je) {
                Logger.d(TAG, "[ERROR] Error in converting request parameter to json. Skipping" + je);
            }
        }
        return jObj;
    }

    public boolean isEmpty() {
        return requestParams.isEmpty();
    }

    @Override
    public String toString() {
        return getJSON().toString().trim();
    }
}
