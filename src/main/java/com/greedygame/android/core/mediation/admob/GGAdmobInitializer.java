/*
 * Loads one AdMob native ad for the engagement screen and keeps it in static fields that the
 * screen reads through getters. init clears the previous ads, takes the Mixpanel client and starts
 * an AdLoader that accepts content or app-install ads. An ad is kept only when its first image
 * exists, and keeping one sets CampaignManager.admobActive. Each stage of the load, and of the
 * user's later interaction with the ad, is reported as a signal. getAdmobAdType prefers a content
 * ad, then an app-install ad, and falls back to gg_ad when neither is held.
 */
package com.greedygame.android.core.mediation.admob;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.greedygame.android.agent.GreedyGameAgent;
import com.greedygame.android.commons.utilities.Logger;
import com.greedygame.android.core.campaign.CampaignManager;
import com.greedygame.android.core.network.RequestConstants;
import com.greedygame.android.core.reporting.signals.SignalData;
import com.greedygame.android.core.reporting.signals.SignalValue;
import com.greedygame.android.core.reporting.signals.SignalsManager;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.List;

/**
 * Loads the AdMob native ad that a campaign with AdMob mediation shows in its engagement screen.
 */
public class GGAdmobInitializer {

    private static final String TAG = "GGAdmob";
    private static final String AD_UNIT_ID = "engagement-native";
    private static final String CONTENT_AD = "content_ad";
    private static final String APP_INSTALL_AD = "appinstall_ad";
    private static final String GG_AD = "gg_ad";

    private static NativeContentAd sContentAd;
    private static NativeAppInstallAd sAppInstallAd;
    private static MixpanelAPI sMixpanel;

    /**
     * Drops the ad of an earlier campaign and loads a new one.
     */
    public static void init(Context context) {
        // Cleared first, so that until the new load delivers, both getters return null and
        // getAdmobAdType gives gg_ad.
        sContentAd = null;
        sAppInstallAd = null;
        sMixpanel = MixpanelAPI.getInstance(context, GreedyGameAgent.MIXPANEL_TOKEN);
        signal(RequestConstants.Signals.GGADMOB_INITIALIZE);
        // loadAd returns at once; the callbacks below arrive later and write the static fields.
        new AdLoader.Builder(context, AD_UNIT_ID)
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd ad) {
                        // A rejected ad leaves the field null; hasImage has already sent the
                        // failure signal.
                        if (hasImage(ad.getImages(), CONTENT_AD)) {
                            sContentAd = ad;
                            onAdReceived(CONTENT_AD);
                        }
                    }
                })
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                        if (hasImage(ad.getImages(), APP_INSTALL_AD)) {
                            sAppInstallAd = ad;
                            onAdReceived(APP_INSTALL_AD);
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        signal(RequestConstants.Signals.ADMOB_LOADED);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Logger.d(TAG, "[ERROR] AdMob ad failed to load: " + errorCode);
                        // The AdMob error code travels as the signal's status code.
                        signal(RequestConstants.Signals.ADMOB_LOAD_FAILED,
                                new SignalData(RequestConstants.STATUS_CODE, SignalValue.create(errorCode)));
                    }

                    @Override
                    public void onAdImpression() {
                        signal(RequestConstants.Signals.ADMOB_IMPRESSION);
                    }

                    @Override
                    public void onAdClicked() {
                        signal(RequestConstants.Signals.ADMOB_CLICK);
                    }

                    @Override
                    public void onAdOpened() {
                        signal(RequestConstants.Signals.ADMOB_OPEN);
                    }

                    @Override
                    public void onAdClosed() {
                        signal(RequestConstants.Signals.ADMOB_CLOSED);
                    }

                    @Override
                    public void onAdLeftApplication() {
                        signal(RequestConstants.Signals.ADMOB_EXITAPP);
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /**
     * An ad without an image cannot fill the engagement screen; it is dropped.
     */
    private static boolean hasImage(List<NativeAd.Image> images, String type) {
        // Only the first image is checked; an empty list, a null list or a null first entry all
        // count as no image.
        if (images == null || images.isEmpty() || images.get(0) == null) {
            signal(RequestConstants.Signals.GGADMOB_FAILED, new SignalData("type", SignalValue.create(type)));
            return false;
        }
        return true;
    }

    private static void onAdReceived(String type) {
        signal(RequestConstants.Signals.GGADMOB_ADRECEIVE, new SignalData("type", SignalValue.create(type)));
        // Raises the CampaignManager flag saying that an AdMob ad is ready for the engagement
        // screen.
        CampaignManager.admobActive = true;
        signal(RequestConstants.Signals.GGADMOB_ACTIVE, new SignalData("type", SignalValue.create(type)));
    }

    /**
     * Varargs, so a call without data passes an empty array to the signals manager.
     */
    private static void signal(RequestConstants.Signals signal, SignalData... values) {
        SignalsManager.getInstance().onSignal(signal, values);
    }

    public static NativeContentAd getContentAd() {
        return sContentAd;
    }

    public static NativeAppInstallAd getAppInstallAd() {
        return sAppInstallAd;
    }

    /**
     * @return the type of the ad the engagement screen shows: content_ad, appinstall_ad or gg_ad
     */
    public static String getAdmobAdType() {
        // When both ads are held, the content ad wins.
        if (sContentAd != null) {
            return CONTENT_AD;
        }
        return sAppInstallAd != null ? APP_INSTALL_AD : GG_AD;
    }

    /**
     * @return the analytics client of AdMob campaigns, or null before one
     */
    public static MixpanelAPI getMixpanelAgent() {
        return sMixpanel;
    }
}
