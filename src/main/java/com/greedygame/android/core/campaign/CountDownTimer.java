package com.greedygame.android.core.campaign;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown that can be paused and resumed. Ticks and the finish run on the looper of the
 * thread that created the timer.
 */
public abstract class CountDownTimer {

    private final long mMillisInFuture;
    private final long mCountdownInterval;
    /**
     * The timer must be created on a thread with a looper. The handler binds to that thread's
     * looper.
     */
    private final Handler mHandler = new Handler(Looper.myLooper());

    private long mStopTimeInFuture;
    private long mRemaining;
    private boolean mRunning = false;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long left;
            // The lock keeps the check and the reschedule atomic against cancel and pause from
            // other threads.
            synchronized (CountDownTimer.this) {
                if (!mRunning) {
                    return;
                }
                left = mStopTimeInFuture - SystemClock.elapsedRealtime();
                if (left <= 0) {
                    mRunning = false;
                } else {
                    // With an interval of 0 or less there is one wait to the end. Otherwise the
                    // delay is capped at the time left. For example, 1500 ms left with a 1000 ms
                    // interval ticks at 1000, then finishes 500 ms later.
                    long delay = mCountdownInterval > 0 ? Math.min(left, mCountdownInterval) : left;
                    mHandler.postDelayed(this, delay);
                }
            }
            // Callbacks run outside the lock, so no lock is held while subclass code runs.
            if (left <= 0) {
                onFinish();
            } else {
                onTick(left);
            }
        }
    };

    /**
     * @param millisInFuture time until {@link #onFinish()}
     * @param countDownInterval time between {@link #onTick(long)} calls
     */
    public CountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
        mRemaining = millisInFuture;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    /**
     * Starts the countdown from its full time.
     */
    public synchronized void start() {
        mRemaining = mMillisInFuture;
        // The first tick is posted at once, so onTick comes right away with about the full time.
        run();
    }

    /**
     * Stops the countdown; no callback follows.
     */
    public synchronized void cancel() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    /**
     * Holds the countdown where it is.
     *
     * @return the time left, in ms
     */
    public synchronized long pause() {
        if (mRunning) {
            // Clamped at 0, so a countdown that should already have ended resumes as finished.
            mRemaining = Math.max(0, mStopTimeInFuture - SystemClock.elapsedRealtime());
            cancel();
        }
        return mRemaining;
    }

    /**
     * Goes on with the time left at {@link #pause()}.
     *
     * @return the time left, in ms
     */
    public synchronized long resume() {
        // Resuming a running timer only reports the time left.
        if (!mRunning) {
            run();
        }
        return mRemaining;
    }

    private void run() {
        mRunning = true;
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mRemaining;
        // Removing the pending tick first keeps a single tick chain running.
        mHandler.removeCallbacks(mTick);
        mHandler.post(mTick);
    }
}
