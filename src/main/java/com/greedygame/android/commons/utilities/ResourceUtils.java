package com.greedygame.android.commons.utilities;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Reads colours and drawables from resources on every API level.
 */
public class ResourceUtils {

    public static int getColor(Context context, int id) {
        // The context's theme resolves any theme attributes the colour refers to.
        return context.getResources().getColor(id, context.getTheme());
    }

    public static Drawable getDrawable(Context context, int id) {
        // The context's theme resolves any theme attributes the drawable refers to.
        return context.getResources().getDrawable(id, context.getTheme());
    }
}
