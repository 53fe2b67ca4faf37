package com.greedygame.android.core.campaign.beacons;

import android.os.CountDownTimer;

import com.greedygame.android.commons.utilities.Logger;
import com.greedygame.android.core.network.requests.TrackerRequest;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class is the main beacon object that manages a beacon. It maintains the lifecycle changes
 * of a beacon, and provides methods to take action according to them.
 */

public final class Beacon {

    private static final String REPEAT_COUNT = "repeat_count";
    private static final String TICK_TIME = "tick";

    private static final String CHECK_INTERVAL = "check_tick";
    private static final String URL = "url";

    private long mLastTickSystemTime = 0;

    private long mMillisSinceLastTick = 0;

    private static final String TAG = "BecnObj";

    public static final String BEACONS = "beacons";

    private CountDownTimer mTimer;

    private int mRunCount;

    private BeaconState mBeaconState;

    private long mTickTime = TICK_TIME_MIN;
    private long mTimeLeft = TICK_TIME_MIN;
    private long mCheckInterval = CHECK_INTERVAL_MIN;

    private int mAllowedRepeatCount = 0;

    private ArrayList<String> mUrlList = new ArrayList<>();

    private int mId = Beacon.mIdGenerator.addAndGet(1);

    private static AtomicInteger mIdGenerator = new AtomicInteger(0);

    private static final int TICK_TIME_MIN = 1000;
    private static final int CHECK_INTERVAL_MIN = 500;
    private static final int MIN_REPEAT_COUNT = 0;
    private long mExpiryTime;

    private static int INDETERMINATE_EXPIRY_VALUE = -1;
    private static final String EXPIRY = "expiry";

    /**
     * This is the lifecycle phases of the beacon
     */
    private enum BeaconState {
        INITIALISED,
        RUNNING,
        PAUSED,
        CANCELLED,
        EXPIRED,
        COMPLETE
    }

    /**
     * Instantiates a beacon object from a given JSONObject
     *
     * @param beacon the JSONObject representing the beacon to be initialised
     */
    Beacon(JSONObject beacon) {
        setValues(beacon);
        Logger.d(TAG, "Initializing Beacon " + mId);
        mBeaconState = BeaconState.INITIALISED;
        if (mUrlList.size() == 0) {  //If no url has been found in the beacon
            Logger.d(TAG, "[ERROR] Beacon cancelled because no url has been found.");
            mBeaconState = BeaconState.CANCELLED;
        }
    }

    /**
     * Returns a particular beacon's id
     *
     * @return the beacon's unique ID
     */
    public int getId() {
        return mId;
    }

    /**
     * Sets the value of the received beacon object to the current beacon object
     *
     * @param beacon the beacon whose details are to be copied to the object
     */
    private void setValues(JSONObject beacon) {

        // The tick time is set first because setCheckInterval compares against mTickTime;
        // reordering would validate the check interval against the default 1000 ms.
        setTimer(beacon.optInt(TICK_TIME, TICK_TIME_MIN));
        setCheckInterval(beacon.optInt(CHECK_INTERVAL, CHECK_INTERVAL_MIN));
        // A missing repeat_count reads as 0, so the beacon runs one cycle and fires its urls once.
        setRepeatCount(beacon.optInt(REPEAT_COUNT));
        // A missing expiry yields -1, which setExpiry treats as never expiring.
        setExpiry(beacon.optInt(EXPIRY, INDETERMINATE_EXPIRY_VALUE));
        JSONArray urlJArray = beacon.optJSONArray(URL);
        if (urlJArray != null) {
            for (int k = 0; k < urlJArray.length(); k++) {
                mUrlList.add(urlJArray.optString(k));
            }
        }

    }

    /**
     * Sets the interval between check of beacon in the beacon, or sets it to a default minimum value
     *
     * @param checkInterval - the check interval received from the server
     */
    private void setCheckInterval(long checkInterval) {
        // The check interval must be at least 500 ms and strictly below the tick time; e.g. tick
        // 2000 and check 800 is kept, while check 2500 falls back to 500.
        if (checkInterval >= CHECK_INTERVAL_MIN && checkInterval < mTickTime) {
            mCheckInterval = checkInterval;
        } else {
            mCheckInterval = CHECK_INTERVAL_MIN;
        }
    }

    /**
     * Sets the repetition count in the beacon, or sets it to a default minimum value
     *
     * @param repeatCount - the repetition count received from the server
     */
    private void setRepeatCount(int repeatCount) {
        if (repeatCount >= MIN_REPEAT_COUNT) {
            mAllowedRepeatCount = repeatCount;
        } else {
            mAllowedRepeatCount = MIN_REPEAT_COUNT;
        }
    }

    /**
     * Sets the countdown time from the given time or applies a default value
     *
     * @param countDownTime the countdown time received
     */
    private void setTimer(long countDownTime) {
        // Values under 1000 ms are ignored, so mTickTime and mTimeLeft keep their 1000 ms
        // defaults.
        if (countDownTime >= TICK_TIME_MIN) {

            mTickTime = countDownTime;
            mTimeLeft = countDownTime;
        }
    }



    /**
     *
     * Sets the expiry time of the beacon after which the beacon shall not be valid
     *
     * @param timeInterval - the time interval in milliseconds after which the beacon is to expire
     *                     If less than zero, the beacon is said to be expired
     */

    private void setExpiry(long timeInterval) {

        // Only exactly -1 means no expiry; any other negative value sets the expiry to 0, so the
        // beacon is already expired.
        if (timeInterval == INDETERMINATE_EXPIRY_VALUE) {
            mExpiryTime = Long.MAX_VALUE; //the beacon shall never expire
        } else if (timeInterval >= 0) {
            // Clamps to Long.MAX_VALUE so the sum below cannot overflow into a negative time.
            if (timeInterval > (Long.MAX_VALUE - System.currentTimeMillis())) {
                mExpiryTime = Long.MAX_VALUE;
            } else {
                mExpiryTime = timeInterval + System.currentTimeMillis();

            }

        } else {
            mExpiryTime = 0;
        }
    }

    /**
     * Runs the first/initial timer of the beacon
     */
    protected synchronized void start() {
        // Only PAUSED and INITIALISED can start; a RUNNING beacon is ignored here, so a second
        // start never creates a second timer.
        switch (mBeaconState) {


            case PAUSED:
                if (!isExpired()) {
                    runTimer(mTimeLeft);
                } else {
                    mBeaconState = BeaconState.EXPIRED;
                    onExpiry();
                }

                break;
            case INITIALISED:
                // The run count is reset only on first start, so a resume after pause keeps
                // counting toward the repeat limit.
                mRunCount = 0;
                if (!isExpired()) {
                    runTimer(mTimeLeft);
                } else {
                    mBeaconState = BeaconState.EXPIRED;
                    onExpiry();
                }
                break;
            default:
                Logger.d(TAG, "Beacon " + mId + " start called with a not valid state");
        }
    }

    /**
     * Runs the countdown timer of the Beacon and listens to its tick events
     * In case of a valid scenario, the run count is incremented at the end of every tick.
     * On being invoked, this method creates the actual countdown timer, and explicitly starts it.
     * The beacon state corresponds to the current phase of the beacon.
     *
     * @param totalTime the actual time on which the timer is to be started
     */
    private void runTimer(long totalTime) {
        // Each cycle gets a new CountDownTimer; mTimer always refers to the latest one so pause
        // and finish cancel the right timer.
        mTimer = new CountDownTimer(totalTime, mCheckInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTimeLeft = millisUntilFinished;
                // Each beacon keeps its own; pause uses it to estimate time elapsed since the
                // last tick.
                mLastTickSystemTime = System.currentTimeMillis();

                if (isExpired() && mBeaconState != BeaconState.EXPIRED) {
                    Logger.d(TAG, "Beacon " + mId + " onTick initialize " +
                        millisUntilFinished + " ms left" +
                            "CHECK interval system time" + mLastTickSystemTime);
                    mBeaconState = BeaconState.EXPIRED;
                    onExpiry();
                    mTimer.cancel();
                }

            }

            @Override
            public void onFinish() {
                Logger.d(TAG, "Beacon " + mId + " finished");
                // Urls fire only when the expiry has not passed at the moment the cycle ends.
                if (mExpiryTime >= System.currentTimeMillis()) {
                    onComplete();
                }
                mTimeLeft = 0;
                mRunCount++;
                // With repeat_count 2 the timer runs three cycles: run counts 1 and 2 restart it
                // with the full tick time, and count 3 marks it COMPLETE.
                if (mRunCount < mAllowedRepeatCount + 1) { //I have to keep timing
                    runTimer(mTickTime);
                } else if (mRunCount == mAllowedRepeatCount + 1) { //all repeat cycles complete
                    mBeaconState = BeaconState.COMPLETE;
                }
            }

        };


        mTimer.start();
        mBeaconState = BeaconState.RUNNING;
    }

    /**
     * Change the beacon state to Pause and cancels the currently running timer
     * Therefor, the beacon need not be manually interrupted by cancelling the timer
     * This method is generally accessed by methods exterior to the class, that may want to
     * pause a beacon in case of an event
     */
    synchronized void pause() {
        Logger.d(TAG, "Beacon " + mId + " paused");
        // Subtracts the time since the last tick, because mTimeLeft is only refreshed on ticks;
        // e.g. 400 ms left at the tick and a pause 150 ms later leaves 250 ms.
        mMillisSinceLastTick = System.currentTimeMillis() - mLastTickSystemTime;
        // Only a running timer is paused; other states keep their state and timer untouched.
        if (mBeaconState == BeaconState.RUNNING) {

            mTimer.cancel();
            if (mMillisSinceLastTick > 0) {
                mTimeLeft -= mMillisSinceLastTick;
            }
            Logger.d(TAG, "cancelling timer with time left"+mTimeLeft+
            "SECONDS UNTIL PAUSE"+
                    mMillisSinceLastTick);
            mBeaconState = BeaconState.PAUSED;
            Logger.d(TAG, "Beacon " + mId + " has run " + mRunCount + " times and shall last for " + mTimeLeft);
        }
    }

    /**
     * This method sets a beacon as cancelled, it cancels the current timer if there is one, so
     * as to ensure all further life cycle changes on the beacon is hindered
     */
    synchronized void finish() {
        // The timer is null if the beacon was never started.
        if (mTimer != null)
            mTimer.cancel();
        mBeaconState = BeaconState.CANCELLED;

    }

    /**
     * This method checks if the state of the beacon is neither cancelled, complete nor expired.
     * Therefore a beacon is in a valid state when it is initialised, running or paused.
     *
     * @return boolean value depending upon the validity of the state of a beacon.
     */
    boolean isValid() {
        // INITIALISED, RUNNING and PAUSED count as valid; every end state does not.
        boolean state = true;
        switch (mBeaconState) {


            case CANCELLED:
                state = false;
                break;
            case COMPLETE:
                state = false;
                break;
            case EXPIRED:
                state = false;
                break;
            default:
                break;
        }
        return state;
    }

    private boolean isExpired() {
        return mExpiryTime < System.currentTimeMillis();
    }

    private void onExpiry() {
        Logger.d(TAG, "Beacon " + mId + " expired at " + System.currentTimeMillis());
    }

    /**
     * Submits a tracker request for every url of the beacon
     */
    private void onComplete() {
        for (int i = 0; i < mUrlList.size(); i++) {
            TrackerRequest trackerRequest = new TrackerRequest(mUrlList.get(i), false);
            trackerRequest.submit();

            Logger.d(TAG, "Beacon " + mId + " time period complete: runCount " + mRunCount);
        }
    }



}
