/*
 * Signal value storing the given string unchanged; toLong on it returns 0.
 */
package com.greedygame.android.core.reporting.signals;

public class StringSignalValue extends SignalValue {

    public StringSignalValue(String value) {
        mValue = value;
    }
}
