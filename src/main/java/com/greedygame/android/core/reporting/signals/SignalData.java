/*
 * Pairs a parameter name with a signal value; onSignal sends the value's string under that name
 * and skips pairs containing nulls.
 */
package com.greedygame.android.core.reporting.signals;

public class SignalData {

    private String mProperty;
    private SignalValue mSignalValue;

    public SignalData(String property, SignalValue signalValue) {
        mProperty = property;
        mSignalValue = signalValue;
    }

    public String getProperty() {
        return mProperty;
    }

    public SignalValue getSignalValue() {
        return mSignalValue;
    }
}
