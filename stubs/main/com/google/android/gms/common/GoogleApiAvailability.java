/*
 * Stand-in for Play services' availability check: Play services count as available when the
 * device has their package installed.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class GoogleApiAvailability {

    /**
     * The package of Play services on a device.
     */
    public static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * @return {@link ConnectionResult#SUCCESS} when the Play services package is installed,
     * {@link ConnectionResult#SERVICE_MISSING} otherwise
     */
    public int isGooglePlayServicesAvailable(Context context) {
        try {
            // Checks presence only; Play services also reports outdated or disabled installs.
            context.getPackageManager().getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
            return ConnectionResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }
}
