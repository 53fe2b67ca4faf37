/*
 * Flattens a crash report into one JSON object, using each field's text as the key and each
 * element's raw value, a String or a Number, as the value.
 */
package com.greedygame.android.core.reporting.crash;

import android.support.annotation.NonNull;

import com.greedygame.android.commons.utilities.Logger;
import com.greedygame.android.core.reporting.crash.model.CrashReportData;
import com.greedygame.android.core.reporting.crash.model.Element;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers for crash reports.
 */
public class CrashUtils {

    private static final String TAG = "CrshUtl";

    /**
     * @return one JSON member per field of the report, keyed by the field's text.
     */
    @NonNull
    public static JSONObject toJson(CrashReportData data) {
        JSONObject json = new JSONObject();
        for (Map.Entry<ReportField, Element> entry : data.entrySet()) {
            // JSONObject.put throws for values it rejects, such as a non-finite Number. Such a
            // field is logged and skipped so that the remaining fields still go into the object.
            try {
                json.put(entry.getKey().toString(), entry.getValue().value());
            } catch (JSONException e) {
                Logger.d(TAG, "[ERROR] Crash field " + entry.getKey() + " not added", e);
            }
        }
        return json;
    }
}
