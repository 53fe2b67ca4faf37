/*
 * Answers five report fields from the platform and the host app. The phone model and Android
 * release come from Build constants. The device identifier is an MD5 hash of the Android ID. The
 * SDK version and build number are string resources looked up by name in the host package. Any
 * other field gets NOT_AVAILABLE.
 */
package com.greedygame.android.core.reporting.crash.collectors;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.greedygame.android.commons.utilities.Logger;
import com.greedygame.android.commons.utilities.StringUtils;
import com.greedygame.android.core.reporting.crash.ReportField;
import com.greedygame.android.core.reporting.crash.model.Element;
import com.greedygame.android.core.reporting.crash.model.StringElement;

/**
 * It is responsible for collection of simple values required for the crash reporting
 * <p>The values are</p>
 * Android Version, Phone Model, Device Identifier (a hash of Android Id), Sdk Version and Sdk No
 */
final class SimpleValuesCollector extends Collector{

    private static final String TAG = SimpleValuesCollector.class.getSimpleName();
    private final Context mContext;


    /**
     * This field list is what canCollect reports, so a field handled in collect but left out here
     * would presumably never be requested.
     */
    SimpleValuesCollector(Context context) {
        super(
                ReportField.PHONE_MODEL,
                ReportField.ANDROID_VERSION,
                ReportField.AI5,
                ReportField.SDK_N,
                ReportField.SDK_V);

        mContext = context;
    }

    @NonNull
    @Override
    Element collect(ReportField reportField) {
        // This default is returned only when reportField matches none of the cases below.
        Element result = PackageManagerCollector.NOT_AVAILABLE;

        switch (reportField) {
            case PHONE_MODEL:
                result = new StringElement(Build.MODEL);
                break;
            case ANDROID_VERSION:
                //noinspection ConstantConditions
                result = new StringElement(Build.VERSION.RELEASE);
                break;
            case AI5:
                result = new StringElement(getAI5());
                break;
            case SDK_N:
                result = new StringElement(getSdkNumber());
                break;
            case SDK_V:
                result = new StringElement(getSdkVersion());
                break;
        }
        return result;
    }


    /**
     * A null or empty Android ID is passed through unhashed. Only a non-empty one is replaced by
     * its MD5 hash from StringUtils.
     */
    private String getAI5(){
        String ai5 = getAndroidId();

        if(!TextUtils.isEmpty(ai5)){
            ai5 = StringUtils.getMd5Hash(ai5);
        }

        return ai5;
    }


    /**
     * The lint suppression silences the warning about reading a hardware-bound identifier. The
     * value comes from the device's secure settings.
     */
    @SuppressLint("HardwareIds")
    private String getAndroidId(){
        return Settings.Secure.getString(mContext.getContentResolver() ,Settings.Secure.ANDROID_ID);
    }


    /**
     * Looks up "greedygame_sdk_version" as a string resource of the host package. An id of 0 means
     * the resource is absent, which is logged as an error and returns "". A null context also
     * returns "".
     */
    private String getSdkVersion(){

        String version = "";

        if(mContext != null){
            String pkg = mContext.getPackageName();
            int id = mContext.getResources().getIdentifier("greedygame_sdk_version", "string", pkg);
            if(id > 0) {
                version = mContext.getResources().getString(id);
            } else {
                Logger.e(TAG, "SDK version not available");
            }
        }
        return version;
    }





    /**
     * Works the same way as getSdkVersion but for the "greedygame_jenkins_build" resource, and
     * logs the missing case at debug level only.
     */
    private String getSdkNumber() {
        String sdkNumber = "";
        if(mContext!=null){
            String pkg = mContext.getPackageName();
            int id = mContext.getResources().getIdentifier("greedygame_jenkins_build", "string", pkg);
            if(id>0){
                sdkNumber = mContext.getResources().getString(id);
            }else{
                Logger.d(TAG,"[ERROR] Build number not available");
            }
        }
        return sdkNumber;
    }
}
