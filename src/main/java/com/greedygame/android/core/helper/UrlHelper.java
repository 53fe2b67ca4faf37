package com.greedygame.android.core.helper;

import android.net.Uri;

import com.greedygame.android.core.network.RequestConstants;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Builds the addresses of the ad server.
 */
public class UrlHelper {

    /**
     * Java system property that points the SDK at another ad server; when it is unset,
     * {@link RequestConstants#API_BASE} is used.
     */
    public static final String API_BASE_PROPERTY = "greedygame.api.base";

    private static String getApiBase() {
        return System.getProperty(API_BASE_PROPERTY, RequestConstants.API_BASE);
    }

    /**
     * @return the signals endpoint of the API base plus the path, e.g. {@code <base>/signals/sdk/crash}
     */
    public static Uri getSignalUri(RequestConstants.SignalPath path) throws MalformedURLException {
        return Uri.parse(new URL(getApiBase() + "/" + RequestConstants.API.SIGNALS + "/" + path).toString());
    }
}
