package com.greedygame.android.core.network.requests;

import com.greedygame.android.external.volley.VolleyError;

/**
 * Told the outcome of the init request.
 */
public interface InitListener {

    /**
     * @param response the campaign json
     */
    void onSuccess(String response);

    /**
     * Called instead of onSuccess when the request fails.
     */
    void onError(VolleyError error);
}
