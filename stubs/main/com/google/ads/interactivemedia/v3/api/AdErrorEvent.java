/*
 * Stand-in for the IMA SDK (error events). It plays the ad tag url itself as the media through the given
 * VideoAdPlayer and raises the ad events from what that player reports. No VAST.
 */
package com.google.ads.interactivemedia.v3.api;

public class AdErrorEvent {

    private final AdError mError;

    AdErrorEvent(AdError error) {
        mError = error;
    }

    public AdError getError() {
        return mError;
    }

    public interface AdErrorListener {
        void onAdError(AdErrorEvent event);
    }
}
