/*
 * Holds a signal value as a string in mValue, which subclasses set. The create factories pick the
 * long or string subclass; toLong parses mValue only for long values and returns 0 otherwise.
 */
package com.greedygame.android.core.reporting.signals;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class SignalValue {

    String mValue;

    SignalValue() {
    }

    @NonNull
    public static SignalValue create(long longValue) {
        return new LongSignalValue(longValue);
    }

    @Nullable
    public static SignalValue create(String stringValue) {
        if (stringValue == null)
            return null;

        return new StringSignalValue(stringValue);
    }

    long toLong() {
        if (this instanceof LongSignalValue)
            return Long.valueOf(mValue);
        return 0L;
    }

    @Override
    public String toString() {
        return mValue;
    }
}
