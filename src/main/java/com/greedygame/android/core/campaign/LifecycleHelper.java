/*
 * Registers itself with the Application as an activity lifecycle callback and relays each activity
 * event, except saved instance state, to every registered LifeCycleListener without passing the
 * activity along. On resume and pause it also drives the shared LifecycleCountDownManager and
 * WaitManager, so their countdowns stop while an activity is paused and continue when one resumes.
 * Listeners sit in a copy-on-write list, so they can be added or removed while an event is being
 * dispatched.
 */
package com.greedygame.android.core.campaign;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.greedygame.android.commons.utilities.Logger;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Class to give handle over the life cycle callbacks of the activity.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class LifecycleHelper implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "LfcHlpr";
    /**
     * Iteration works on a snapshot, so a listener that removes itself during a callback causes no
     * ConcurrentModificationException; the removal applies from the next event on.
     */
    private CopyOnWriteArrayList<LifeCycleListener> mLifeCycleList;

    public LifecycleHelper(@NonNull Context context) {
        mLifeCycleList = new CopyOnWriteArrayList<>();
        // The context is cast to Application, so passing an Activity or any other Context type
        // throws ClassCastException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Logger.d(TAG, "Lifecycle callbacks registered");
            ((Application) context).registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * Null is ignored, but duplicates are not: a listener added twice receives every event twice.
     */
    public void addLifeCycleListener(LifeCycleListener lifeCycleListener) {
        if (lifeCycleListener != null) {
            mLifeCycleList.add(lifeCycleListener);
        }
    }

    /**
     * Removes only one occurrence, so a listener added twice must be removed twice.
     */
    public void removeLifeCycleListener(LifeCycleListener lifeCycleListener) {
        if (lifeCycleListener != null) {
            mLifeCycleList.remove(lifeCycleListener);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (LifeCycleListener lifeCycleListener : mLifeCycleList) {
            lifeCycleListener.onActivityCreated();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (LifeCycleListener lifeCycleListener : mLifeCycleList) {
            lifeCycleListener.onActivityStarted();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (LifeCycleListener lifeCycleListener : mLifeCycleList) {
            lifeCycleListener.onActivityResumed();
        }
        // Resume the timers
        LifecycleCountDownManager.getInstance().resumeTimer();
        // Listeners hear about the resume before the shared timers continue.
        WaitManager.getInstance().resumeTimer();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (LifeCycleListener lifeCycleListener : mLifeCycleList) {
            lifeCycleListener.onActivityPaused();
        }
        // Pause the timers.
        LifecycleCountDownManager.getInstance().pauseTimer();
        // Timers are paused after the listeners have been told.
        WaitManager.getInstance().pauseTimer();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (LifeCycleListener lifeCycleListener : mLifeCycleList) {
            lifeCycleListener.onActivityStopped();
        }
    }

    /**
     * Not relayed, since LifeCycleListener has no matching callback.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (LifeCycleListener lifeCycleListener : mLifeCycleList) {
            lifeCycleListener.onActivityDestroyed();
        }
    }

    /**
     * Interface to communicate with the lifecycle events.
     */
    @SuppressWarnings("EmptyMethod")
    public interface LifeCycleListener {
        /**
         * Events from every activity of the application arrive here, and nothing tells a listener
         * which activity raised them.
         */
        void onActivityCreated();

        void onActivityDestroyed();

        void onActivityPaused();

        void onActivityResumed();

        void onActivityStarted();

        void onActivityStopped();

    }
}
