package com.greedygame.android.core.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.greedygame.android.commons.utilities.Logger;
import com.greedygame.android.core.network.RequestConstants;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Builds the addresses of the ad server.
 */
public class UrlHelper {

    private static final String TAG = "UrlHlpr";
    private static final String PLAY_STORE_HOST = "play.google.com";

    /**
     * Java system property that points the SDK at another ad server; when it is unset,
     * {@link RequestConstants#API_BASE} is used.
     */
    public static final String API_BASE_PROPERTY = "greedygame.api.base";

    private static String getApiBase() {
        // Read on each call, so setting the property later changes the urls built after it.
        return System.getProperty(API_BASE_PROPERTY, RequestConstants.API_BASE);
    }

    /**
     * @return the signals endpoint of the API base plus the path, e.g. {@code <base>/signals/sdk/crash}
     */
    public static Uri getSignalUri(RequestConstants.SignalPath path) throws MalformedURLException {
        // new URL throws MalformedURLException when the base has no known protocol.
        return Uri.parse(new URL(getApiBase() + "/" + RequestConstants.API.SIGNALS + "/" + path).toString());
    }

    /**
     * @return the endpoint of the API base, e.g. {@code <base>/init}
     */
    public static Uri getApiUri(RequestConstants.API api) throws MalformedURLException {
        return Uri.parse(new URL(getApiBase() + "/" + api).toString());
    }

    /**
     * A url is external when it must leave the app instead of loading in a web view: any scheme
     * other than http and https (market:, intent:, tel:, mailto: ...), and Play Store pages.
     */
    public static boolean isExternal(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        boolean web = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
        // A url with no scheme counts as external, since a null scheme matches neither http nor
        // https.
        return !web || PLAY_STORE_HOST.equalsIgnoreCase(uri.getHost());
    }

    /**
     * @return the url without its fragment, e.g. {@code http://h/p?q=1#a} gives {@code http://h/p?q=1};
     * a raw url with macros such as {@code {locale}} keeps them
     */
    public static String getUrlWithoutFragment(String url) throws URISyntaxException {
        int fragment = url.indexOf('#');
        // Cuts at the first '#'. Without one, the same string comes back.
        return fragment < 0 ? url : url.substring(0, fragment);
    }

    /**
     * Opens the url outside the app, in whatever app handles it.
     */
    public static void redirect(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed because the context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no app for the url, this only logs; the caller is not told.
            Logger.d(TAG, "[ERROR] No app opens " + url, e);
        }
    }
}
