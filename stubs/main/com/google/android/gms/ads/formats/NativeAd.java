/*
 * Stand-in for Google Mobile Ads' native ad: the common part of the two formats, and its image.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;

public abstract class NativeAd {

    private AdListener mAdListener;

    /**
     * Set by the loader that delivered the ad.
     */
    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    void recordImpression() {
        if (mAdListener != null) {
            mAdListener.onAdImpression();
        }
    }

    void performClick() {
        if (mAdListener != null) {
            mAdListener.onAdClicked();
            mAdListener.onAdOpened();
            mAdListener.onAdLeftApplication();
        }
    }

    public static class Image {
        private final Drawable mDrawable;

        public Image(Drawable drawable) {
            mDrawable = drawable;
        }

        public Drawable getDrawable() {
            return mDrawable;
        }
    }
}
