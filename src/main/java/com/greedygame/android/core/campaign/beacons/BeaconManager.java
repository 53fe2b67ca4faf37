package com.greedygame.android.core.campaign.beacons;

import android.support.annotation.VisibleForTesting;

import com.greedygame.android.commons.utilities.Logger;
import com.greedygame.android.core.campaign.BeaconListener;
import com.greedygame.android.core.campaign.CampaignStateListener;
import com.greedygame.android.core.campaign.LifecycleHelper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This is the class that manages all the beacons of a particular campaign data.
 * It initialises the beacons available in the campaign and adds them to an active list.
 * Furthermore, it implements the various plugged in interfaces to ensure the proper method are
 * being invoked to cancel/pause/start beacons depending upon the current state of the application.
 */
public class BeaconManager implements BeaconListener,
        LifecycleHelper.LifeCycleListener, CampaignStateListener {

    private static final String TAG = "BecMngr";

    /**
     * Set of active beacons owned by the manager
     */
    private Set<Beacon> mActiveBeacons = new HashSet<>();

    /**
     * The lifecycle manager to be added as a listener
     */
    private LifecycleHelper mLifecycleHelper;

    /**
     * Check to ensure that the beacons methods are not simultaneously made to run multiple times
     */
    private AtomicBoolean isRunning = new AtomicBoolean(false);
    /**
     * Check to ensure that the beacon manager is aware of activity/background phase so that
     * no extra redundant operations are performed
     */
    private AtomicBoolean isInForeground = new AtomicBoolean(true);


    /**
     * Constructor that instantiates a BeaconManager with a given LifecycleHelper instance
     * and assigns it as a listener to the lifecycle to receive changes.
     *
     * @param lifecycleHelper the reference of the lifecycle helper to be assigned as a listener
     */
    public BeaconManager(LifecycleHelper lifecycleHelper) {
        mLifecycleHelper = lifecycleHelper;
        mLifecycleHelper.addLifeCycleListener(this);
    }


    /*
     * Method implemented for callbacks from the
     * campaign manager when the status of an campaign is changed to UNAVAILABLE
     */
    @Override
    public void onUnavailable() {
        //Cancel all active beacons
        for (Beacon beacon : mActiveBeacons) {
            beacon.finish();
        }
        // The set is emptied after finishing, so later lifecycle events touch no old beacons.
        mActiveBeacons.clear();
    }

    /* Campaign state callbacks not used by the beacon manager */
    @Override
    public void onFound() {

    }

    @Override
    public void onProceed() {

    }

    @Override
    public void onAvailable(String campaignId) {

    }

    @Override
    public void onError(String errorMsg) {

    }

    /*****
     * START OF THE BEACON LIFECYCLE HANDLING METHODS
     ******/

    /**
     * Filters the available beacons and adds them to the active beacons list
     * after verifying their validity.
     * Calls the startSessionBeacons method to explicitly start all the active beacons.
     *
     * @param beacons A json array of available beacons
     */
    @Override
    public void onBeaconAvailable(JSONArray beacons) {

        if (beacons != null && beacons.length() > 0) {

            // A new non-empty beacon list replaces the old one; old timers are cancelled so they
            // cannot fire urls for the previous campaign.
            for (Beacon beacon : mActiveBeacons) {
                beacon.finish();  //cancel previous active beacons
            }
            mActiveBeacons.clear();
            // Resets the running flag so startSessionBeacons below can start the new set.
            isRunning.set(false);
            int size = beacons.length();
            for (int i = 0; i < size; i++) {
                JSONObject beaconObj = beacons.optJSONObject(i);
                if (beaconObj != null) {
                    Logger.d(TAG, beaconObj.toString());

                    Beacon beacon = new Beacon(beaconObj);
                    // Beacons without urls are cancelled in their constructor and are dropped
                    // here.
                    if (beacon.isValid()) mActiveBeacons.add(beacon);
                }
            }
            Logger.d(TAG, "Active beacons: " + mActiveBeacons.size());
            startSessionBeacons();
        } else {
            Logger.d(TAG, "No Beacons available.");
        }
    }

    @Override
    public void onBeaconNotAvailable() {
        // Stops lifecycle callbacks; existing beacons are left as they are.
        mLifecycleHelper.removeLifeCycleListener(this);
    }


    /**
     * This method runs all the beacons that are currently active.
     * A check on isInForeground and isRunning is ensured so that unexpected behaviours
     * with redundant calls can be avoided.
     * This method is invoked when all the active background beacons are required to be resumed
     * explicitly, for example when the application goes back to the foreground after remaining
     * in the background
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public synchronized void startSessionBeacons() {
        // The compare-and-set lets only one call start the beacons until a pause clears the flag,
        // and nothing starts while the app is in the background.
        if (isInForeground.get() && isRunning.compareAndSet(false, true)) {
            for (Beacon beacon : mActiveBeacons) {
                beacon.start();
                Logger.d(TAG, "Beacon id  "+beacon.getId()+" started.");
            }
        }
    }

    /**
     * This method goes through the list of the active background beacons and
     * pauses each of them individually.
     * A check on isInForeground and isRunning is ensured so that unexpected behaviours
     * with redundant calls can be avoided.
     * This method is invoked when all the active background beacons are required to be paused,
     * for example when the application goes to the background.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public synchronized void pauseSessionBeacons() {
        // getAndSet clears the flag, so a repeated pause does nothing and the next resume can
        // start again.
        if ((!isInForeground.get()) && isRunning.getAndSet(false)) {
            for (Beacon beacon : mActiveBeacons) {
                beacon.pause();
                Logger.d(TAG, "Beacon id  "+beacon.getId()+" paused.");
            }
        }
    }


    /******
     * START OF LIFECYCLE LISTENER METHODS
     *
     *******/

    /*
     * @LifeCycleListener method, not used
     */

    @Override
    public void onActivityCreated() {
    }

    /*
     * @LifeCycleListener method, not used
     */
    @Override
    public void onActivityStarted() {
    }


    /*
     * @LifeCycleListener method, resumes the beacons
     */
    @Override
    public void onActivityResumed() {
        // The flag is set before starting, because startSessionBeacons refuses to run in the
        // background.
        isInForeground.set(true);
        startSessionBeacons();
    }

    /*
     * @LifeCycleListener method, pauses the beacons
     */
    @Override
    public void onActivityPaused() {
        // The flag is cleared first, because pauseSessionBeacons only acts when not in the
        // foreground.
        isInForeground.set(false);
        pauseSessionBeacons();

    }


    /*
     * @LifeCycleListener method, not used
     */

    @Override
    public void onActivityStopped() {
    }

    /*
     * @LifeCycleListener method, not used
     */
    @Override
    public void onActivityDestroyed() {
    }
}
