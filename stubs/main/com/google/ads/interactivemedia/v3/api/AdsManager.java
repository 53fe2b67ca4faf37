/*
 * Stand-in for the IMA SDK (ads manager). It plays the ad tag url itself as the media through the given
 * VideoAdPlayer and raises the ad events from what that player reports. No VAST.
 */
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In the IMA SDK, AdsManager is an interface that the SDK implements. Here it is a concrete class
 * with a package-private constructor, built only by the stub AdsLoader.
 */
public class AdsManager {

    private static final int PROGRESS_INTERVAL_MS = 200;

    private final VideoAdPlayer mPlayer;
    private final String mMediaUrl;
    private final List<AdEvent.AdEventListener> mEventListeners = new CopyOnWriteArrayList<>();
    private final List<AdErrorEvent.AdErrorListener> mErrorListeners = new CopyOnWriteArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private boolean mStarted;
    private boolean mDone;
    private int mQuartilesRaised;

    private final Runnable mProgressCheck = new Runnable() {
        @Override
        public void run() {
            VideoProgressUpdate progress = mPlayer.getAdProgress();
            if (progress.getDuration() > 0) {
                float fraction = progress.getCurrentTime() / progress.getDuration();
                raiseQuartilesUpTo((int) (fraction * 4));
            }
            if (!mDone) {
                mHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    private final VideoAdPlayer.VideoAdPlayerCallback mPlayerCallback = new VideoAdPlayer.VideoAdPlayerCallback() {
        @Override
        public void onPlay() {
            if (mStarted) {
                raise(AdEvent.AdEventType.RESUMED);
            } else {
                mStarted = true;
                raise(AdEvent.AdEventType.STARTED);
                mHandler.postDelayed(mProgressCheck, PROGRESS_INTERVAL_MS);
            }
        }

        @Override
        public void onPause() {
            raise(AdEvent.AdEventType.PAUSED);
        }

        @Override
        public void onResume() {
            raise(AdEvent.AdEventType.RESUMED);
        }

        @Override
        public void onEnded() {
            if (mDone) {
                return;
            }
            raiseQuartilesUpTo(3);
            finish();
            raise(AdEvent.AdEventType.COMPLETED);
            raise(AdEvent.AdEventType.ALL_ADS_COMPLETED);
        }

        @Override
        public void onError() {
            if (mDone) {
                return;
            }
            finish();
            AdErrorEvent event = new AdErrorEvent(new AdError("The player could not play " + mMediaUrl));
            for (AdErrorEvent.AdErrorListener listener : mErrorListeners) {
                listener.onAdError(event);
            }
        }
    };

    AdsManager(VideoAdPlayer player, String mediaUrl) {
        mPlayer = player;
        mMediaUrl = mediaUrl;
    }

    public void addAdEventListener(AdEvent.AdEventListener listener) {
        mEventListeners.add(listener);
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        mErrorListeners.add(listener);
    }

    /**
     * Loads the media on the player, then raises LOADED.
     */
    public void init() {
        mPlayer.addCallback(mPlayerCallback);
        mPlayer.loadAd(mMediaUrl);
        raise(AdEvent.AdEventType.LOADED);
    }

    public void start() {
        mPlayer.playAd();
    }

    public void destroy() {
        finish();
        mPlayer.removeCallback(mPlayerCallback);
    }

    private void finish() {
        mDone = true;
        mHandler.removeCallbacks(mProgressCheck);
    }

    private void raiseQuartilesUpTo(int quartile) {
        AdEvent.AdEventType[] quartiles = {AdEvent.AdEventType.FIRST_QUARTILE,
                AdEvent.AdEventType.MIDPOINT, AdEvent.AdEventType.THIRD_QUARTILE};
        while (mQuartilesRaised < Math.min(quartile, quartiles.length)) {
            raise(quartiles[mQuartilesRaised++]);
        }
    }

    private void raise(AdEvent.AdEventType type) {
        AdEvent event = new AdEvent(type);
        for (AdEvent.AdEventListener listener : mEventListeners) {
            listener.onAdEvent(event);
        }
    }
}
