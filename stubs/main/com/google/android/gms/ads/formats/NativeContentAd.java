/*
 * Stand-in for Google Mobile Ads' native content ad: the assets a run gives it.
 */
package com.google.android.gms.ads.formats;

import java.util.List;

public class NativeContentAd extends NativeAd {

    private final CharSequence mHeadline;
    private final Image mLogo;
    private final List<Image> mImages;
    private final CharSequence mCallToAction;
    private final CharSequence mAdvertiser;

    /**
     * Abstract and built by the SDK in Google Mobile Ads. This stub's public constructor takes the
     * assets that its getters return.
     */
    public NativeContentAd(CharSequence headline, Image logo, List<Image> images,
                           CharSequence callToAction, CharSequence advertiser) {
        mHeadline = headline;
        mLogo = logo;
        mImages = images;
        mCallToAction = callToAction;
        mAdvertiser = advertiser;
    }

    public CharSequence getHeadline() {
        return mHeadline;
    }

    public Image getLogo() {
        return mLogo;
    }

    public List<Image> getImages() {
        return mImages;
    }

    public CharSequence getCallToAction() {
        return mCallToAction;
    }

    public CharSequence getAdvertiser() {
        return mAdvertiser;
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
