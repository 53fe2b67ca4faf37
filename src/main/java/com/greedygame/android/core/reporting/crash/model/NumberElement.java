package com.greedygame.android.core.reporting.crash.model;

/**
 * A numeric value of a crash report.
 */
public class NumberElement implements Element {

    /**
     * Stored as given. A null here drops the field from the JSON.
     */
    private final Number mValue;

    public NumberElement(Number value) {
        mValue = value;
    }

    @Override
    public Object value() {
        return mValue;
    }
}
