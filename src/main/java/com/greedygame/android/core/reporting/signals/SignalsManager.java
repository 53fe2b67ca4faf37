/*
 * Keeps session and campaign properties in one shared instance and turns each reported signal into
 * a SignalsRequest. Callers store values with addProperty; onSignal later reads them to compute
 * elapsed times, choose the path and per-signal parameters, copy extra SignalData, then attach
 * common parameters and headers before submitting. Both public methods lock on the instance, so
 * they never interleave.
 */
package com.greedygame.android.core.reporting.signals;

import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.greedygame.android.commons.utilities.Logger;
import com.greedygame.android.core.network.RequestConstants;
import com.greedygame.android.core.network.RequestHeaders;
import com.greedygame.android.core.network.RequestParams;
import com.greedygame.android.core.network.requests.SignalsRequest;

import java.util.concurrent.ConcurrentHashMap;

public class SignalsManager implements ISignalManager {

    private static final String TAG = "SignMgr";
    @VisibleForTesting
    ConcurrentHashMap<Property, SignalValue> mValueMap;

    /**
     * Private so the only instance is the one SingletonHelper creates.
     */
    private SignalsManager() {
        mValueMap = new ConcurrentHashMap<>();
    }

    /**
     * Returns the instance held by SingletonHelper, created once when that class is first
     * initialized.
     */
    public static synchronized SignalsManager getInstance() {
        return SingletonHelper.INSTANCE;
    }

    @Override
    public synchronized boolean onSignal(RequestConstants.Signals signal, SignalData... values) {

        final long timestamp = System.currentTimeMillis();
        if (signal == null) {
            Logger.d(TAG, "Cannot send Signal without a valid signal");
            return false;
        }
        Logger.d(TAG, "Sending signal: " + signal.toString());
        final RequestParams requestParams = new RequestParams();
        RequestHeaders requestHeaders = new RequestHeaders();

        // Elapsed times stay 0 when the matching timestamp was never stored. For example, init at
        // 1000 and now 4000 give time_since_init 3000. A timestamp stored as a string value gives
        // 0 from toLong, so the difference equals the current time.
        long timeSinceInit = 0L, timeSinceAvailable = 0L;
        if (mValueMap.get(Property.INIT_TIMESTAMP) != null) {
            final long initTimeStamp = mValueMap.get(Property.INIT_TIMESTAMP).toLong();
            timeSinceInit = (timestamp - initTimeStamp);
        }

        if (mValueMap.get(Property.CAMPAIGN_AVAILABLE_TIMESTAMP) != null) {
            final long availableTimeStamp = mValueMap.get(Property.CAMPAIGN_AVAILABLE_TIMESTAMP).toLong();
            timeSinceAvailable = (timestamp - availableTimeStamp);
        }

        long foundTimeStamp = 0L;
        if (mValueMap.get(Property.CAMPAIGN_FOUND_TIMESTAMP) != null) {
            foundTimeStamp = mValueMap.get(Property.CAMPAIGN_FOUND_TIMESTAMP).toLong();
        }

        long timeToDownload;
        RequestConstants.SignalPath path;

        // Each case fixes the path and timing parameters. The four campaign signals also send
        // last_session_id when a previous session id is stored; UII_LOADED and UII_CLOSE add no
        // parameters.
        switch (signal) {
            case CAMPAIGN_PROCEED: {
                path = RequestConstants.SignalPath.CAMPAIGN;
                requestParams.set("time_since_init", timeSinceInit);
                addHeaderValue(requestHeaders, "last_session_id", Property.PREVIOUS_SESSION_ID);
                break;
            }

            case CAMPAIGN_ERROR: {
                path = RequestConstants.SignalPath.CAMPAIGN;
                requestParams.set("time_since_init", timeSinceInit);
                addHeaderValue(requestHeaders, "last_session_id", Property.PREVIOUS_SESSION_ID);
                break;
            }

            case CAMPAIGN_AVAILABLE: {

                path = RequestConstants.SignalPath.CAMPAIGN;
                requestParams.set("time_since_init", timeSinceInit);

                // Time from campaign found until now; with no found timestamp stored,
                // foundTimeStamp is 0, so 4000 minus 0 gives 4000.
                timeToDownload = timestamp - foundTimeStamp;
                requestParams.set("time_to_download", timeToDownload);

                addHeaderValue(requestHeaders, "last_session_id", Property.PREVIOUS_SESSION_ID);
                break;
            }

            case CAMPAIGN_UNAVAILABLE: {

                path = RequestConstants.SignalPath.CAMPAIGN;
                requestParams.set("time_since_init", timeSinceInit);

                addHeaderValue(requestHeaders, "last_session_id", Property.PREVIOUS_SESSION_ID);
                break;
            }

            case UII_OPEN: {

                path = RequestConstants.SignalPath.UII;
                requestParams.set("time_since_available", timeSinceAvailable);
                break;
            }

            case UII_LOADED: {
                path = RequestConstants.SignalPath.UII;
                break;
            }

            case UII_INIT: {

                path = RequestConstants.SignalPath.UII;
                requestParams.set("time_since_available", timeSinceAvailable);
                break;
            }

            case UII_CLICK: {

                path = RequestConstants.SignalPath.UII;
                requestParams.set("time_since_available", timeSinceAvailable);
                break;
            }

            case UNIT_CLICK: {

                path = RequestConstants.SignalPath.UNIT_CLICK;
                requestParams.set("time_since_available", timeSinceAvailable);
                break;
            }

            case UII_CLOSE: {

                path = RequestConstants.SignalPath.UII;
                break;
            }

            // Every signal not named above goes to the ADMOB path, with the admob_exp header when
            // that property is stored.
            default: {

                path = RequestConstants.SignalPath.ADMOB;
                addHeaderValue(requestHeaders, "admob_exp", Property.ADMOB_EXP);
                break;
            }
        }

        // Caller pairs become string parameters; entries with a null object, property or value are
        // logged and skipped. A null varargs array is tolerated.
        if (values != null) {
            for (SignalData data : values) {
                if (data != null && data.getProperty() != null && data.getSignalValue() != null) {
                    requestParams.set(data.getProperty(), data.getSignalValue().toString());
                } else {
                    Logger.d(TAG, "Trying to add null property or null Signal value to RequestParams");
                }
            }
        }

        // Shared parameters are set after the caller's pairs; campaign_id is included only when
        // stored.
        addParamValue(requestParams, "campaign_id", Property.CAMPAIGN_ID);
        requestParams.set("ts", timestamp);
        requestParams.set("status", signal.toString());

        // Each header is added only when its property is stored. Keys here are literals and need
        // not match Property.toString, e.g. ADV_ID is sent as advid.
        addHeaderValue(requestHeaders, "session_id", Property.SESSION_ID);
        addHeaderValue(requestHeaders, "advid", Property.ADV_ID);
        addHeaderValue(requestHeaders, "ai5", Property.AI5);
        addHeaderValue(requestHeaders, "game_id", Property.GAME_ID);

        SignalsRequest signalsRequest = new SignalsRequest(path, requestHeaders,
                requestParams);
        signalsRequest.submit();

        Logger.d(TAG, "Signal sent");
        return true;
    }

    @VisibleForTesting
    void addParamValue(RequestParams requestParams, String key, Property property) {

        if (property == null) {
            Logger.d(TAG, "[ERROR] Passing null property to add to RequestParams");
            return;
        }
        SignalValue signalValue = mValueMap.get(property);
        if (signalValue == null || TextUtils.isEmpty(key)) {
            Logger.d(TAG, "[ERROR] Trying to add empty signal to request params");
        } else {
            if (requestParams == null) {
                Logger.d(TAG, "[ERROR] Passing null RequestParams to add");
            } else {
                requestParams.set(key, signalValue.toString());
            }
        }
    }

    @VisibleForTesting
    void addHeaderValue(RequestHeaders requestHeaders, String key, Property property) {

        if (property == null) {
            Logger.d(TAG, "[ERROR] Passing null property to add to RequestHeaders");
            return;
        }

        SignalValue signalValue = mValueMap.get(property);
        if (signalValue == null || TextUtils.isEmpty(key)) {
            Logger.d(TAG, "Trying to add empty signal to request params");
        } else {
            if (requestHeaders == null) {
                Logger.d(TAG, "[ERROR] Passing null RequestHeaders to add");
            } else {
                requestHeaders.set(key, signalValue.toString());
            }
        }
    }

    @Override
    public synchronized void addProperty(Property property, SignalValue value) {
        if (value == null || property == null) {
            Logger.d(TAG, "[ERROR] Cannot add null property or value to ValuesMap");
        } else {
            Logger.d(TAG, "Adding " + property.toString() + " with value " + value.toString());
            mValueMap.put(property, value);
        }
    }

    /**
     * Keys for stored values; toString gives the lower-case name used in log messages.
     */
    public enum Property {
        INIT_TIMESTAMP("init_timestamp"),
        CAMPAIGN_FOUND_TIMESTAMP("campaign_found_timestamp"),
        CAMPAIGN_AVAILABLE_TIMESTAMP("campaign_available_timestamp"),
        CAMPAIGN_ID("campaign_id"),
        SESSION_ID("session_id"),
        PREVIOUS_SESSION_ID("previous_session_id"),
        ADV_ID("adv_id"),
        AI5("ai5"),
        ERROR("error"),
        UNIT_ID("unit_id"),
        GAME_ID("game_id"),
        UII_LOAD_TIMESTAMP("uii_load_timestamp"),
        ADMOB_EXP("admob_exp");

        private final String mValue;

        Property(String value) {
            mValue = value;
        }

        @Override
        public String toString() {
            return mValue;
        }
    }

    /**
     * Holder class: the JVM initializes it once, on first access, creating INSTANCE.
     */
    private static class SingletonHelper {
        private static final SignalsManager INSTANCE = new SignalsManager();
    }
}
