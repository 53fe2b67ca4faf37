package com.greedygame.android.core.reporting.crash.model;

/**
 * A text value of a crash report.
 */
public class StringElement implements Element {

    /**
     * Stored as given. A null here drops the field from the JSON.
     */
    private final String mValue;

    public StringElement(String value) {
        mValue = value;
    }

    @Override
    public Object value() {
        return mValue;
    }
}
