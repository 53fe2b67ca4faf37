/*
 * Stamps the report with wall-clock milliseconds since the epoch, taken when collect runs rather
 * than when the report is later sent.
 */
package com.greedygame.android.core.reporting.crash.collectors;

import android.support.annotation.NonNull;

import com.greedygame.android.core.reporting.crash.ReportField;
import com.greedygame.android.core.reporting.crash.model.Element;
import com.greedygame.android.core.reporting.crash.model.NumberElement;

/**
 * Collector for the time at which the crash is reported.
 */
final class TimeCollector extends Collector {

    TimeCollector() {
        super(ReportField.CRASH_TIMESTAMP);
    }

    @NonNull
    @Override
    Element collect(ReportField reportField) {
        // Any field other than CRASH_TIMESTAMP falls through the switch and returns the shared
        // NOT_AVAILABLE element.
        Element result = PackageManagerCollector.NOT_AVAILABLE;

        switch (reportField) {

            case CRASH_TIMESTAMP:
                final long now = System.currentTimeMillis();
                result = new NumberElement(now);
                break;
        }
        return result;
    }
}
