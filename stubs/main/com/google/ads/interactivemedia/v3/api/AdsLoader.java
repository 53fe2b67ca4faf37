/*
 * Stand-in for the IMA SDK (ads loader). It plays the ad tag url itself as the media through the given
 * VideoAdPlayer and raises the ad events from what that player reports. No VAST.
 */
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdsLoader {

    private final List<AdErrorEvent.AdErrorListener> mErrorListeners = new CopyOnWriteArrayList<>();
    private final List<AdsLoadedListener> mLoadedListeners = new CopyOnWriteArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    AdsLoader() {
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        mErrorListeners.add(listener);
    }

    public void addAdsLoadedListener(AdsLoadedListener listener) {
        mLoadedListeners.add(listener);
    }

    /**
     * Answers on the main thread: an ads manager for the request's tag url and player, or an
     * error when either is missing.
     */
    public void requestAds(final AdsRequest request) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AdDisplayContainer container = request.getAdDisplayContainer();
                if (TextUtils.isEmpty(request.getAdTagUrl()) || container == null || container.getPlayer() == null) {
                    AdErrorEvent event = new AdErrorEvent(new AdError("Ad request without a tag url or a player"));
                    for (AdErrorEvent.AdErrorListener listener : mErrorListeners) {
                        listener.onAdError(event);
                    }
                    return;
                }
                AdsManagerLoadedEvent event = new AdsManagerLoadedEvent(
                        new AdsManager(container.getPlayer(), request.getAdTagUrl()));
                for (AdsLoadedListener listener : mLoadedListeners) {
                    listener.onAdsManagerLoaded(event);
                }
            }
        });
    }

    /**
     * Tells the loader that the content after the ad is done; nothing follows here.
     */
    public void contentComplete() {
    }

    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent event);
    }
}
