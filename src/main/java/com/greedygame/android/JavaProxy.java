/*
 * Declares six static native callbacks with no Java bodies, so calling any of them needs a native
 * implementation linked at runtime.
 */
package com.greedygame.android;

public class JavaProxy {
    public static native void onAvailable(String campaignId);

    public static native void onError(String message);

    public static native void onFound();

    public static native void onProceed();

    public static native void onProgress(int progress);

    public static native void onUnavailable();
}
