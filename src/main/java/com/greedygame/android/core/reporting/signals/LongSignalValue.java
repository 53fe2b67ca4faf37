/*
 * Stores a long as decimal text, which SignalValue.toLong parses back.
 */
package com.greedygame.android.core.reporting.signals;

class LongSignalValue extends SignalValue {

    LongSignalValue(long value) {
        mValue = Long.toString(value);
    }
}
