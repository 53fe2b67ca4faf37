package com.greedygame.android.commons;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the SDK's own preferences file.
 */
public class SharedPrefHelper {

    private final SharedPreferences mPreferences;

    /**
     * @param name the name of the preferences file
     */
    public SharedPrefHelper(Context context, String name) {
        // MODE_PRIVATE keeps the file readable only by this app.
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background. Reads in this process see the new value at once.
        mPreferences.edit().putString(key, value).apply();
    }

    /**
     * @return the stored value, or "" when there is none
     */
    public String getString(String key) {
        // A missing key and a stored "" look the same to callers.
        return mPreferences.getString(key, "");
    }
}
