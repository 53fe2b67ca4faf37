/*
 * Reads SESSION_ID from the key "random" and CAMPAIGN_ID from "campaign_id" in the preference file
 * whose name the caller passes in. A missing or empty value gives the shared NOT_AVAILABLE
 * element.
 */
package com.greedygame.android.core.reporting.crash.collectors;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.greedygame.android.core.reporting.crash.ReportField;
import com.greedygame.android.core.reporting.crash.model.Element;
import com.greedygame.android.core.reporting.crash.model.StringElement;

/**
 * Collector for anything that is provided by the SDK's <code>SharedPreferences</code>.
 * For now session id and campaign id is being collected
 */

final class SharedPreferencesCollector extends Collector {

    private final SharedPreferences mPrefs;

    SharedPreferencesCollector(@NonNull Context context, String prefName) {
        super(ReportField.SESSION_ID,ReportField.CAMPAIGN_ID);
        // The preferences handle is opened once, but each collect call reads the current stored
        // values.
        mPrefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    Element collect(ReportField reportField) {
        // This default is returned for any field other than the two handled, and when a stored
        // value is null or empty.
        Element result = PackageManagerCollector.NOT_AVAILABLE;

        switch (reportField) {
            case SESSION_ID:
                String value = mPrefs.getString("random", null);
                if (!TextUtils.isEmpty(value)) {
                    result = new StringElement(value);
                }
                break;

            case CAMPAIGN_ID:
                // This reuses the value variable declared in the SESSION_ID case, because all
                // cases of a switch share one scope.
                value = mPrefs.getString("campaign_id",null);

                if(!TextUtils.isEmpty(value)){
                    result = new StringElement(value);
                }
                break;
        }


        return result;
    }
}
