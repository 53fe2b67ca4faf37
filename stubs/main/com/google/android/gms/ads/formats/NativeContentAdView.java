/*
 * Stand-in for Google Mobile Ads' content ad view, inflatable from XML: it keeps the asset views
 * the app registers.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeContentAdView extends NativeAdView {

    private View mHeadlineView;
    private View mLogoView;
    private View mImageView;
    private View mAdvertiserView;

    public NativeContentAdView(Context context) {
        super(context);
    }

    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        mHeadlineView = view;
    }

    public void setLogoView(View view) {
        mLogoView = view;
    }

    public void setImageView(View view) {
        mImageView = view;
    }

    public void setAdvertiserView(View view) {
        mAdvertiserView = view;
    }
}
