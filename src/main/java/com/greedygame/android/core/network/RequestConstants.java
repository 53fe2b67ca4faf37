package com.greedygame.android.core.network;

/**
 * DO NOT EDIT!
 * This file is only for internal use.
 */
public class RequestConstants {

    // View Events
    public static final String APP_NAME = "app_name";
    public static final String BUNDLE = "bundle";
    public static final String APP_VERSION = "appv";
    public static final String APP_VERSION_NAME = "appn";
    public static final String ADVERTISER_ID = "advid";
    public static final String OPTOUT = "optout";
    public static final String AI5 = "ai5";
    public static final String GAME_ID = "game_id";
    public static final String DEVICE_RES = "screen";
    public static final String SCREEN_DENSITY = "d";
    public static final String DIAGONAL_INCHES = "di";
    public static final String ANDROID_ID = "ai";
    public static final String DEVICE_MODEL = "model";
    public static final String DEVICE_MANUFACTURER = "manufacturer";
    public static final String LONGITUDE = "longitude";
    public static final String LATITUDE = "latitude";
    public static final String ANDROID_VERSION = "android_v";
    public static final String IPV4 = "ipv4";
    public static final String CARRIER_NAME = "carrier";
    public static final String LATITUDE_LONGITUDE = "ll";
    public static final String SDK_V = "sdkv";
    public static final String SDK_N = "sdkn";
    public static final String UUID = "uuid";
    public static final String CAMPAIGN_ID = "campaign_id";
    public static final String CRASH_TS = "crash_ts";

    public static final String LOCALE = "locale";
    public static final String DEVICE_ID = "deviceid";
    public static final String SESSION_ID = "session_id";
    public static final String DEVICE_OS = "os";
    public static final String CONNECTION_TYPE = "ct";
    public static final String CONNECTION_NAME = "netn";
    public static final String CONNECTION_ON_ROAM = "cr";

    static final String PROPERTY = "http.agent";
    public static final String LOCATION_ACCURACY = "lla";
    public static final String LOCATION_FRESHNESS = "llf";
    public static final String MCC = "mcc";
    public static final String TIMESTAMP = "ts";
    public static final String REQUEST_ID = "request_id";
    public static final String EPOCH_MS = "epoch_ms";

    // OI, UI, UII ,Signals
    public static final String ACTIVITY = "activity";
    public static final String TOTAL_UNITs = "total_units";
    public static final String UNIT_ID = "unit_id";
    public static final String EVENT = "event";

    // Beacon Actions
    public static final String UNITS_DOWNLOADED = "units_downloaded";

    public static final String EPOCH = "epoch";
    public static final String ERROR_STACK_TRACE = "error";
    public static final String LAST_SESSION_ID = "last_session_id";
    public static final String API_BASE = "https://api.adnetwork.example/v1.6";
    public static final String PARAMS = "param";
    public static final String ERROR = "error";
    public static final String GAME_ENGINE = "game_engine";

    // Floats
    public static final String USER_AGENT = "ua";
    public static final String ENGINE_VERSION = "enginev";

    // Extra information
    public static final String FRAME_WIDTH = "frame_width";
    public static final String FRAME_HEIGHT = "frame_height";
    public static final String ISRC = "isrc";
    public static final String ROAMING_VALUE = "R";
    public static final String ISRC_VALUE = "1";

    // SignalPath
    public enum SignalPath {
        CAMPAIGN("campaign"),
        UNIT_CLICK("unit/click"),
        UII("uii"),
        CRASH("sdk/crash"),
        ADMOB("campaign");

        private final String mValue;

        SignalPath(String value) {
            this.mValue = value;
        }

        @Override
        public String toString() {
            return mValue;
        }
    }

    // Signals
    public enum Signals {
        CAMPAIGN_AVAILABLE("campaign_available"),
        CAMPAIGN_UNAVAILABLE("campaign_unavailable"),
        CAMPAIGN_ERROR("campaign_error"),
        UNIT_CLICK("unit_click"),
        UII_CLICK("uii_click"),
        UII_LOADED("uii_loaded"),
        UII_OPEN("uii_open"),
        UII_INIT("uii_init"),
        UII_CLOSE("uii_close"),
        CAMPAIGN_PROCEED("campaign_proceed"),
        UNIT_DOWNLOAD_FAILED("unit_download"),
        GGADMOB_INITIALIZE("ggadmob_init"),
        GGADMOB_ADRECEIVE("ggadmob_adreceive"),
        GGADMOB_ACTIVE("ggadmob_active"),
        ADMOB_IMPRESSION("admob_impression"),
        ADMOB_CLICK("admob_click"),
        ADMOB_OPEN("admob_open"),
        ADMOB_CLOSED("admob_closed"),
        ADMOB_LOADED("admob_loaded"),
        ADMOB_LOAD_FAILED("admob_loadfailed"),
        GGADMOB_FAILED("ggadmob_imgfailed"),
        GGADMOB_OPEN("ggadmob_open"),
        GGADMOB_CLOSED("ggadmob_closed"),
        GGADMOB_CLICK("ggadmob_click"),
        ADMOB_EXITAPP("admob_exitapp");

        private final String mValue;

        Signals(String value) {
            this.mValue = value;
        }

        @Override
        public String toString() {
            return mValue;
        }
    }

    // Api Endpoints
    public enum API {
        INIT("init"),
        EVENTS("events"),
        HIT("hit"),
        BEACON("beacon"),
        DELIVERY("delivery"),
        FLOAT("float"),
        SDKEVENTS("sdkevents"),
        SIGNALS("signals");

        private final String value;

        API(String val) {
            this.value = val;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    // AdMob Analytics
    // Stage 1
    public static final String TIME_TAKEN_TO_LOAD = "time_to_load";
    public static final String URL_LOADED = "url_loaded";

    public static final String TIME_SINCE_INIT = "time_since_init";
    public static final String TIME_TO_DOWNLOAD = "time_to_download";
    public static final String STATUS = "status";
    public static final String TIME_SINCE_UNIT_SHOWN = "time_since_unit_shown";

    // Stage 2
    public static final String TIME_SINCE_AVAILABLE = "time_since_available";

    // Stage 3
    public static final String ADMOB_EXPERIMENT = "admob_exp";
    public static final String STACKTRACE = "stacktrace";
    public static final String STATUS_CODE = "status_code";


    static final String USER_PROPERTY = "http.useragent";
    static final String CONTENT_VALUE = "application/json; charset=utf-8";
    static final String ACCEPT = "Accept";
}
