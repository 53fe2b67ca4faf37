/*
 * Supplies the host app's version code and version name for a crash report, read from the package
 * info that the wrapper returns. If the package info, the version name or the requested field is
 * missing, it returns the shared NOT_AVAILABLE element instead.
 */
package com.greedygame.android.core.reporting.crash.collectors;

import android.content.pm.PackageInfo;
import android.support.annotation.NonNull;

import com.greedygame.android.core.reporting.crash.ReportField;
import com.greedygame.android.core.reporting.crash.model.Element;
import com.greedygame.android.core.reporting.crash.model.NumberElement;
import com.greedygame.android.core.reporting.crash.model.StringElement;
import com.greedygame.android.core.reporting.crash.util.PackageManagerWrapper;

/**
 * Collector for the version of the app that hosts the SDK.
 */
final class PackageManagerCollector extends Collector {

    /**
     * Placeholder for a value that could not be collected.
     */
    static final Element NOT_AVAILABLE = new StringElement("N/A");

    private final PackageManagerWrapper mPackageManager;

    PackageManagerCollector(PackageManagerWrapper packageManager) {
        // These two fields are the ones this collector declares to its base class.
        super(ReportField.APP_VERSION, ReportField.APP_VERSION_NAME);
        mPackageManager = packageManager;
    }

    @NonNull
    @Override
    Element collect(ReportField reportField) {
        // Package info is looked up again on every call, so both fields cost one lookup each. A
        // null result makes both fields "N/A".
        PackageInfo info = mPackageManager.getPackageInfo();
        if (info == null) {
            return NOT_AVAILABLE;
        }
        switch (reportField) {
            case APP_VERSION:
                // versionCode is an int, boxed into a Number, so it lands in the JSON as a number
                // and not as text.
                return new NumberElement(info.versionCode);
            case APP_VERSION_NAME:
                return info.versionName == null ? NOT_AVAILABLE : new StringElement(info.versionName);
            default:
                // Any field other than the two declared ones also gets the "N/A" element.
                return NOT_AVAILABLE;
        }
    }
}
