package com.greedygame.android.core.helper.play;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Checks for Google Play services, which the SDK needs.
 */
public class PlayHelper {

    /**
     * @return true when Play services are on the device and usable
     */
    public static boolean isPlayServicesAvailable(Context context) {
        // Any result other than SUCCESS, such as an update being required, counts as unavailable.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }
}
