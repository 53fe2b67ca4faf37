/*
 * Lists the fields a crash report can carry and ties each one to a request-constant text, which
 * becomes its key in the report's JSON.
 */
package com.greedygame.android.core.reporting.crash;

import com.greedygame.android.core.network.RequestConstants;

/**
 * The fields of a crash report. Each field's text is its key in the report's JSON.
 */
public enum ReportField {
    GAME_ID(RequestConstants.GAME_ID),
    SESSION_ID(RequestConstants.SESSION_ID),
    CAMPAIGN_ID(RequestConstants.CAMPAIGN_ID),
    PHONE_MODEL(RequestConstants.DEVICE_MODEL),
    ANDROID_VERSION(RequestConstants.ANDROID_VERSION),
    AI5(RequestConstants.AI5),
    SDK_N(RequestConstants.SDK_N),
    SDK_V(RequestConstants.SDK_V),
    CRASH_TIMESTAMP(RequestConstants.CRASH_TS),
    APP_VERSION(RequestConstants.APP_VERSION),
    APP_VERSION_NAME(RequestConstants.APP_VERSION_NAME),
    STACK_TRACE(RequestConstants.ERROR_STACK_TRACE);

    private final String mKey;

    ReportField(String key) {
        mKey = key;
    }

    /**
     * Returning the key here means CrashUtils.toJson and string concatenation use that text, not
     * the constant's name. For example, PHONE_MODEL prints as RequestConstants.DEVICE_MODEL.
     */
    @Override
    public String toString() {
        return mKey;
    }
}
