/*
 * Stand-in for Google Mobile Ads' native app-install ad: the assets a run gives it.
 */
package com.google.android.gms.ads.formats;

import java.util.List;

public class NativeAppInstallAd extends NativeAd {

    private final CharSequence mHeadline;
    private final Image mIcon;
    private final List<Image> mImages;
    private final CharSequence mCallToAction;
    private final Double mStarRating;
    private final CharSequence mBody;
    private final CharSequence mStore;

    /**
     * Google Mobile Ads makes this class abstract and builds it itself. Here a public constructor
     * takes each asset, and each getter returns it as given.
     */
    public NativeAppInstallAd(CharSequence headline, Image icon, List<Image> images,
                              CharSequence callToAction, Double starRating, CharSequence body,
                              CharSequence store) {
        mHeadline = headline;
        mIcon = icon;
        mImages = images;
        mCallToAction = callToAction;
        mStarRating = starRating;
        mBody = body;
        mStore = store;
    }

    public CharSequence getHeadline() {
        return mHeadline;
    }

    public Image getIcon() {
        return mIcon;
    }

    public List<Image> getImages() {
        return mImages;
    }

    public CharSequence getCallToAction() {
        return mCallToAction;
    }

    public Double getStarRating() {
        return mStarRating;
    }

    public CharSequence getBody() {
        return mBody;
    }

    public CharSequence getStore() {
        return mStore;
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
