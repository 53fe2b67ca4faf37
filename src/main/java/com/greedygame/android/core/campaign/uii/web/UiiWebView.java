/*
 * Wraps a web view for one engagement page, built through its Builder from a context, a campaign
 * manager and a unit id. Construction turns on JavaScript, exposes one JavaScriptInterface under
 * its page-side name so the page can drive navigation and report impressions, and installs a
 * client that sends some links out of the app and raises a load signal when a page finishes. The
 * signal is tagged with whatever unit id the view holds at that moment, so setUnitID changes which
 * unit a later load is reported under.
 */
package com.greedygame.android.core.campaign.uii.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.greedygame.android.commons.SharedPrefHelper;
import com.greedygame.android.commons.utilities.Logger;
import com.greedygame.android.core.campaign.CampaignManager;
import com.greedygame.android.core.helper.UrlHelper;
import com.greedygame.android.core.network.RequestConstants;
import com.greedygame.android.core.reporting.signals.SignalData;
import com.greedygame.android.core.reporting.signals.SignalValue;
import com.greedygame.android.core.reporting.signals.SignalsManager;

/**
 * The web view of an engagement page, loaded ahead of time by UiiManager.
 */
@SuppressLint({"ViewConstructor", "SetJavaScriptEnabled", "AddJavascriptInterface"})
public class UiiWebView extends WebView {

    private static final String TAG = "UiiWbVw";

    private final JavaScriptInterface mJavaScriptInterface;
    private String mUnitId;

    private UiiWebView(Builder builder) {
        super(builder.mContext);
        mUnitId = builder.mUnitId;
        // Created once per view and kept, so WebFrame attaches and detaches listeners on the same
        // object the page calls into.
        mJavaScriptInterface = new JavaScriptInterface(builder.mCampaignManager);
        getSettings().setJavaScriptEnabled(true);
        // Registered in the constructor, before any url is loaded, so the page's script can reach
        // the object from its first run.
        addJavascriptInterface(mJavaScriptInterface, JavaScriptInterface.NAME);
        // With a transparent background, whatever lies behind the view shows through wherever the
        // page draws nothing.
        setBackgroundColor(Color.TRANSPARENT);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the web view from loading the url itself. For example, a
                // market: link or a play.google.com page is handed to another app, while an
                // ordinary https page returns false and loads here.
                if (UrlHelper.isExternal(url)) {
                    UrlHelper.redirect(getContext(), url);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.d(TAG, "Engagement page loaded: " + url);
                // mUnitId is read when the page finishes, not when the view was built, so the
                // signal carries the id from the latest setUnitID.
                SignalsManager.getInstance().onSignal(RequestConstants.Signals.UII_LOADED,
                        new SignalData(RequestConstants.UNIT_ID, SignalValue.create(mUnitId)));
            }
        });
    }

    public void loadEngagementUrl(String url) {
        loadUrl(url);
    }

    /**
     * @param unitId the unit whose engagement screen shows this page now
     */
    public void setUnitID(String unitId) {
        // Changes only the unit that later load signals carry; the page that is already loaded
        // stays as it is.
        mUnitId = unitId;
    }

    JavaScriptInterface getJavaScriptInterface() {
        return mJavaScriptInterface;
    }

    // Collects the construction values; build() passes the builder to the private constructor, so
    // any field left unset arrives there as null.
    public static class Builder {
        private final Context mContext;
        private CampaignManager mCampaignManager;
        private String mUnitId;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder campaignManager(CampaignManager campaignManager) {
            mCampaignManager = campaignManager;
            return this;
        }

        /**
         * The SDK's preferences; the page reads nothing from them.
         */
        public Builder sharedPref(SharedPrefHelper sharedPrefHelper) {
            // The argument is not kept; the builder returns itself so calls can still be chained.
            return this;
        }

        public Builder unitId(String unitId) {
            mUnitId = unitId;
            return this;
        }

        public UiiWebView build() {
            return new UiiWebView(this);
        }
    }
}
