package com.greedygame.android.core.campaign.uii.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.FrameLayout;

import com.greedygame.android.commons.ViewHelper;
import com.greedygame.android.core.campaign.uii.UiiManager;
import com.greedygame.android.core.campaign.units.FrameConfiguration;

/**
 * Shows, in an engagement screen, the web view that UiiManager loaded ahead for the unit.
 */
@SuppressLint("ViewConstructor")
public class WebFrame extends FrameLayout {

    private final UiiWebView mUiiWebView;

    public WebFrame(Activity activity, FrameConfiguration frameConfiguration, String unitId) {
        super(activity);
        // The page may already be loaded, since UiiManager loaded this web view ahead of time.
        mUiiWebView = UiiManager.getInstance().getEngagementWebView(unitId, frameConfiguration);
        ViewHelper.addViewSafe(mUiiWebView, this);
    }

    public void setWebInterfaceListener(JavaScriptInterface.WebInterfaceListener listener) {
        mUiiWebView.getJavaScriptInterface().setWebInterfaceListener(listener);
    }

    public UiiWebView getUiiWebView() {
        return mUiiWebView;
    }

    /**
     * Takes the web view out of this frame, so the loaded page can be shown again later.
     */
    public void removeWebView() {
        // Cleared first, so navigation calls the page makes while off screen are dropped.
        mUiiWebView.getJavaScriptInterface().setWebInterfaceListener(null);
        // A view has only one parent; it must leave this frame before another frame can add it.
        removeView(mUiiWebView);
    }
}
