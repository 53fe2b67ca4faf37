package com.greedygame.android.core.reporting.crash.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.greedygame.android.commons.utilities.Logger;

/**
 * A wrapper class around {@link PackageManager} that exposes only the APIs required.
 */
public final class PackageManagerWrapper {

    private final static String TAG = PackageManagerWrapper.class.getSimpleName();

    @NonNull
    private final Context context;

    /**
     * The context is used on every lookup, both for the PackageManager and for the package name.
     */
    public PackageManagerWrapper(@NonNull final Context context) {
        this.context = context;
    }

    /**
     * Find PackageInfo for the app where Core lives.
     *
     * @return {@link PackageInfo} for the respective app.
     */
    @Nullable
    public PackageInfo getPackageInfo() {
        // Stays null when there is no PackageManager or the lookup throws, so callers must handle
        // null.
        PackageInfo packageInfo = null;
        final PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                // Flag 0 requests the basic PackageInfo with no extra sections.
                packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            } catch (final PackageManager.NameNotFoundException e) {
                Logger.d(TAG, "Failed to find PackageInfo for current App : " + context
                        .getPackageName());
            } catch (Throwable e) {
                /* Other failures from the PackageManager are ignored */
            }
        }
        return packageInfo;
    }
}
