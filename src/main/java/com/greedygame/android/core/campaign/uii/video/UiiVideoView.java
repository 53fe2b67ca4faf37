/*
 * Wraps VideoView with its own playback state and sends player events to the registered
 * PlayerCallbacks. init installs the view's own completion, error and prepared listeners, and
 * outside listeners are ignored. Once prepared, the video starts unless it was paused, and a
 * seek-complete listener is attached that restarts playback and reports onSeek after a delay.
 * start() picks onPlay or onResume from the previous state, while pause, completion and errors
 * update the state and notify callbacks. The isPaused flag, set by pause and cleared by seekTo,
 * keeps prepare and seek from restarting a paused video.
 */
package com.greedygame.android.core.campaign.uii.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.VideoView;

import com.greedygame.android.commons.utilities.Logger;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
final class UiiVideoView extends VideoView implements VideoPlayer {

    private static final int MEDIA_PLAYER_NOT_FOUND_EXCEPTION = -38;

    private static final String TAG = "UiVView";
    /**
     * Callbacks are notified in the order they were registered; addPlayerCallback drops
     * duplicates.
     */
    private final List<PlayerCallback> mVideoPlayerCallbacks;
    private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;

    /**
     * Delay in milliseconds between restarting after a seek and checking again for a pause and
     * firing onSeek.
     */
    public final int SEEK_LISTENER_DELAY = 500;

    /**
     * This flag is set when pause is called. If VideoView is paused, video will not start automatically
     * once prepared or after a seek completes.
     */
    private boolean isPaused;

    /**
     * Used by postEvents to report the position in whole seconds.
     */
    public static final int MILLIS_TO_SECONDS = 1000;

    UiiVideoView(Context context) {
        super(context);
        mVideoPlayerCallbacks = new ArrayList<PlayerCallback>();
        // Created before init() so that the prepared listener can attach it to the MediaPlayer.
        mOnSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {

            @Override
            public void onSeekComplete(MediaPlayer mp) {
                Logger.d(TAG, "Seek completed");

                // Preventing 'forceplay'
                if (isPaused) {
                    Logger.d(TAG, "Video is currently paused. Video will not be played");
                } else {
                    // start() sets the state to PLAYING. If pause() runs during the delay, the
                    // video is paused again. onSeek fires either way.
                    start();
                    postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (isPaused) {
                                Logger.d(TAG, "Video is paused after waiting for the delay");
                                pause();
                            }
                            for (PlayerCallback callback : mVideoPlayerCallbacks) {
                                callback.onSeek();
                            }
                        }
                    }, SEEK_LISTENER_DELAY);
                }
            }
        };
        init();
    }

    private void init() {
        // Starting in INITIALIZED makes the first start() report onPlay.
        mPlaybackState = PlaybackState.INITIALIZED;
        super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // The player is reset and its display reattached so the surface can be reused
                // after completion; the state becomes COMPLETED before callbacks run, so a later
                // play() opens the video again and reports onPlay.
                mediaPlayer.reset();
                mediaPlayer.setDisplay(getHolder());
                mPlaybackState = PlaybackState.COMPLETED;
                for (PlayerCallback callback : mVideoPlayerCallbacks) {
                    callback.onCompleted();
                }
            }
        });

        super.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Server died, unknown and unsupported-media errors, and any other code, all fall
                // through to STOPPED and onError. Returning true marks the error as handled, so
                // the completion listener does not run for it.
                if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                    Logger.d(TAG, "[ERROR] Video stopped, Server DIED. Instantiate new media server instance.");
                } else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
                    Logger.d(TAG, "[ERROR] Video stopped, Unknown error");
                } else if (what == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
                    Logger.d(TAG, "[ERROR] Video stopped, Media not supported.");
                } else if (what == MEDIA_PLAYER_NOT_FOUND_EXCEPTION) {
                    Logger.d(TAG, "[ERROR] Media player not available.");
                    return true;
                }

                mPlaybackState = PlaybackState.STOPPED;
                for (PlayerCallback callback : mVideoPlayerCallbacks) {
                    callback.onError();
                }
                return true;
            }
        });

        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                Logger.d(TAG, "Video player prepared");

                // A pause before preparing finishes keeps the video stopped until someone calls
                // start.
                if (isPaused) {
                    Logger.d(TAG, "VideoView paused before preparing. So not starting the MediaPlayer");
                } else {
                    mp.start();
                }

                // Setting the listener so that we know when a seek operation is completed
                mp.setOnSeekCompleteListener(mOnSeekCompleteListener);
            }
        });
    }

    // Outside listeners are ignored; the view uses its own, set in init()
    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {}

    // Outside listeners are ignored; the view uses its own, set in init()
    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {}

    public void play() {
        // The completed player was reset to idle, so the video is opened again before it starts.
        if (mPlaybackState == PlaybackState.COMPLETED) {
            resume();
        }
        start();
    }

    /**
     * Clearing isPaused lets the seek-complete listener restart playback. That is how the
     * activity's resume seek starts the video again.
     */
    @Override
    public void seekTo(int msec) {
        super.seekTo(msec);
        Logger.d(TAG, "Video seekTo " + msec);
        isPaused = false;
    }

    /**
     * Each callback gets the position cut down to whole seconds; for example, 12750 ms gives 12.
     */
    public void postEvents() {
        for (PlayerCallback callback : mVideoPlayerCallbacks) {
            callback.playDuration((getCurrentPosition() / MILLIS_TO_SECONDS));
        }
    }

    /**
     * Stops the player, which sets STOPPED, then reports onError just as the error listener does.
     */
    public void error() {
        stopPlayback();
        for (PlayerCallback callback : mVideoPlayerCallbacks) {
            callback.onError();
        }
    }

    /**
     * Only notifies the callbacks; the player itself is not stopped here.
     */
    public void skip() {
        for (PlayerCallback callback : mVideoPlayerCallbacks) {
            callback.onSkip();
        }
    }

    @Override
    public void setVideoURI(Uri uri) {
        super.setVideoURI(uri);
        Logger.d(TAG, "Video play uri: " + uri);
    }

    private enum PlaybackState {
        INITIALIZED, STOPPED, PAUSED, PLAYING, COMPLETED
    }

    private PlaybackState mPlaybackState;

    /**
     * The previous state decides which callback fires. PAUSED reports onResume; INITIALIZED,
     * STOPPED and COMPLETED report onPlay; PLAYING reports nothing. For example, start after a
     * pause gives onResume, and start after completion gives onPlay.
     */
    @Override
    public synchronized void start() {
        super.start();
        PlaybackState oldPbState = mPlaybackState;
        mPlaybackState = PlaybackState.PLAYING;
        switch (oldPbState) {
        case INITIALIZED:
        case STOPPED:
        case COMPLETED:
            for (PlayerCallback callback : mVideoPlayerCallbacks) {
                callback.onPlay();
            }
            break;
        case PAUSED:
            for (PlayerCallback callback : mVideoPlayerCallbacks) {
                callback.onResume();
            }
            break;
        case PLAYING:
            Logger.d(TAG, "Video already playing. start ignoring");
            break;
        default:
            break;
        }
    }

    @Override
    public synchronized void pause() {
        super.pause();
        Logger.d(TAG, "Video paused");
        isPaused = true;

        mPlaybackState = PlaybackState.PAUSED;
        for (PlayerCallback callback : mVideoPlayerCallbacks) {
            callback.onPause();
        }
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        Logger.d(TAG, "Video stop playback");
        // Setting STOPPED without notifying means the next start() reports onPlay.
        mPlaybackState = PlaybackState.STOPPED;
    }

    @Override
    public synchronized void addPlayerCallback(PlayerCallback callback) {
        Logger.d(TAG, "Added player callback");
        if (!mVideoPlayerCallbacks.contains(callback)) {
            mVideoPlayerCallbacks.add(callback);
        }
    }

    @Override
    public synchronized void removePlayerCallback(PlayerCallback callback) {
        Logger.d(TAG, "Removed player callback");
        ArrayList<PlayerCallback> removeList = new ArrayList<>();
        removeList.add(callback);
        // removeAll drops every entry equal to the callback.
        mVideoPlayerCallbacks.removeAll(removeList);
    }

    @Override
    public void setVideoPath(String path) {
        super.setVideoPath(path);
        Logger.d(TAG, "Video play path: " + path);
    }

}
