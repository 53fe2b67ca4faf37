/*
 * Builds the crash report for one throwable. Five collectors run in a fixed order, and each fills
 * the fields it lists and agrees to collect. The throwable's stack trace is then added under
 * STACK_TRACE after every collector has run.
 */
package com.greedygame.android.core.reporting.crash.collectors;

import android.content.Context;

import com.greedygame.android.agent.GreedyConfiguration;
import com.greedygame.android.core.reporting.crash.ReportField;
import com.greedygame.android.core.reporting.crash.model.CrashReportData;
import com.greedygame.android.core.reporting.crash.model.StringElement;
import com.greedygame.android.core.reporting.crash.util.PackageManagerWrapper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.EnumSet;
import java.util.Set;

/**
 * Builds the report of a crash from every collector and the throwable's stack trace.
 */
public class CrashReportBuilder {

    private final Context mContext;
    private final Throwable mThrowable;

    public CrashReportBuilder(Context context, Throwable throwable) {
        mContext = context;
        mThrowable = throwable;
    }

    /**
     * @return the report, with each field that a collector can give
     */
    public CrashReportData createCrashData() {
        // The full set of fields is handed to every collector; shouldCollect decides, field by
        // field, whether that collector fills a field from this set.
        Set<ReportField> fields = EnumSet.allOf(ReportField.class);
        Collector[] collectors = {
                new ResourceCollector(mContext),
                new SharedPreferencesCollector(mContext, GreedyConfiguration.PREFS_NAME),
                new SimpleValuesCollector(mContext),
                new TimeCollector(),
                new PackageManagerCollector(new PackageManagerWrapper(mContext))
        };
        CrashReportData data = new CrashReportData();
        // Collectors run in the order of the array above, and each one only visits the fields its
        // canCollect returns.
        for (Collector collector : collectors) {
            for (ReportField field : collector.canCollect()) {
                if (collector.shouldCollect(fields, field)) {
                    data.put(field, collector.collect(field));
                }
            }
        }
        StringWriter trace = new StringWriter();
        // printStackTrace writes the full trace, including any chain of causes, into the
        // StringWriter, so the report gets it as one text value.
        mThrowable.printStackTrace(new PrintWriter(trace));
        data.put(ReportField.STACK_TRACE, new StringElement(trace.toString()));
        return data;
    }
}
