/*
 * Stand-in for Google Mobile Ads' app-install ad view, inflatable from XML: it keeps the asset
 * views the app registers.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeAppInstallAdView extends NativeAdView {

    private View mHeadlineView;
    private View mIconView;
    private View mImageView;
    private View mStarRatingView;
    private View mBodyView;
    private View mStoreView;

    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        mHeadlineView = view;
    }

    public void setIconView(View view) {
        mIconView = view;
    }

    public void setImageView(View view) {
        mImageView = view;
    }

    public void setStarRatingView(View view) {
        mStarRatingView = view;
    }

    public void setBodyView(View view) {
        mBodyView = view;
    }

    public void setStoreView(View view) {
        mStoreView = view;
    }
}
