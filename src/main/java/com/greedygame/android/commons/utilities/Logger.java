/*
 * Wraps android.util.Log so that every tag is built the same way: the fixed prefix, then the
 * caller's tag in brackets, then SDK_VERSION in brackets. Both d overloads print only while DEBUG
 * is true, while i, e, logLargeString and logProfiler always print. DEBUG stays false until
 * checkDebug or other code sets it.
 */
package com.greedygame.android.commons.utilities;

import android.util.Log;

/**
 * Logger to print logs
 */
public class Logger {

    private static final String TAG_PREFIX = "GG";
    private static final String CHECK_DEBUG_PREFIX = "GG_";

    public static String SDK_VERSION = "";

    private static long previousProfileTime = System.currentTimeMillis();

    public static boolean DEBUG = false;

    public static void i(String tag, String message) {
        Log.i(getTag(tag), message);
    }

    public static void d(String tag, String message) {
        if (DEBUG) {
            // The debug-gated call still writes at verbose level, not debug level.
            Log.v(getTag(tag), message);
        }
    }

    public static void d(String tag, String message, Throwable throwable) {
        if (DEBUG) {
            Log.v(getTag(tag), "[ERROR] " + message + "\nError: " + throwable.getLocalizedMessage());

        }
    }

    public static void logLargeString(String tag, String message) {
        // Long messages are split into 3000-character pieces by recursion, so a 7000-character
        // message prints as 3000, 3000 and then 1000 characters.
        if (message.length() > 3000) {
            Log.v(getTag(tag), message.substring(0, 3000));
            logLargeString(tag, message.substring(3000));
        } else {
            Log.v(getTag(tag), message);
        }
    }

    public static void e(String tag, String message) {
        Log.e(getTag(tag), message);
    }

    public static void e(String tag, String message, Exception e) {
        Log.e(getTag(tag), message + "\nException: " + e.getMessage());
        e.printStackTrace();
    }

    private static String getTag(String tag) {
        // For example, tag "FileUtl" with an empty SDK_VERSION gives the prefix followed by
        // "[FileUtl][]".
        return TAG_PREFIX + "[" + tag + "][" + SDK_VERSION + "]";
    }

    public static void checkDebug(String appId) {
        // DEBUG becomes true only when the platform reports the tag made from CHECK_DEBUG_PREFIX
        // plus appId as loggable at DEBUG level.
        DEBUG = Log.isLoggable(CHECK_DEBUG_PREFIX + appId, Log.DEBUG);
    }

    public static void logProfiler(String method) {
        long currentProfileTime = System.currentTimeMillis();
        Log.d("PROFILE", method + "\nTime difference: " + (currentProfileTime - previousProfileTime) + " ms");
        // The first call measures from class initialization, because previousProfileTime starts at
        // load time; each later call measures from the call before it.
        previousProfileTime = currentProfileTime;
    }
}
