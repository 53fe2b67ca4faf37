package com.greedygame.android.core.campaign;

import com.greedygame.android.commons.utilities.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Class for handling refreshes in float unit.
 * When CampaignManager goes in wait condition then it freezes all refresh requests.
 *
 * This class attempts to release the refresh by attempting a recovery.
 *
 * Whichever event it receives, it tries to process that data.
 */
public class RefreshManager {

    private static final String TAG  = "RfrshMgr";
    private CampaignManager mCampaignManager;
    private TrackerManager mTrackerManager;

    /**
     * Shared by all instances and starts true, so canRefresh() is false until a recovery, error,
     * unavailable campaign or finished countdown clears it.
     */
    private static AtomicBoolean  isWaiting  = new AtomicBoolean(true);

    /**
     * Time interval to release the global wait and attempt refresh calls.
     */
    private static final int EVENT_OFF_LIMIT = 1000 * 60 * 1; // 1 min

    /**
     * Static listeners mean every RefreshManager registers the same objects and flips the same
     * flag.
     */
    private static TrackerManager.ImpressionListener mImpressionListener = new TrackerManager.ImpressionListener() {
        @Override
        public void onRecovery() {
            isWaiting.set(false);
        }

        @Override
        public void onImpressionFired() {
            // An impression starts the one-minute lock, but only while the flag is still true.
            startTimer();
        }
    };

    private static SdkOnPreparedListener sdkOnPreparedListener = new SdkOnPreparedListener() {
        @Override
        public void onPrepared() {
            // Preparing the SDK re-arms the wait, blocking refresh again.
            isWaiting.set(true);
        }
    };

    private static CampaignStateListener mCampaignRequestListener = new CampaignStateListener() {
        @Override
        public void onFound() {
            // no op.
        }

        @Override
        public void onProceed() {
            // no op.
        }

        @Override
        public void onUnavailable() {
            // With no campaign there is nothing to wait for, so refresh is released at once.
            isWaiting.set(false);
            Logger.d(TAG, "onUnavailable Set waiting to false");
        }

        @Override
        public void onAvailable(String campaignId) {
            isWaiting.set(true);
            Logger.d(TAG, "onAvailable Set waiting to true");
        }

        @Override
        public void onError(String message) {
            isWaiting.set(false);
            Logger.d(TAG, "Set waiting to false-ERROR");
        }
    };

    /**
     * Get the master refresh state.
     * @return true if Refresh is not waiting
     */
    public boolean canRefresh() {
        return !isWaiting.get();
    }

    /**
     * Starts the timer to lock the refresh calls for a particular time.
     */
    private static void startTimer() {
        // A false flag means refresh is already free; no countdown is scheduled then.
        if (!isWaiting.get()) {
            Logger.d(TAG, "StartTimer Already CountDown started");
        } else {
            // The countdown pauses and resumes with the activity, so the 60000 ms are foreground
            // time, not wall time.
            LifecycleCountDownManager.getInstance().setRefreshInterval(EVENT_OFF_LIMIT, new CountDownListener() {
                @Override
                public void onFinished() {
                    // Only the finished countdown releases the lock; pause and resume need no
                    // action here.
                    isWaiting.set(false);
                    Logger.d(TAG, "OnFinished Set waiting to false");
                }

                @Override
                public void onPaused() {

                }

                @Override
                public void onResumed() {

                }
            });
        }
    }

    /**
     * Constructor to initialize the states for locking the manager.
     * @param builder {@link RefreshManager.Builder}
     */
    public RefreshManager(Builder builder) {
        mCampaignManager = builder.mCampaignManager;
        mTrackerManager = builder.mTrackerManager;
        // Register the listener to keep track of all the asset state activities in the campaign manager object.
        mCampaignManager.addStateChangeListener(mCampaignRequestListener);
        mCampaignManager.setSdkOnPreparedListener(sdkOnPreparedListener);
        mTrackerManager.addImpressionListener(mImpressionListener);
    }

    public static class Builder {

        private CampaignManager mCampaignManager;
        private TrackerManager mTrackerManager;

        public Builder campaignManager(CampaignManager campaignManager) {
            mCampaignManager = campaignManager;
            return this;
        }

        public Builder trackerManager(TrackerManager trackerManager) {
            mTrackerManager = trackerManager;
            return this;
        }

        public RefreshManager build() {
            // Returns null rather than throwing when either manager is missing; callers must check
            // the result.
            if (mCampaignManager != null && mTrackerManager != null) {
                return new RefreshManager(this);
            } else {
                Logger.d(TAG, "[ERROR] Need all the objects to create the RefreshManager");
                return null;
            }
        }

    }

    interface SdkOnPreparedListener {
        void onPrepared();
    }
}
