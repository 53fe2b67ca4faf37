/*
 * Shows an on-screen debug log overlay that is shared by all activities and appears only when
 * Android logging at DEBUG level is enabled for a tag built from a fixed prefix plus the game id.
 * The constructor registers lifecycle callbacks on the application. If that tag is loggable and no
 * overlay exists yet, it also creates the single static DebugWindowView and places it over the
 * given activity. Each resume moves the overlay into the resumed activity, and each pause detaches
 * it. The static log method forwards messages to the overlay once it exists.
 */
package com.greedygame.android.core.debugwindow;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.greedygame.android.commons.ViewHelper;
import com.greedygame.android.commons.utilities.Logger;

public class DebugWindow {

    /**
     * Joined with the game id to form the logging tag that switches the overlay on, e.g. game id
     * "42" gives the tag "GG_42".
     */
    private static final String CHECK_DEBUG = "GG_";
    /**
     * Static, so one overlay outlives individual activities and DebugWindow instances, and log can
     * reach it without an instance.
     */
    private static DebugWindowView mDebugWindowView;

    private static final String TAG = DebugWindow.class.getSimpleName();

    /**
     * Application GameId
     */
    private String mGameId;

    /**
     * Construct Debug window class
     *
     * @param activity Activity context.
     * @param gameId   Application GameId.
     */
    public DebugWindow(Activity activity, String gameId) {

        //Initialize gameId
        mGameId = gameId;

        // Activity lifecycle callbacks exist only from API 14, so older platforms get neither
        // callbacks nor an overlay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Logger.d(TAG, "Lifecycle callbacks registered");
            ((Application) activity.getApplicationContext()).registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
            // The null check keeps later DebugWindow instances from building a second view,
            // although each instance still registers its own callbacks.
            if (Log.isLoggable(CHECK_DEBUG + mGameId, Log.DEBUG) && mDebugWindowView == null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
                // Built with the application context so the shared view does not hold on to this
                // first activity.
                mDebugWindowView = new DebugWindowView(activity.getApplicationContext());
                // addContentView layers the full-size overlay above the activity's existing
                // content instead of replacing it.
                activity.addContentView(mDebugWindowView, params);
                mDebugWindowView.bringToFront();
            }
        }
    }

    /**
     * Null or empty messages are dropped, and nothing happens until an overlay exists, so callers
     * can log without checking first.
     */
    public static void log(String log) {
        if (mDebugWindowView != null && !TextUtils.isEmpty(log)) {
            mDebugWindowView.log(log);
        }
    }

    /**
     * Only resume and pause act; the view follows the foreground activity between those two
     * events.
     */
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            Log.d(TAG, "onActivityResumed");
            // A view can have only one parent, so it is removed from the previous activity before
            // being added to the resumed one.
            if (Log.isLoggable(CHECK_DEBUG + mGameId, Log.DEBUG) && mDebugWindowView != null) {
                ViewHelper.removeFromParent(mDebugWindowView);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
                activity.addContentView(mDebugWindowView, params);
                mDebugWindowView.bringToFront();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Log.d(TAG, "onActivityPaused");
            // Detaching on pause keeps the view off an activity that is leaving the foreground;
            // the next resume reattaches it.
            if (Log.isLoggable(CHECK_DEBUG + mGameId, Log.DEBUG)) {
                if (mDebugWindowView != null) {
                    if (mDebugWindowView.getParent() != null) {
                        ((ViewGroup) mDebugWindowView.getParent()).removeView(mDebugWindowView);
                    }
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };


}
