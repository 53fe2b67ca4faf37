package com.greedygame.android.core.campaign.uii.video;

/**
 * A view that plays a video and reports to {@link PlayerCallback}s.
 */
interface VideoPlayer {
    void play();

    void pause();

    void stopPlayback();

    void setVideoPath(String path);

    int getDuration();

    int getCurrentPosition();

    /**
     * Reports the position played to the callbacks.
     */
    void postEvents();

    /**
     * Stops and reports an error.
     */
    void error();

    /**
     * Reports that the video was skipped.
     */
    void skip();

    /**
     * Callbacks added here receive the reports of postEvents, error and skip until they are
     * removed.
     */
    void addPlayerCallback(PlayerCallback callback);

    void removePlayerCallback(PlayerCallback callback);
}
