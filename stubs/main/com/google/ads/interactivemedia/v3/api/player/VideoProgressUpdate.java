/*
 * Stand-in for the IMA SDK (playback progress). It plays the ad tag url itself as the media through the given
 * VideoAdPlayer and raises the ad events from what that player reports. No VAST.
 */
package com.google.ads.interactivemedia.v3.api.player;

public class VideoProgressUpdate {

    /**
     * Progress of a player that does not know its duration yet.
     */
    public static final VideoProgressUpdate VIDEO_TIME_NOT_READY = new VideoProgressUpdate(-1, -1);

    private final float mCurrentTime;
    private final float mDuration;

    public VideoProgressUpdate(long currentTimeMs, long durationMs) {
        mCurrentTime = currentTimeMs / 1000f;
        mDuration = durationMs / 1000f;
    }

    /**
     * @return seconds played
     */
    public float getCurrentTime() {
        return mCurrentTime;
    }

    /**
     * @return the length in seconds, or a negative value when it is not known
     */
    public float getDuration() {
        return mDuration;
    }
}
