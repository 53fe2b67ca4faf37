/*
 * Supplies the values that requests and signals carry about the game, the SDK, the app and the
 * device, through one shared instance that Builder.build() sets and getInstance() returns.
 * Construction registers the game id and the hashed Android id as signal properties right away.
 * prepareSDK then reads the advertising id on a worker thread, stores it and the limit-tracking
 * flag in volatile fields, adds it as a property, and calls back on the main thread. getValue maps
 * each request key to a reading taken at call time, so the timestamp, network and location are
 * fresh on every call, and a missing value comes back as "".
 */
package com.greedygame.android.core.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.greedygame.android.R;
import com.greedygame.android.commons.SharedPrefHelper;
import com.greedygame.android.commons.utilities.Logger;
import com.greedygame.android.commons.utilities.StringUtils;
import com.greedygame.android.core.network.RequestConstants;
import com.greedygame.android.core.reporting.signals.ISignalManager;
import com.greedygame.android.core.reporting.signals.SignalValue;
import com.greedygame.android.core.reporting.signals.SignalsManager;

import java.util.Locale;
import java.util.UUID;

/**
 * Knows the game, the SDK, the app and the device: the values that requests carry.
 */
public class SDKHelper {

    private static final String TAG = "SDKHlpr";
    private static final String GAME_PROFILE_RESOURCE_NAME = "greedygame_profile";
    private static final String OS_NAME = "android";
    /**
     * The system property that holds the platform's default HTTP user agent string.
     */
    private static final String HTTP_AGENT_PROPERTY = "http.agent";

    /**
     * The game engine the SDK runs in, as the host gave it to init.
     */
    public static String gameEngine;

    /**
     * The version of that game engine.
     */
    public static String engineVersion;

    /**
     * Set only by Builder.build(); null until the first build, and replaced by each later one.
     */
    private static SDKHelper sInstance;

    private final Context mContext;
    private final SharedPrefHelper mSharedPrefHelper;
    private final ISignalManager mSignalManager;
    /**
     * Hands prepareSDK's result back to the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Volatile because the prepare thread writes these and other threads read them through
     * getValue. Both stay "" until prepareSDK reads the id, and stay "" if that read fails.
     */
    private volatile String mAdvertisingId = "";
    private volatile String mOptOut = "";

    /**
     * The builder's signal manager must be set, since the constructor calls addProperty on it at
     * once; a null there throws NullPointerException.
     */
    private SDKHelper(Builder builder) {
        mContext = builder.mContext;
        mSharedPrefHelper = builder.mSharedPrefHelper;
        mSignalManager = builder.mSignalManager;
        mSignalManager.addProperty(SignalsManager.Property.GAME_ID, SignalValue.create(getGameId()));
        // Only values readable at construction are registered here; the advertising id is added
        // later by prepareSDK.
        mSignalManager.addProperty(SignalsManager.Property.AI5, SignalValue.create(getValue(RequestConstants.AI5)));
    }

    /**
     * @return the helper that the last {@link Builder#build()} made
     */
    public static SDKHelper getInstance() {
        return sInstance;
    }

    /**
     * @return the game id, the host's string resource {@code greedygame_profile}, or ""
     */
    public String getGameId() {
        // getIdentifier returns 0 when the host app defines no such string resource, so the id > 0
        // test yields "" in that case.
        int id = mContext.getResources().getIdentifier(GAME_PROFILE_RESOURCE_NAME, "string", mContext.getPackageName());
        return id > 0 ? mContext.getString(id) : "";
    }

    public String getSDKVersion() {
        return mContext.getString(R.string.greedygame_sdk_version);
    }

    /**
     * @return the SDK's preferences
     */
    public SharedPrefHelper getSharedPrefHelper() {
        return mSharedPrefHelper;
    }

    /**
     * @return the app-private folder where the SDK keeps its files
     */
    public String getStorageBasePath() {
        return mContext.getFilesDir().getAbsolutePath();
    }

    /**
     * Gathers what must be read off the main thread (the advertising id), then calls
     * {@link PreparationListener#onPrepared()} on the main thread.
     */
    public void prepareSDK(final PreparationListener listener) {
        // Each call starts its own thread, because reading the advertising id blocks and the Play
        // services client refuses to run on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
                    mAdvertisingId = info.getId();
                    // "1" when the user has limited ad tracking, "0" otherwise.
                    mOptOut = info.isLimitAdTrackingEnabled() ? "1" : "0";
                    mSignalManager.addProperty(SignalsManager.Property.ADV_ID, SignalValue.create(mAdvertisingId));
                } catch (Exception e) {
                    // Any failure, such as missing Play services, leaves both values as they were,
                    // and the listener is still called below.
                    Logger.d(TAG, "[ERROR] Advertising id not available", e);
                }
                // Posted after the try/catch, so onPrepared runs on the main thread whether or not
                // the id was read.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPrepared();
                    }
                });
            }
        }, "GGPrepare").start();
    }

    /**
     * @param key a request key of {@link RequestConstants}
     * @return its value on this device, or "" when the device has none
     */
    public String getValue(String key) {
        // Starts as null so that keys without a case, and readings that come back null, all end as
        // "" at the final return.
        String value = null;
        // A switch on a String compares with equals; a null key throws NullPointerException.
        switch (key) {
            case RequestConstants.ADVERTISER_ID:
                value = mAdvertisingId;
                break;
            case RequestConstants.OPTOUT:
                value = mOptOut;
                break;
            case RequestConstants.ANDROID_ID:
                value = getAndroidId();
                break;
            case RequestConstants.AI5:
                String androidId = getAndroidId();
                // The Android id leaves only in hashed form; an empty id yields "" rather than a
                // hash of the empty string.
                value = TextUtils.isEmpty(androidId) ? "" : StringUtils.getMd5Hash(androidId);
                break;
            case RequestConstants.UUID:
                value = getUuid();
                break;
            case RequestConstants.APP_VERSION:
                PackageInfo info = getPackageInfo();
                // The version code as a decimal string; for example, versionCode 42 gives "42".
                value = info == null ? "" : String.valueOf(info.versionCode);
                break;
            case RequestConstants.APP_VERSION_NAME:
                info = getPackageInfo();
                value = info == null ? "" : info.versionName;
                break;
            case RequestConstants.APP_NAME:
                value = String.valueOf(mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()));
                break;
            case RequestConstants.BUNDLE:
                value = mContext.getPackageName();
                break;
            case RequestConstants.GAME_ID:
                value = getGameId();
                break;
            case RequestConstants.SDK_V:
                value = getSDKVersion();
                break;
            case RequestConstants.SDK_N:
                value = mContext.getString(R.string.greedygame_jenkins_build);
                break;
            case RequestConstants.GAME_ENGINE:
                // Set by the host through the static field; while it is still null, the final
                // return gives "".
                value = gameEngine;
                break;
            case RequestConstants.ENGINE_VERSION:
                value = engineVersion;
                break;
            case RequestConstants.DEVICE_OS:
                value = OS_NAME;
                break;
            case RequestConstants.ANDROID_VERSION:
                value = Build.VERSION.RELEASE;
                break;
            case RequestConstants.DEVICE_MODEL:
                value = Build.MODEL;
                break;
            case RequestConstants.DEVICE_MANUFACTURER:
                value = Build.MANUFACTURER;
                break;
            case RequestConstants.DEVICE_RES:
                DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
                // Pixel width and height of the current display metrics; for example, 1080 by 1920
                // gives "1080x1920".
                value = metrics.widthPixels + "x" + metrics.heightPixels;
                break;
            case RequestConstants.SCREEN_DENSITY:
                value = String.valueOf(mContext.getResources().getDisplayMetrics().densityDpi);
                break;
            case RequestConstants.DIAGONAL_INCHES:
                metrics = mContext.getResources().getDisplayMetrics();
                // Each side in inches is its pixels over that axis's dpi. For example, 1080/400 =
                // 2.7 and 1920/400 = 4.8, and hypot gives about 5.507.
                double inches = Math.hypot(metrics.widthPixels / metrics.xdpi, metrics.heightPixels / metrics.ydpi);
                // Locale.US keeps a dot as the decimal mark whatever the device locale, so the
                // example gives "5.5" and never "5,5".
                value = String.format(Locale.US, "%.1f", inches);
                break;
            case RequestConstants.LOCALE:
                value = Locale.getDefault().toString();
                break;
            case RequestConstants.TIMESTAMP:
                value = String.valueOf(System.currentTimeMillis());
                break;
            case RequestConstants.USER_AGENT:
                value = System.getProperty(HTTP_AGENT_PROPERTY);
                break;
            case RequestConstants.ISRC:
                value = RequestConstants.ISRC_VALUE;
                break;
            case RequestConstants.CARRIER_NAME:
                TelephonyManager telephony = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                value = telephony == null ? "" : telephony.getNetworkOperatorName();
                break;
            case RequestConstants.MCC:
                telephony = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                String operator = telephony == null ? null : telephony.getNetworkOperator();
                // The network operator string begins with the three-digit mobile country code; for
                // example, "310260" gives "310", while an empty or shorter string gives "".
                value = operator != null && operator.length() >= 3 ? operator.substring(0, 3) : "";
                break;
            case RequestConstants.CONNECTION_TYPE:
                NetworkInfo network = getActiveNetwork();
                // Type names come back in upper case and are lowered here, so "WIFI" becomes
                // "wifi".
                value = network == null || network.getTypeName() == null ? "" : network.getTypeName().toLowerCase(Locale.US);
                break;
            case RequestConstants.CONNECTION_NAME:
                network = getActiveNetwork();
                value = network == null ? "" : network.getSubtypeName();
                break;
            case RequestConstants.CONNECTION_ON_ROAM:
                network = getActiveNetwork();
                // Sends a constant only while roaming; otherwise "".
                value = network != null && network.isRoaming() ? RequestConstants.ROAMING_VALUE : "";
                break;
            case RequestConstants.LATITUDE_LONGITUDE:
                Location location = getLastLocation();
                // Latitude and longitude joined by a comma, each in Java's double text form.
                value = location == null ? "" : location.getLatitude() + "," + location.getLongitude();
                break;
            case RequestConstants.LOCATION_ACCURACY:
                location = getLastLocation();
                value = location == null ? "" : String.valueOf(location.getAccuracy());
                break;
            case RequestConstants.LOCATION_FRESHNESS:
                location = getLastLocation();
                // Age of the last fix in milliseconds; a fix taken 60 seconds ago gives "60000".
                value = location == null ? "" : String.valueOf(System.currentTimeMillis() - location.getTime());
                break;
            default:
                break;
        }
        return value == null ? "" : value;
    }

    @SuppressLint("HardwareIds")
    private String getAndroidId() {
        // May return null; getValue turns that into "".
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * @return an id made once per install and kept in the SDK's preferences
     */
    private String getUuid() {
        // The request key UUID doubles as the preference key.
        String uuid = mSharedPrefHelper.getString(RequestConstants.UUID);
        if (TextUtils.isEmpty(uuid)) {
            // A random id, saved so later calls and later launches return the same value for as
            // long as the preferences keep it.
            uuid = UUID.randomUUID().toString();
            mSharedPrefHelper.putString(RequestConstants.UUID, uuid);
        }
        return uuid;
    }

    private PackageInfo getPackageInfo() {
        try {
            // Flags 0 ask only for the basic fields that getValue reads, versionCode and
            // versionName.
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private NetworkInfo getActiveNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivity == null ? null : connectivity.getActiveNetworkInfo();
    }

    /**
     * @return the last known location, or null without a location permission
     */
    @SuppressLint("MissingPermission")
    private Location getLastLocation() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        try {
            // The passive provider reuses fixes that other apps requested and starts no new fix,
            // so this can be null even when a permission is granted.
            return locationManager == null ? null : locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * Told when {@link #prepareSDK(PreparationListener)} is done.
     */
    public interface PreparationListener {
        void onPrepared();
    }

    public static class Builder {
        private final Context mContext;
        private SharedPrefHelper mSharedPrefHelper;
        private ISignalManager mSignalManager;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder sharedPrefHelper(SharedPrefHelper sharedPrefHelper) {
            mSharedPrefHelper = sharedPrefHelper;
            return this;
        }

        public Builder signalManager(ISignalManager signalManager) {
            mSignalManager = signalManager;
            return this;
        }

        /**
         * @return the helper, which {@link #getInstance()} returns from now on
         */
        public SDKHelper build() {
            // Each build replaces the shared instance, and its constructor registers the signal
            // properties again.
            sInstance = new SDKHelper(this);
            return sInstance;
        }
    }
}
