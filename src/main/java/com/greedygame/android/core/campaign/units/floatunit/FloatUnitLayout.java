/*
 * Container that holds one image view for a float unit at a time. configureWith stores the
 * creative path. show then swaps any current child for a new view from GGImageFactory, clearing
 * the old one first, and notifies the display listener when the resulting view loaded its image.
 * If the path or unit id is empty, show only clears the current child. remove detaches and clears
 * the view without replacing it.
 */
package com.greedygame.android.core.campaign.units.floatunit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.greedygame.android.commons.utilities.Logger;

@SuppressLint("ViewConstructor")
public class FloatUnitLayout extends FrameLayout implements IFloatUnit {

    private static final String TAG = "FltLayt";

    private onDisplayListener mOnDisplayListener;


    private AbstractImageView mFloatView;
    private String mLocalPath;
    private String mUnitId;

    FloatUnitLayout(Context context, String unitId) {
        super(context);
        mUnitId = unitId;
    }

    void configureWith(String filepath) {
        // An empty path is only logged here. show later treats it as a missing creative and shows
        // nothing.
        if (TextUtils.isEmpty(filepath)) { Logger.d(TAG, "FloatUnit configure with null path"); }
        mLocalPath = filepath;
    }
    public String getUnitId() { return mUnitId; }

    /**
     * The unitId argument is not read; show works from the id given to the constructor.
     */
    @Override
    public void fetchFloatUnit(String unitId) {
        show();
    }

    void setDisplayListener(onDisplayListener listener) {
        mOnDisplayListener = listener;
    }

    @Override
    public synchronized void show() {

        if (!TextUtils.isEmpty(mLocalPath) && !TextUtils.isEmpty(mUnitId)) {

            Logger.d(TAG, "Float Ad has new a unitId: " + mUnitId);
            if (getChildCount() > 0) {
                // The old view stops its animation thread and releases its image.
                mFloatView.clear();
                removeViewAt(0);
            }
            GGImageFactory ggImageFactory = new GGImageFactory();
            mFloatView = ggImageFactory.getView(getContext(), mLocalPath, mUnitId);
            // A null view means the file could not be shown. Returning here leaves the layout
            // empty and skips the display listener.
            if (mFloatView == null) { return; }
            addView(mFloatView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

        } else {

            if (getChildCount() > 0) {
                // The old view stops its animation thread and releases its image.
                mFloatView.clear();
                removeViewAt(0);
            }

            Logger.d(TAG, "[ERROR] Creative for FloatUnit " + mUnitId + " not found");
        }
        // Reports the unit as displayed only when a view is present and its image loaded.
        if (mOnDisplayListener != null && mFloatView != null && mFloatView.isInDisplay()) {
            mOnDisplayListener.onDisplay(mUnitId);
        }
    }

    @Override
    public void removeCurrentFloatUnit() {
        remove();
    }

    @Override
    public synchronized void remove() {

        // Setting the field to null afterwards makes a second remove call do nothing.
        if (mFloatView !=  null) {
            removeView(mFloatView);
            mFloatView.clear();
            mFloatView = null;
        }
    }

    public interface onDisplayListener {
        void onDisplay(String unitId);
    }
}
