/*
 * Holds crash report values keyed by ReportField, one Element per field; toJSON hands the whole
 * map to CrashUtils.toJson, and toString returns that JSON as text.
 */
package com.greedygame.android.core.reporting.crash.model;

import android.support.annotation.NonNull;

import com.greedygame.android.core.reporting.crash.CrashUtils;
import com.greedygame.android.core.reporting.crash.ReportField;

import java.util.EnumMap;

import org.json.JSONObject;

public final class CrashReportData extends EnumMap<ReportField, Element> {

    public CrashReportData() {
        super(ReportField.class);
    }

    @NonNull
    public JSONObject toJSON() {
        return CrashUtils.toJson(this);
    }

    @Override
    @NonNull
    public String toString() {
        return toJSON().toString();
    }
}
