/*
 * Draws a round close button: a disc filled with a resource color, a white ring around it, and a
 * white X made of two diagonal lines. Each constructor calls init once to build the three paints,
 * and onDraw reuses them on every draw.
 */
package com.greedygame.android.core.campaign.uii;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.greedygame.android.R;
import com.greedygame.android.commons.DisplayHelper;
import com.greedygame.android.commons.utilities.ResourceUtils;

/**
 * Draws the close view.
 *
 */
public class CloseImageView extends ImageView {

    /**
     * Inset in raw pixels, not dp, on every side of the canvas. For a 100px canvas the oval spans
     * 6 to 94.
     */
    private static final int STROKE = 6;
    private Paint mOuterCirclePaint;
    private Paint mInnerCirclePaint;
    private Paint mCrossPaint;

    public CloseImageView(Context context) {
        super(context);
        init();
    }

    public CloseImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CloseImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Initializes the View to be drawn.
     */
    public void init() {
        mOuterCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOuterCirclePaint.setStrokeWidth(DisplayHelper.pxFromDp(getContext(), 2));
        mOuterCirclePaint.setColor(Color.WHITE);
        mOuterCirclePaint.setStyle(Paint.Style.STROKE);

        int innerColor = ResourceUtils.getColor(getContext(), R.color.gg_inner_circle);
        mInnerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInnerCirclePaint.setColor(innerColor);
        mInnerCirclePaint.setStyle(Paint.Style.FILL);

        mCrossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCrossPaint.setStrokeWidth(DisplayHelper.pxFromDp(getContext(), 4));
        mCrossPaint.setColor(Color.WHITE);
        // Asks for a redraw so the new paints are used.
        invalidate();

    }

    /**
     * Drawing of the close button lies here.
     *
     * @param canvas onto which the View is to be drawn
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF rectF = new RectF(STROKE, STROKE
                , canvas.getWidth() - STROKE, canvas.getHeight() - STROKE);
        // The fill is drawn before the outline so that the white ring stays on top of it.
        canvas.drawOval(rectF, mInnerCirclePaint);
        canvas.drawOval(rectF, mOuterCirclePaint);
        // The cross uses fixed dp points (12 to 22) whatever the view's size, so it is only
        // centred in the circle when the view is about 34dp across. This line runs from
        // bottom-left to top-right.
        canvas.drawLine(DisplayHelper.pxFromDp(getContext(), 12), DisplayHelper.pxFromDp(getContext(), 22),
                DisplayHelper.pxFromDp(getContext(), 22), DisplayHelper.pxFromDp(getContext(), 12), mCrossPaint);
        // This is the other diagonal, from bottom-right to top-left.
        canvas.drawLine(DisplayHelper.pxFromDp(getContext(), 22), DisplayHelper.pxFromDp(getContext(), 22),
                DisplayHelper.pxFromDp(getContext(), 12), DisplayHelper.pxFromDp(getContext(), 12), mCrossPaint);

    }
}
