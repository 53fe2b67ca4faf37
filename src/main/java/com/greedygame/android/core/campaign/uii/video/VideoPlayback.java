/*
 * Adapts a VideoPlayer to IMA's VideoAdPlayer. IMA loads and plays the ad through the adapter,
 * which forwards those calls to the player and reads its position and duration back. init must be
 * called once so the player's play, pause, resume, completion and error reports reach each
 * registered IMA callback. While the video plays, a repeating task on the main looper calls the
 * player's postEvents, and pause, completion, error and skip stop that task.
 */
package com.greedygame.android.core.campaign.uii.video;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays the IMA ad on a {@link VideoPlayer}: IMA drives the player through
 * {@link #getVideoAdPlayer()}, and what the player reports goes back to IMA's callbacks.
 */
class VideoPlayback {

    /**
     * 250 ms gives about four postEvents calls per second of playback.
     */
    private static final int POST_EVENTS_INTERVAL_MS = 250;

    private final VideoPlayer mVideoPlayer;
    private final ViewGroup mAdUiContainer;
    /**
     * IMA may add or remove callbacks while a report is being sent, which a copy-on-write list
     * allows.
     */
    private final List<VideoAdPlayer.VideoAdPlayerCallback> mAdCallbacks = new CopyOnWriteArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mPostEvents = new Runnable() {
        @Override
        public void run() {
            mVideoPlayer.postEvents();
            // The task reposts itself, so it runs until removeCallbacks takes it off the handler.
            mHandler.postDelayed(this, POST_EVENTS_INTERVAL_MS);
        }
    };

    private final VideoAdPlayer mVideoAdPlayer = new VideoAdPlayer() {
        @Override
        public void loadAd(String url) {
            mVideoPlayer.setVideoPath(url);
        }

        @Override
        public void playAd() {
            mVideoPlayer.play();
        }

        @Override
        public void addCallback(VideoAdPlayerCallback callback) {
            mAdCallbacks.add(callback);
        }

        @Override
        public void removeCallback(VideoAdPlayerCallback callback) {
            mAdCallbacks.remove(callback);
        }

        @Override
        public VideoProgressUpdate getAdProgress() {
            int duration = mVideoPlayer.getDuration();
            // A duration of 0 or less means the video is not ready yet, so IMA gets
            // VIDEO_TIME_NOT_READY rather than a zero-length progress.
            return duration <= 0 ? VideoProgressUpdate.VIDEO_TIME_NOT_READY
                    : new VideoProgressUpdate(mVideoPlayer.getCurrentPosition(), duration);
        }
    };

    VideoPlayback(VideoPlayer videoPlayer, ViewGroup adUiContainer) {
        mVideoPlayer = videoPlayer;
        mAdUiContainer = adUiContainer;
    }

    /**
     * Starts feeding the player's reports to IMA.
     */
    void init() {
        mVideoPlayer.addPlayerCallback(new PlayerCallback() {
            @Override
            public void onPlay() {
                // Event posting starts before IMA hears onPlay.
                startPostingEvents();
                for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                    callback.onPlay();
                }
            }

            @Override
            public void onPause() {
                mHandler.removeCallbacks(mPostEvents);
                for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                    callback.onPause();
                }
            }

            @Override
            public void onResume() {
                startPostingEvents();
                for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                    callback.onResume();
                }
            }

            @Override
            public void onCompleted() {
                mHandler.removeCallbacks(mPostEvents);
                for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                    callback.onEnded();
                }
            }

            @Override
            public void onError() {
                mHandler.removeCallbacks(mPostEvents);
                for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                    callback.onError();
                }
            }

            @Override
            public void playDuration(int value) {
            }

            @Override
            public void onSkip() {
                // A skip only stops event posting; the IMA callbacks are not told about it.
                mHandler.removeCallbacks(mPostEvents);
            }

            @Override
            public void onSeek() {
            }
        });
    }

    private void startPostingEvents() {
        // Removing the task first keeps play followed by resume from running two posting loops,
        // which would double the rate.
        mHandler.removeCallbacks(mPostEvents);
        mHandler.post(mPostEvents);
    }

    VideoAdPlayer getVideoAdPlayer() {
        return mVideoAdPlayer;
    }

    ViewGroup getAdUiContainer() {
        return mAdUiContainer;
    }
}
