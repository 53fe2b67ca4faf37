/*
 * Runs one refresh countdown that calls the listener's onFinished when it elapses, and follows
 * activity pause and resume. setRefreshInterval cancels any current timer and, for intervals of at
 * least 30 seconds, builds a new CountDownTimer on a fresh HandlerThread; shorter intervals leave
 * no timer running. isPaused carries the pause state across threads, so a timer built after a
 * pause starts out paused. pauseTimer and resumeTimer forward to the current timer, if one exists,
 * and notify the listener. The single instance comes from a holder class.
 */
package com.greedygame.android.core.campaign;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.greedygame.android.commons.utilities.Logger;
import com.greedygame.android.core.debugwindow.DebugWindow;

public class LifecycleCountDownManager {
    private static final String TAG = "RefMngr";
    /**
     * 30,000 ms, so a requested interval of 29,999 ms starts nothing.
     */
    private static final long MINIMUM_TIME_INTERVAL = 30 * 1000;
    /**
     * volatile because the handler thread writes it while callers on other threads read it.
     */
    private volatile CountDownTimer mTimer;
    private CountDownListener mCountDownListener;
    private HandlerThread mHandlerThread;
    /**
     * Set by pauseTimer and resumeTimer from the caller's thread and read on the handler thread
     * when the timer is built.
     */
    private volatile boolean isPaused = false;

    private LifecycleCountDownManager() {
    }

    public static synchronized LifecycleCountDownManager getInstance() {

        // The holder class is initialized on the first call, which creates the instance then.
        return SingletonHelper.INSTANCE;
    }

    /**
     * Starts a countdown of the given time; times below the minimum interval are ignored
     *
     * @param time countdown time in milliseconds
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public void setRefreshInterval(long time, @NonNull CountDownListener countDownListener) {
        // The listener is replaced before the interval check, so even an ignored call changes
        // which listener later pause, resume and finish events reach.
        mCountDownListener = countDownListener;
        Logger.d(TAG, "CountDown started with " + time + "ms");
        // The old timer is cancelled before anything else, so a previous countdown cannot finish
        // after it has been replaced.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (time < MINIMUM_TIME_INTERVAL) {
            Logger.d(TAG, "[ERROR] Ignored the refresh call, since the refresh time is lower than the minimum refresh time");
            DebugWindow.log("Not a good time to call refresh. Try after some time");
        } else {
            startTimer(time);
        }
    }

    private void startTimer(final long time) {
        Logger.d(TAG, "start timer called");
        // Each start makes a new HandlerThread and quits the previous one, dropping a countdown
        // that it had not built yet. The CountDownTimer is created on its looper, so its callbacks
        // run there.
        if (mHandlerThread != null) {
            mHandlerThread.quit();
        }
        mHandlerThread = new HandlerThread("SampleThread");
        mHandlerThread.start();
        Looper looper = mHandlerThread.getLooper();
        Handler handler = new Handler(looper);

        handler.post(new Runnable() {
            @Override
            public void run() {

                // The tick interval is a third of the total, so 60000 ms gives 20000 ms; ticks
                // only log.
                mTimer = new CountDownTimer(time, time / 3) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        Logger.d(TAG, "onTick " + millisUntilFinished);
                    }

                    @Override
                    public void onFinish() {
                        Logger.d(TAG, "Countdown finished");
                        // The listener is notified before the timer is cancelled and the field
                        // cleared.
                        mCountDownListener.onFinished();
                        mTimer.cancel();
                        mTimer = null;
                    }
                };
                mTimer.start();
                // This covers a pause that arrived before the timer existed on this thread.
                if (isPaused) {
                    Logger.d(TAG, "Activity currently paused so pausing the timer");
                    mTimer.pause();
                }
            }
        });
    }

    public void resumeTimer() {
        isPaused = false;
        // Read once: the handler thread assigns the field and nulls it when the countdown ends.
        CountDownTimer timer = mTimer;
        if (timer != null) {
            Logger.d(TAG, "Timed refresh resumed");
            long remainingTime = timer.resume();
            Logger.d(TAG, "Remaining time: " + remainingTime);
            // onResumed fires only when a timer exists, but isPaused is cleared either way, so a
            // timer still being built starts running.
            mCountDownListener.onResumed();
        }
    }

    public void pauseTimer() {
        isPaused = true;
        CountDownTimer timer = mTimer;
        if (timer != null) {
            Logger.d(TAG, "Timed refresh paused");
            long remainingTime = timer.pause();
            Logger.d(TAG, "Remaining time: " + remainingTime);
            // Like resume, the listener hears about the pause only when a timer exists; isPaused
            // still makes a pending timer start paused.
            mCountDownListener.onPaused();
        }
    }

    private static class SingletonHelper {
        /**
         * Class initialization of the holder creates the one instance.
         */
        private static final LifecycleCountDownManager INSTANCE = new LifecycleCountDownManager();
    }
}
