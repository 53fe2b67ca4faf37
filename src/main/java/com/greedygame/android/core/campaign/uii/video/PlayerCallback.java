package com.greedygame.android.core.campaign.uii.video;

/**
 * Told what a {@link VideoPlayer} does.
 */
interface PlayerCallback {
    /**
     * VideoPlayback passes play, pause, resume, completed and error on to IMA.
     */
    void onPlay();

    void onPause();

    void onResume();

    void onCompleted();

    void onError();

    /**
     * @param value the position played, in whole seconds
     */
    void playDuration(int value);

    void onSkip();

    void onSeek();
}
