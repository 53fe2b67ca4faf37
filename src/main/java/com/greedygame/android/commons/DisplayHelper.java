package com.greedygame.android.commons;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;

/**
 * Keeps the screen size of the game's activity and converts display units.
 */
public class DisplayHelper {

    /**
     * Screen width in px, from the last {@link #saveMetrics(Activity)}.
     */
    public static int screenWidth;

    /**
     * Screen height in px, from the last {@link #saveMetrics(Activity)}.
     */
    public static int screenHeight;

    /**
     * Stores the screen size of the activity. A null activity keeps the values stored before.
     */
    public static void saveMetrics(Activity activity) {
        // The fields keep 0 until the first call with an activity.
        if (activity == null) {
            return;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * @return the px size of dp on the context's display.
     */
    public static float pxFromDp(Context context, float dp) {
        // For example, 16 dp at density 2 gives 32 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * @param opacity from 0 (clear) to 1 (opaque)
     * @return black with that opacity, e.g. 0.5 gives 0x7F000000.
     */
    public static int getOpacityHexColor(float opacity) {
        // Values above 1 give opaque and values below 0 give clear. NaN gets through the clamp and
        // casts to alpha 0.
        float clamped = Math.max(0f, Math.min(1f, opacity));
        return Color.argb((int) (clamped * 255), 0, 0, 0);
    }

    /**
     * @return the opacity of the backdrop shown over a buffering video: half the frame's opacity.
     */
    public static float getFrameBorderOpacity(float opacity) {
        // For example, a frame opacity of 0.8 gives 0.4.
        return opacity / 2;
    }
}
