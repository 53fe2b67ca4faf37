package com.greedygame.android.core.campaign;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.greedygame.android.commons.utilities.Logger;

/**
 * Class to handle a single shared wait countdown that follows the activity pause and resume
 */
public class WaitManager {

    private static final String TAG = "WaitMngr";

    /**
     * Volatile because pause and resume come from the main thread while the timer is built on the
     * worker thread.
     */
    private volatile boolean isPaused = false;

    /**
     * Listener for notifying whenever the wait interval completes.
     */
    private CountDownListener mWaitListener;
    private volatile CountDownTimer mTimer;
    private HandlerThread mCountDownThread;

    public static synchronized WaitManager getInstance(){
        return SingletonHelper.INSTANCE;
    }

    private WaitManager(){}

    private static class SingletonHelper{
        private static final WaitManager INSTANCE = new WaitManager();
    }

    // Starts the countdown on a background looper thread, replacing any running one.
    // If the activity is currently paused, the new timer is paused right away.
    public void startWait(final int time, CountDownListener waitListener){

        Logger.d(TAG,"start timer called");
        // The wait listener is used for listening to activity events, pause and resume
        mWaitListener = waitListener;
        // Only one countdown is live: a new wait cancels the previous timer and replaces its
        // listener.
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }

        // Each call starts a new HandlerThread; the previous one is quit, dropping a countdown
        // that it had not built yet.
        if (mCountDownThread != null) {
            mCountDownThread.quit();
        }
        mCountDownThread = new HandlerThread("WaiterThread");
        mCountDownThread.start();
        Looper looper = mCountDownThread.getLooper();
        Handler handler = new Handler(looper);

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Ticks every third of the wait, e.g. 60000 ms gives a tick about every 20000 ms.
                mTimer = new CountDownTimer(time,time/3) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        Logger.d(TAG,"onTick "+millisUntilFinished);
                    }

                    @Override
                    public void onFinish() {
                        Logger.d(TAG,"Countdown finished");
                        mWaitListener.onFinished();
                        mTimer.cancel();
                        mTimer = null;
                    }
                };
                mTimer.start();

                // Checked after start so a wait begun while the activity was paused does not run
                // in the background.
                if(isPaused){
                    Logger.d(TAG,"Activity currently paused so pausing the timer");
                    mTimer.pause();
                }
            }
        });


    }

    public void resumeTimer(){

        isPaused = false;
        // Check for onResume and resume all the timers,
        CountDownTimer timer = mTimer;
        if(timer != null){
            Logger.d(TAG,"Timed refresh resumed");
            long remainingTime = timer.resume();
            Logger.d(TAG,"Remaining time: "+ remainingTime);
            mWaitListener.onResumed();
        }
    }

    public void pauseTimer(){

        isPaused = true;
        //Check for onPaused and pause all the timers
        CountDownTimer timer = mTimer;
        if(timer != null){
            Logger.d(TAG,"Timed refresh paused");
            long remainingTime = timer.pause();
            Logger.d(TAG,"Remaining time: "+ remainingTime);
            mWaitListener.onPaused();
        }
    }

}
