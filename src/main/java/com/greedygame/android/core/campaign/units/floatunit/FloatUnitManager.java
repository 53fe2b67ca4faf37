/*
 * Places float units over an activity's content and keeps them positioned. show creates or reuses
 * a FloatUnitLayout for a unit id. It wraps the layout in a master FrameLayout, sizes and places
 * that master view with getFloatParams from the campaign's asset data, and adds it to the
 * activity. Both views are kept in maps keyed by unit id. remove and removeAll detach and clear
 * units, and any change in campaign availability removes them all. Each activity resume schedules
 * a delayed refresh that re-applies positions to the master views.
 */
package com.greedygame.android.core.campaign.units.floatunit;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.greedygame.android.commons.DisplayHelper;
import com.greedygame.android.commons.ViewHelper;
import com.greedygame.android.commons.utilities.Logger;
import com.greedygame.android.core.campaign.Asset;
import com.greedygame.android.core.campaign.CampaignManager;
import com.greedygame.android.core.campaign.CampaignStateListener;
import com.greedygame.android.core.campaign.LifecycleHelper;
import com.greedygame.android.core.campaign.units.UnitData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FloatUnitManager implements CampaignStateListener, LifecycleHelper.LifeCycleListener {

    private static final String TAG = "FltUMgr";

    /**
     * The time gap given to recognize orientation changes which we donot handle.
     */
    private static final int ORIENTATION_RECOGNITION_WAIT = 500;

    // The reference to the campaign manager keeps track of the assets
    private CampaignManager mCampaignManager;

    // Ref to the handler which helps to refresh the float units after orientation change
    private Handler mHandler;

    // Ref to the runnable that is invoked from the Handler
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    // All Float Units are maintained in the concurrent hash map for thread safety
    private ConcurrentHashMap<String, FloatUnitLayout> mFloatUnitMap = new ConcurrentHashMap<>();

    /**
     * Not read or written yet.
     */
    private ConcurrentHashMap<String, FloatUnitLayout> mFloatUnitCreateMap = new ConcurrentHashMap<>();

    // Master views holding the float units, keyed by unitId
    private ConcurrentHashMap<String, FrameLayout> mMasterViewMap = new ConcurrentHashMap<>();


    /**
     * Registers for campaign state and activity lifecycle callbacks. The handler uses the main
     * looper, so the delayed refresh changes views on the UI thread.
     */
    public FloatUnitManager(CampaignManager campaignManager, LifecycleHelper lifecycleHelper) {
        mCampaignManager = campaignManager;
        mCampaignManager.addStateChangeListener(this);
        lifecycleHelper.addLifeCycleListener(this);
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onFound() {

    }

    @Override
    public void onProceed() {

    }

    @Override
    public void onUnavailable() {
        removeAll();
        mFloatUnitMap.clear();
    }

    @Override
    public void onAvailable(String campaignId) {
        // Units of the previous campaign are torn down. show must be called again, and it then
        // builds a new layout that reads the new campaign's path.
        removeAll();
        mFloatUnitMap.clear();
    }

    @Override
    public void onError(String cause) {

    }

    /**
     *  Responsible for refreshing all existing float units
     */
    public void refresh() {

        // Iterating a ConcurrentHashMap is weakly consistent, so units added or removed during the
        // loop may or may not be visited.
        for (Map.Entry<String, FloatUnitLayout> floatUnitLayoutEntry : mFloatUnitMap.entrySet()) {
            FloatUnitLayout layout = floatUnitLayoutEntry.getValue();

            String unitId = layout.getUnitId();

            // Only units with a recorded master view are repositioned. The params go on the master
            // view, not on the FloatUnitLayout.
            FrameLayout masterView = mMasterViewMap.get(unitId);

            if (masterView != null) {
                Logger.d(TAG, "UnitId: " + unitId + " is managed by us");
                // A null asset makes getFloatParams return null, and the master view then keeps
                // its current params.
                ViewGroup.LayoutParams params = getFloatParams(masterView.getContext(), mCampaignManager.getAsset(unitId));
                if (params != null) {
                    masterView.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * Responsible for the removal of all floatunits managed by Float Unit manager.
     */
    public void removeAll() {
        // remove deletes from the map being iterated. ConcurrentHashMap iterators allow this
        // without throwing ConcurrentModificationException.
        for (Map.Entry<String, FloatUnitLayout> entry : mFloatUnitMap.entrySet()) {
            remove(entry.getKey());
        }
    }

    public void show(Activity controllingActivity, String unitId) {
        // Below Ice Cream Sandwich nothing is shown and only an error is logged.
        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Logger.e(TAG, "FloatUnitLayout cannot be initialized in an unsupported SDK version");
        } else if (controllingActivity == null || TextUtils.isEmpty(unitId)) {
            Logger.e(TAG, "Float unit create called with null Activity or invalid unitId");
        } else {

            // Called before getFloatParams, which turns percentage positions into pixels using
            // DisplayHelper.screenWidth and screenHeight.
            DisplayHelper.saveMetrics(controllingActivity);

            // Reuse path: the existing FloatUnitLayout keeps its loaded image. Only a master view
            // is added to this activity.
            if (mFloatUnitMap.containsKey(unitId)) {

                FloatUnitLayout floatUnitLayout = mFloatUnitMap.get(unitId);

                FrameLayout masterViewLayout;

                ViewParent parent = floatUnitLayout.getParent();
                // When the layout sits in a FrameLayout, that master view is reused and detached
                // from its old parent so it can join this activity. Otherwise a new empty
                // FrameLayout is made.
                if (parent == null || !(parent instanceof FrameLayout)) {
                    masterViewLayout = new FrameLayout(controllingActivity);

                } else {
                    masterViewLayout = (FrameLayout) floatUnitLayout.getParent();
                    ViewHelper.removeFromParent(masterViewLayout);
                }

                Context context = controllingActivity.getApplicationContext();

                // The application context only feeds the dp-to-px conversion. A null asset falls
                // back to full-screen params below.
                ViewGroup.LayoutParams params = getFloatParams(context, mCampaignManager.getAsset(unitId));

                if (params == null) {
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                // addContentView puts the master view on top of the activity's existing content.
                controllingActivity.addContentView(masterViewLayout, params);

                mMasterViewMap.put(unitId, masterViewLayout);
                mFloatUnitMap.put(unitId, floatUnitLayout);

            } else {

                // New unit: the layout loads its creative from the campaign path and fills its
                // master view. The master view carries the unit's size and position.
                FrameLayout frameLayout = new FrameLayout(controllingActivity);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                FloatUnitLayout floatUnitLayout = new FloatUnitLayout(controllingActivity, unitId);
                floatUnitLayout.configureWith(mCampaignManager.getPath(unitId));
                floatUnitLayout.show();
                ViewHelper.generateViewId(floatUnitLayout);
                frameLayout.addView(floatUnitLayout, layoutParams);

                Context context = controllingActivity.getApplicationContext();

                ViewGroup.LayoutParams params = getFloatParams(context, mCampaignManager.getAsset(unitId));

                if (params == null) {
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }

                controllingActivity.addContentView(frameLayout, params);

                mMasterViewMap.put(unitId, frameLayout);
                mFloatUnitMap.put(unitId, floatUnitLayout);

            }
        }

    }

    public void remove(String unitId) {
        if (!TextUtils.isEmpty(unitId) && mFloatUnitMap.containsKey(unitId)) {
            FloatUnitLayout floatUnitLayout = mFloatUnitMap.get(unitId);
            // The parent is the master FrameLayout. Detaching it takes the unit off the activity's
            // content.
            ViewParent masterView = floatUnitLayout.getParent();
            if (masterView != null) {
                ViewHelper.removeFromParent((View) masterView);
            }
            // Clears the image view, which stops a gif's animation thread, before the layout is
            // detached and forgotten.
            floatUnitLayout.remove();

            ViewHelper.removeFromParent(floatUnitLayout);

            // Both entries are dropped, so a later show for this id builds a new layout.
            mFloatUnitMap.remove(unitId);
            mMasterViewMap.remove(unitId);
        }
    }

    /**
     * Converts the asset's unit data into FrameLayout params. Width and height are given in dp and
     * become pixels. x and y are percentages of the screen and mark the unit's centre. That centre
     * is clamped so the unit stays fully on screen, then turned into top-left margins. Returns
     * null when context or asset is null.
     */
    private FrameLayout.LayoutParams getFloatParams(Context context, Asset asset) {
        FrameLayout.LayoutParams layoutParams;
        if (context == null || asset == null) {
            Logger.d(TAG, "[ERROR] Get float params called with null asset or null context");
            layoutParams = null;
        } else {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            final UnitData data = asset.getUnitData();

            //TODO: Need to check for parsing exceptions.

            layoutParams.width = Math.round(DisplayHelper.pxFromDp(context, data.getWidth()));
            layoutParams.height = Math.round(DisplayHelper.pxFromDp(context, data.getHeight()));

            int width = layoutParams.width;
            int height = layoutParams.height;
            int x = data.getX();
            int y = data.getY();

            // Example: with screenWidth 1080, x 50 and width 200, x becomes 540. That lies inside
            // the range 100 to 980, so the left margin is 440. With screenHeight 1920, y 100 and
            // height 300, y becomes 1920, is clamped to 1770, and the top margin is 1620, which
            // puts the bottom edge at the screen bottom.
            Logger.d(TAG, "Float params received from the server "+" height: " + height + " | width: " + width + " | x: "+ x + " | y: " + y);

            // X & Y positions are sent in percentage
            x = (int) (DisplayHelper.screenWidth * x * 0.01);
            y = (int) (DisplayHelper.screenHeight * y * 0.01);

            // TODO: Let the unit be partially out of screen

            int maxX = DisplayHelper.screenWidth - width / 2;
            int minX = width / 2;
            int maxY = DisplayHelper.screenHeight - height / 2;
            int minY = height / 2;

            // The max check runs before the min check. A unit wider than the screen therefore ends
            // at minX, with a left margin of 0.
            if (x > maxX) {
                x = maxX;
            }
            if (x < minX) {
                x = minX;
            }
            if (y > maxY) {
                y = maxY;
            }
            if (y < minY) {
                y = minY;
            }

            x -= width / 2;
            y -= height / 2;

            Logger.d(TAG, "Float content mUnitX: " + x + ", mUnitY: " + y);

            Logger.d(TAG, "Float Params rendered for unitId: " + asset.getUnitData().getId() + " with Height: " + layoutParams.height + " | Width: " + layoutParams.width + " | LeftMargin: " + x + " | TopMargin: " + y);

            // Gravity START with TOP makes the margins measure from the top-left corner.
            layoutParams.gravity = Gravity.START | Gravity.TOP;

            layoutParams.leftMargin = x;
            layoutParams.topMargin = y;
        }


        return layoutParams;
    }

    @Override
    public void onActivityCreated() {

    }

    @Override
    public void onActivityStarted() {

    }

    @Override
    public void onActivityResumed() {
        // The handler post a runnable which refreshes the float unit if there is orientation change
        mHandler.removeCallbacks(mRunnable);
        // Any pending refresh is removed first, so several quick resumes lead to a single refresh
        // 500 ms after the last one.
        mHandler.postDelayed(mRunnable, ORIENTATION_RECOGNITION_WAIT);
    }

    @Override
    public void onActivityPaused() {

    }

    @Override
    public void onActivityStopped() {

    }

    @Override
    public void onActivityDestroyed() {

    }
}
