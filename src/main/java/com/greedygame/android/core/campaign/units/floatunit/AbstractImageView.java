/*
 * Base image view for a float unit. Each constructor makes the background transparent, stores the
 * unit id, and then asks the subclass to load the file at the given path through setImage. The
 * view is marked as displayed and gets its click and touch listeners only when that load reports
 * success, so a view whose load failed does not respond to taps. A tap shrinks the view on press
 * and scales it back on release. The click then opens the engagement window for the stored unit id
 * through UiiManager.
 */
package com.greedygame.android.core.campaign.units.floatunit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.greedygame.android.R;
import com.greedygame.android.commons.utilities.Logger;
import com.greedygame.android.core.campaign.uii.UiiManager;

public abstract class AbstractImageView extends ImageView {
    private static final String TAG = "GGImgV";
    private boolean isInDisplay = false;
    private Bitmap tmpBitmap;
    private String mUnitId;
    private boolean isPressed;
    // Click listener which opens the UII for this unit
    private View.OnClickListener onBannerClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Logger.d(TAG, "FloatUnit " + mUnitId + " is trying to open engagement window");
            UiiManager uiiManager = UiiManager.getInstance();
            uiiManager.launchUII(mUnitId);
        }
    };
    /**
     * Returns false so the touch is not consumed, which lets the click listener still receive the
     * tap after the scale animation starts.
     */
    private final View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {


        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // isPressed stops repeated down events from restarting the scale-down, and
                    // setFillAfter keeps the shrunk size until the up event replaces it.
                    if (!isPressed) {

                        Animation scaleDown = AnimationUtils.loadAnimation(getContext(), R.anim.gg_scale_down);
                        scaleDown.setFillAfter(true);
                        AbstractImageView.this.startAnimation(scaleDown);
                        isPressed = true;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    if (isPressed) {
                        // The held scale-down is dropped before scale-up starts.
                        clearAnimation();
                        Animation scaleUp = AnimationUtils.loadAnimation(getContext(), R.anim.gg_scale_up);
                        scaleUp.setFillAfter(true);
                        AbstractImageView.this.startAnimation(scaleUp);
                        isPressed = false;
                    }
                    break;
            }
            return false;
        }
    };

    public AbstractImageView(Context context, String path, String unitId) {
        super(context, null);
        this.setBackgroundColor(Color.TRANSPARENT);
        mUnitId = unitId;
        // setImage runs here, inside the base constructor, so the subclass's own field
        // initializers have not yet run when it loads the image.
        checkSetImageAndListeners(path);
    }
    public AbstractImageView(Context context, AttributeSet attrs, String path, String unitId) {
        super(context, attrs);
        this.setBackgroundColor(Color.TRANSPARENT);
        mUnitId = unitId;

        checkSetImageAndListeners(path);
    }

    public final boolean isInDisplay() {
        return isInDisplay;
    }

    private void checkSetImageAndListeners(String path) {
        // Holds setImage's result. A false value means nothing was shown, and GGImageFactory
        // returns null for such a view.
        isInDisplay = setImage(path);
        if (isInDisplay) {
            this.setOnClickListener(onBannerClick);
            this.setOnTouchListener(mOnTouchListener);
        }
    }

    /**
     * Loads and shows the file at filePath. Both subclasses return true only when an image was
     * actually set on the view.
     */
    abstract boolean setImage(String filePath);
    /**
     * Stops any work the subclass runs for its image. FloatUnitLayout calls this whenever it drops
     * the view.
     */
    abstract void clear();

}
