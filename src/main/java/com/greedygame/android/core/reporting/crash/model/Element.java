/*
 * Contract for one crash report entry, exposing its value as an Object.
 */
package com.greedygame.android.core.reporting.crash.model;

public interface Element {
    Object value();
}
