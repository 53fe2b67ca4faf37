/*
 * Fills the GAME_ID report field by looking up a string resource named "greedygame_profile" in the
 * host app's own package at runtime.
 */
package com.greedygame.android.core.reporting.crash.collectors;

import android.content.Context;
import android.support.annotation.NonNull;

import com.greedygame.android.core.reporting.crash.ReportField;
import com.greedygame.android.core.reporting.crash.model.Element;
import com.greedygame.android.core.reporting.crash.model.StringElement;

/**
 * Collector to fetch individual's game id
 *
 */
public class ResourceCollector extends Collector{

    private static final String GAME_PROFILE_ID_RESOURCE_NAME = "greedygame_profile";
    private static final String RESOURCE_TYPE_STRING = "string";

    private Context mContext;


    ResourceCollector(Context context){
        super(ReportField.GAME_ID);
        mContext = context;
    }



    @NonNull
    @Override
    Element collect(ReportField reportField) {
        return new StringElement(getGameId());
    }


    /**
     * getIdentifier returns 0 when no such resource exists. Only an id above 1 is read, so a
     * missing resource or a null context yields an empty string rather than an error.
     */
    private String getGameId() {
        String gameIdentifier = "";
        if(mContext != null) {
            String packageName = mContext.getPackageName();
            int resID = mContext.getResources().getIdentifier(GAME_PROFILE_ID_RESOURCE_NAME, RESOURCE_TYPE_STRING, packageName);
            if (resID > 1) {
                gameIdentifier = mContext.getString(resID);
            }
        }
        return gameIdentifier;
    }
}
