/*
 * Stand-in for the IMA SDK (errors). It plays the ad tag url itself as the media through the given
 * VideoAdPlayer and raises the ad events from what that player reports. No VAST.
 */
package com.google.ads.interactivemedia.v3.api;

public class AdError extends Exception {

    AdError(String message) {
        super(message);
    }
}
