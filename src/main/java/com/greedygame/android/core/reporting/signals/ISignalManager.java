/*
 * Contract for sending signals with extra data and for storing properties those signals later
 * read.
 */
package com.greedygame.android.core.reporting.signals;

import com.greedygame.android.core.network.RequestConstants;

public interface ISignalManager {
    boolean onSignal(RequestConstants.Signals signal, SignalData... values);

    void addProperty(SignalsManager.Property property, SignalValue signalValue);
}
