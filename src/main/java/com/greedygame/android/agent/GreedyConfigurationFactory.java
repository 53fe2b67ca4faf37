package com.greedygame.android.agent;

import android.app.Activity;

/**
 * Builder class for {@linkplain GreedyConfiguration}.
 */
public class GreedyConfigurationFactory {

    /**
     * Stays null until with() is called; create() passes it on unchecked, and the
     * GreedyConfiguration constructor calls getApplicationContext() on it.
     */
    private Activity mActivity;
    /**
     * Crash reporting is on unless isCrashEnabled(false) is called.
     */
    private boolean isCrashEnabled = true;

    /**
     * Add the Activity.
     * @param activity The Activity. Application context of the activity will be extracted.
     * @return The Builder class.
     */
    public GreedyConfigurationFactory with(Activity activity) {
        this.mActivity = activity;
        return this;
    }

    /**
     * Set if crash should be enabled or not.
     *
     * @param isCrashEnabled if crash should be enabled.
     * @return The Builder class.
     */
    public GreedyConfigurationFactory isCrashEnabled(boolean isCrashEnabled) {
        this.isCrashEnabled = isCrashEnabled;
        return this;
    }

    /**
     * Build the Greedy configuration and return the properly initialized {@linkplain GreedyConfiguration}.
     * @return The GreedyConfiguration.
     */
    public GreedyConfiguration create() {
        // Every call builds a new configuration with its own set of managers.
        return new GreedyConfiguration(mActivity, isCrashEnabled);
    }
}
