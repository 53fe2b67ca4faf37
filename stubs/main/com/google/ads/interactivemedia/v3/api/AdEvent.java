/*
 * Stand-in for the IMA SDK (ad events). It plays the ad tag url itself as the media through the given
 * VideoAdPlayer and raises the ad events from what that player reports. No VAST.
 */
package com.google.ads.interactivemedia.v3.api;

public class AdEvent {

    private final AdEventType mType;

    AdEvent(AdEventType type) {
        mType = type;
    }

    public AdEventType getType() {
        return mType;
    }

    public enum AdEventType {
        LOADED, STARTED, FIRST_QUARTILE, MIDPOINT, THIRD_QUARTILE, COMPLETED, ALL_ADS_COMPLETED,
        PAUSED, RESUMED, SKIPPED, CLICKED
    }

    public interface AdEventListener {
        void onAdEvent(AdEvent event);
    }
}
