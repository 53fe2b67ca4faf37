/*
 * Stand-in for Google Mobile Ads' native ad loader. It delivers only the ad that the run registered
 * with registerAd, once, on the main thread; with none registered (or one of a format nobody asked
 * for) the load fails with no fill.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdLoader {

    private static NativeAd sRegisteredAd;

    private final Builder mBuilder;

    private AdLoader(Builder builder) {
        mBuilder = builder;
    }

    /**
     * The ad that the next load delivers; null for none.
     */
    public static synchronized void registerAd(NativeAd ad) {
        sRegisteredAd = ad;
    }

    private static synchronized NativeAd takeRegisteredAd() {
        NativeAd ad = sRegisteredAd;
        sRegisteredAd = null;
        return ad;
    }

    /**
     * The request is ignored. Google Mobile Ads sends its targeting along with the load.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NativeAd ad = takeRegisteredAd();
                AdListener listener = mBuilder.mAdListener;
                if (ad instanceof NativeContentAd && mBuilder.mContentListener != null) {
                    ad.setAdListener(listener);
                    mBuilder.mContentListener.onContentAdLoaded((NativeContentAd) ad);
                } else if (ad instanceof NativeAppInstallAd && mBuilder.mAppInstallListener != null) {
                    ad.setAdListener(listener);
                    mBuilder.mAppInstallListener.onAppInstallAdLoaded((NativeAppInstallAd) ad);
                } else {
                    if (listener != null) {
                        listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    }
                    return;
                }
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public static class Builder {
        private NativeContentAd.OnContentAdLoadedListener mContentListener;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener mAppInstallListener;
        private AdListener mAdListener;

        /**
         * Both arguments are ignored here. In Google Mobile Ads, the ad unit id selects the ad
         * unit that the request is served from.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            mContentListener = listener;
            return this;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            mAppInstallListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            mAdListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
