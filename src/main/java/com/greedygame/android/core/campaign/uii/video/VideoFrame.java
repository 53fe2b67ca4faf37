/*
 * Lays out a UiiVideoView at full size, a centred buffering spinner and a thin red progress bar at
 * the bottom, and updates them from the view's callbacks. init builds the views and works out the
 * backdrop color shown while buffering. It then gives the video view and the frame to a
 * VideoPlayerController, which requests the configured URL. playDuration moves the progress bar
 * forward and decides whether to show the spinner by comparing recent playback positions.
 */
package com.greedygame.android.core.campaign.uii.video;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.view.Gravity;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.greedygame.android.R;
import com.greedygame.android.commons.DisplayHelper;
import com.greedygame.android.commons.ViewHelper;
import com.greedygame.android.commons.utilities.ResourceUtils;
import com.greedygame.android.commons.utilities.SizeBoundArrayList;
import com.greedygame.android.core.campaign.units.FrameConfiguration;
import com.greedygame.android.core.campaign.units.Style;

import java.util.HashSet;

@SuppressLint("ViewConstructor")
final class VideoFrame extends RelativeLayout implements PlayerCallback {

    /**
     * Length in milliseconds of each progress-bar animation step.
     */
    public static final int PROGRESS_ANIMATION_DURATION = 50;
    public static final float INTERPOLATOR_DEGREE = 1.0f;
    /**
     * ObjectAnimator sets the ProgressBar's progress through its setter with this name.
     */
    public static String PROGRESS_PROPERTY_NAME = "progress";

    /**
     * Color shown behind the video while playback seems stalled.
     */
    private int mBackgroundOpacity;
    /**
     * Positions recorded by playDuration. The spinner shows when every value held here is the
     * same.
     */
    private SizeBoundArrayList<Integer> mSizeBoundArrayList = new SizeBoundArrayList<>();
    private FrameConfiguration mFrameConfiguration;
    private ProgressBar mBufferProgress, mVideoProgress;
    private UiiVideoView mVideoView;

    VideoFrame(Context context, FrameConfiguration videoFrameConfiguration) {
        super(context);
        mFrameConfiguration = videoFrameConfiguration;
        init();
    }

    private void init() {
        // Being clickable, the frame takes in taps on itself.
        setClickable(true);
        // Child order sets drawing order, so the spinner and progress bar draw above the video.
        // The video view also has to exist before the controller is built.
        addVideoViewProperties();
        addBufferProgress();
        addVideoProgress();
        Style style = mFrameConfiguration.getStyle();
        mBackgroundOpacity = DisplayHelper.getOpacityHexColor(DisplayHelper.getFrameBorderOpacity(style.getOpacity()));
        VideoPlayerController videoPlayerController = new VideoPlayerController(getContext(), mVideoView, this, mFrameConfiguration);
        videoPlayerController.requestAds(mFrameConfiguration.getUrl());
    }

    UiiVideoView getVideoView() {
        return mVideoView;
    }

    private void addVideoViewProperties() {
        mVideoView = new UiiVideoView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mVideoView.setLayoutParams(params);
        ViewHelper.addViewSafe(mVideoView, this);
        // Registered before the activity's callback, so the frame sees each event first.
        mVideoView.addPlayerCallback(this);
    }

    private void addVideoProgress() {
        mVideoProgress = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        // Eight zero radii give square corners. ClipDrawable shows a share of the bar, from the
        // left, that matches the progress level.
        ShapeDrawable pgDrawable = new ShapeDrawable(new RoundRectShape(new float[]{0, 0, 0, 0, 0, 0, 0, 0}, null, null));
        int color = ResourceUtils.getColor(getContext(), R.color.gg_red_color);
        pgDrawable.getPaint().setColor(color);
        ClipDrawable progress = new ClipDrawable(pgDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        mVideoProgress.setProgressDrawable(progress);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mVideoProgress.setBackground(ResourceUtils.getDrawable(getContext(), android.R.drawable.progress_horizontal));
        } else {
            mVideoProgress.setBackgroundDrawable(ResourceUtils.getDrawable(getContext(), android.R.drawable.progress_horizontal));
        }
        int videoProgressSize = getResources().getDimensionPixelSize(R.dimen.gg_video_progress_height);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, videoProgressSize);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mVideoProgress.setLayoutParams(params);
        ViewHelper.addViewSafe(mVideoProgress, this);
        // Stays hidden until playDuration reports at least one second.
        mVideoProgress.setVisibility(GONE);
    }

    private void addBufferProgress() {
        mBufferProgress = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleLarge);
        // Indeterminate and visible from the start; it is hidden by onResume, onCompleted or a
        // sample where playback is moving.
        mBufferProgress.setIndeterminate(true);
        int bufferProgressSize = getContext().getResources().getDimensionPixelSize(R.dimen.gg_buffer_progress_size);
        RelativeLayout.LayoutParams params = new LayoutParams(bufferProgressSize, bufferProgressSize);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mBufferProgress.setLayoutParams(params);
        ViewHelper.addViewSafe(mBufferProgress, this);
    }

    @Override
    public void onPlay() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
        mBufferProgress.setVisibility(GONE);
    }

    @Override
    public void onCompleted() {
        // Max is set to the duration in playDuration, so setting progress to the duration fills
        // the bar.
        mVideoProgress.setProgress(mVideoView.getDuration());
        mBufferProgress.setVisibility(GONE);
    }

    @Override
    public void onError() {

    }

    /**
     * Last position in milliseconds; it starts at 0.
     */
    private int previousFrameValue;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void playDuration(int value) {
        // value is in whole seconds, so the bar appears once playback passes 1 s.
        if (mVideoProgress.getVisibility() == GONE && value > 0) {
            mVideoProgress.setVisibility(VISIBLE);
        }
        // Max and target are in milliseconds. Each call animates from the current progress to the
        // current position over 50 ms.
        mVideoProgress.setMax(mVideoView.getDuration());
        ObjectAnimator progressAnimation = ObjectAnimator.ofInt(mVideoProgress, PROGRESS_PROPERTY_NAME, mVideoView.getCurrentPosition());
        progressAnimation.setDuration(PROGRESS_ANIMATION_DURATION);
        progressAnimation.setInterpolator(new DecelerateInterpolator(INTERPOLATOR_DEGREE));
        progressAnimation.start();

        int currentFrameValue = mVideoView.getCurrentPosition();
        mSizeBoundArrayList.add(currentFrameValue);
        // Buffering when recent positions are all the same or the position went back
        HashSet<Integer> frameDuplicationSet = new HashSet<>(mSizeBoundArrayList);
        // Example: samples 4000, 4000 form a one-item set, so buffering is shown. A drop from 4000
        // to 3000 counts as buffering too. 3000 then 4000 hides the spinner. The very first sample
        // alone makes a one-item set, so the spinner always shows on the first call.
        if (frameDuplicationSet.size() == 1 || (currentFrameValue < previousFrameValue)) {
            mVideoView.setBackgroundColor(mBackgroundOpacity);
            mBufferProgress.setVisibility(VISIBLE);
        } else {
            mBufferProgress.setVisibility(GONE);
            mVideoView.setBackgroundColor(Color.TRANSPARENT);
        }
        previousFrameValue = currentFrameValue;
    }

    @Override
    public void onSkip() {

    }

    @Override
    public void onSeek() {}
}
