/*
 * Connects the IMA ad SDK to the video player and to the campaign's tracking URLs. The constructor
 * sets up the playback wrapper, groups the frame's VideoTracker URLs by type, and registers this
 * object as error and loaded listener on an IMA AdsLoader. requestAds sends a macro-expanded tag
 * URL to the loader, whose answer arrives in onAdsManagerLoaded or onAdError. Ad events then start
 * playback, fire the tracker URLs that match the event, skip the player, or tear down the ads
 * manager. The manager exists only between onAdsManagerLoaded and destroyAdsManager.
 */
package com.greedygame.android.core.campaign.uii.video;

import android.content.Context;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.greedygame.android.commons.utilities.Logger;
import com.greedygame.android.core.campaign.units.FrameConfiguration;
import com.greedygame.android.core.network.MacroHelper;
import com.greedygame.android.core.network.requests.TrackerRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class VideoPlayerController implements AdErrorEvent.AdErrorListener, AdsLoader.AdsLoadedListener, AdEvent.AdEventListener {

    private static final String TAG = "VPlCtlr";
    private VideoPlayer mVideoPlayer;
    /**
     * Holds one URL list per tracker type. populateTrackers stores the first tracker's own list
     * object, because getUrls returns the field itself, and appends the URLs of later trackers of
     * the same type into it.
     */
    private Map<VideoTracker.TrackerType, List<String>> mTrackerUrlMap = new HashMap<>();
    private VideoPlayback mVideoPlayback;

    private ImaSdkFactory mSdkFactory;
    private AdsLoader mAdsLoader;
    /**
     * Null until onAdsManagerLoaded sets it, and null again after destroyAdsManager.
     */
    private AdsManager mAdsManager;

    /**
     * Sets up the video playback, collects the trackers of the frame and creates the IMA ads loader.
     */
    VideoPlayerController(Context ctx, VideoPlayer videoPlayer, ViewGroup adUiContainer, FrameConfiguration frameConfiguration) {

        mVideoPlayback = new VideoPlayback(videoPlayer, adUiContainer);
        mVideoPlayback.init();
        mVideoPlayer = videoPlayer;
        // The frame configuration and its tracker list must be non-null, because populateTrackers
        // iterates the list directly.
        populateTrackers(frameConfiguration.getVideoTrackerList());
        //  Constructs an IMA SDK factory instance.
        mSdkFactory = ImaSdkFactory.getInstance();
        // Create an AdsLoader that will let us know when the ads have been loaded.
        mAdsLoader = mSdkFactory.createAdsLoader(ctx);
        // Add listeners for when ads are loaded and for errors.
        mAdsLoader.addAdErrorListener(this);
        mAdsLoader.addAdsLoadedListener(this);
    }

    /**
     * Merges trackers of the same type. For example, START with [a] followed by START with [b, c]
     * leaves START mapped to [a, b, c].
     */
    private void populateTrackers(List<VideoTracker> videoTrackers) {
        for (int i = 0; i < videoTrackers.size(); i++) {
            List<String> urls = mTrackerUrlMap.get(videoTrackers.get(i).getType());
            if (urls != null) {
                urls.addAll(videoTrackers.get(i).getUrls());
            } else {
                urls = videoTrackers.get(i).getUrls();
            }
            mTrackerUrlMap.put(videoTrackers.get(i).getType(), urls);
        }
    }

    void requestAds(String adTagUrl) {
        // Create the ad display container with the player and the ad UI container.
        AdDisplayContainer adDisplayContainer = mSdkFactory.createAdDisplayContainer();
        adDisplayContainer.setPlayer(mVideoPlayback.getVideoAdPlayer());
        adDisplayContainer.setAdContainer(mVideoPlayback.getAdUiContainer());

        // Create an AdsRequest object to request ads.
        AdsRequest request = mSdkFactory.createAdsRequest();
        // Macros are expanded before the request. The loader answers asynchronously through
        // onAdsManagerLoaded on success or onAdError on failure.
        request.setAdTagUrl(MacroHelper.applyMacros(adTagUrl));
        request.setAdDisplayContainer(adDisplayContainer);
        mAdsLoader.requestAds(request);
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        mAdsManager = adsManagerLoadedEvent.getAdsManager();

        // Attach event and error event listeners.
        mAdsManager.addAdErrorListener(this);
        mAdsManager.addAdEventListener(this);
        // After init the manager emits LOADED, and onAdEvent answers that event by calling start.
        mAdsManager.init();
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        Logger.d(TAG, "AdEvent received: " + adEvent.getType().toString());
        // Trackers fire before the switch, so on SKIPPED the skip URLs are sent before the player
        // is told to skip. LOADED and ALL_ADS_COMPLETED map to no tracker.
        sendEvent(adEvent);
        switch (adEvent.getType()) {
            case LOADED:
                // Main method which starts the video ad.
                mAdsManager.start();
                break;

            // All ads have completed.
            case ALL_ADS_COMPLETED:
                destroyAdsManager();
                break;

            case SKIPPED:
                mVideoPlayer.skip();
                break;

            default:
                break;
        }
    }

    private void sendEvent(AdEvent adEvent) {

        VideoTracker.TrackerType trackerType = getTrackerType(adEvent);
        if (trackerType == VideoTracker.TrackerType.NOT_SUPPORTED_TRACKER) {
            Logger.d(TAG, "Not a valid tracker event");
            return;
        } else if (trackerType == VideoTracker.TrackerType.START) {
            Logger.d(TAG, "VideoTracker to be sent: " + VideoTracker.TrackerType.IMPRESSION.toString());
            sendRequest(mTrackerUrlMap.get(VideoTracker.TrackerType.IMPRESSION));
        }


        Logger.d(TAG, "VideoTracker to be sent: " + trackerType);
        // A type with no configured URLs yields null here, and sendRequest ignores it.
        sendRequest(mTrackerUrlMap.get(trackerType));
    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        // A null event or a null error only logs. A real error notifies the player, fires the
        // error URLs and releases the manager.
        if (adErrorEvent != null) {

            if (adErrorEvent.getError() != null) {
                Logger.d(TAG, "[ERROR] onAdError received " + adErrorEvent.getError().getMessage());
                mVideoPlayer.error();
                sendRequest(mTrackerUrlMap.get(VideoTracker.TrackerType.ERROR));
                destroyAdsManager();
            } else {
                Logger.d(TAG, "[ERROR] onAdError received with null object");
            }
        } else {
            Logger.d(TAG, "[ERROR] onAdError received with null object");
        }
    }

    private void sendRequest(List<String> trackerUrlList) {
        if (trackerUrlList != null && !trackerUrlList.isEmpty()) {
            // Each URL is submitted as its own TrackerRequest. The log index is 1-based.
            for (int i = 0; i < trackerUrlList.size(); i++) {
                String url = trackerUrlList.get(i);
                Logger.d(TAG, "VideoTracker url " + (i + 1) + " - " + url);
                TrackerRequest trackerRequest = new TrackerRequest(url, false);
                trackerRequest.submit();
            }
        }
    }

    /**
     * Only nine IMA event types are translated. Everything else, including LOADED and
     * ALL_ADS_COMPLETED, becomes NOT_SUPPORTED_TRACKER, and the PROGRESS, MUTE, UNMUTE, ERROR and
     * IMPRESSION types are never produced here.
     */
    private VideoTracker.TrackerType getTrackerType(AdEvent adEvent) {
        VideoTracker.TrackerType trackerType;
        switch (adEvent.getType()) {
            case SKIPPED:
                trackerType = VideoTracker.TrackerType.SKIP;
                break;
            case STARTED:
                trackerType = VideoTracker.TrackerType.START;
                break;
            case FIRST_QUARTILE:
                trackerType = VideoTracker.TrackerType.FIRST_QUARTILE;
                break;
            case MIDPOINT:
                trackerType = VideoTracker.TrackerType.MID_POINT;
                break;
            case THIRD_QUARTILE:
                trackerType = VideoTracker.TrackerType.THIRD_QUARTILE;
                break;
            case COMPLETED:
                trackerType = VideoTracker.TrackerType.COMPLETE;
                break;
            case CLICKED:
                trackerType = VideoTracker.TrackerType.CLICK;
                break;
            case PAUSED:
                trackerType = VideoTracker.TrackerType.PAUSE;
                break;
            case RESUMED:
                trackerType = VideoTracker.TrackerType.RESUME;
                break;
            default:
                trackerType = VideoTracker.TrackerType.NOT_SUPPORTED_TRACKER;
        }
        return trackerType;
    }

    private void destroyAdsManager() {
        // Nulling the manager makes a second call a no-op, for example when an error arrives after
        // ALL_ADS_COMPLETED has already destroyed it.
        if (mAdsManager != null) {
            mAdsManager.destroy();
            mAdsLoader.contentComplete();
            mAdsManager = null;
        }
    }
}
