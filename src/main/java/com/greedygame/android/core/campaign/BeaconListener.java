/*
 * Callback pair reporting either a fetched JSON array of beacons or that none are available.
 */
package com.greedygame.android.core.campaign;

import org.json.JSONArray;

/**
 * Listener for fetching beacons
 */
public interface BeaconListener {
    void onBeaconAvailable(JSONArray beaconArray);

    void onBeaconNotAvailable();
}
