package com.greedygame.android.core.reporting.crash.collectors;

import android.support.annotation.NonNull;
import android.support.annotation.Size;

import com.greedygame.android.core.reporting.crash.ReportField;
import com.greedygame.android.core.reporting.crash.model.Element;

import java.util.Set;

/**
 * Interface to be implemented by components which are responsible for respective report field collection
 */
public abstract class Collector {

    /**
     * Fixed set of fields this collector answers for; collect is only asked about these.
     */
    private final ReportField[] mReportFields;

    /**
     * Used to tell {@link CrashReportBuilder} which values this <code>Collector</code> is
     * responsible for collecting.
     *
     * @param reportFields The <code>ReportField</code>s that an implementation of Collector can
     *                     generate.
     */
    Collector(@NonNull @Size(min = 1) ReportField... reportFields) {
        mReportFields = reportFields;
    }

    /**
     * @return The <code>ReportField</code>s that an implementation of Collector can generate.
     */
    @NonNull
    final ReportField[] canCollect(){ return mReportFields; }

    /**
     * Determines whether an instance of this Collector should run depending on several criteria.
     *
     * @param crashReportFields   Set of CrashReportElements to be included in the report.
     * @param collect The CrashReportElement to ask for collection.
     * @return whether an instance of this Collector should run
     */
    boolean shouldCollect(Set<ReportField> crashReportFields, ReportField collect) {
        // The default only checks membership; subclasses can override to add other criteria.
        return crashReportFields.contains(collect);
    }

    /**
     * Must never return null; collectors return a placeholder element when a value is missing.
     */
    @NonNull
    abstract Element collect(ReportField reportField);
}
