package com.greedygame.android.core.campaign;

/**
 * Interface to notify once the timed interval has elapsed
 */
public interface CountDownListener {
    /**
     * Called once the full interval has elapsed.
     */
    void onFinished();

    /**
     * Paired with onResumed, as the timer is paused and resumed.
     */
    void onPaused();

    void onResumed();
}
