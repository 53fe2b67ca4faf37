/*
 * Chooses the image view for a creative file by its MIME type. A type containing "gif" gets the
 * animated GGGifImageView. Any other type, including an empty one, gets the static GGImageView.
 */
package com.greedygame.android.core.campaign.units.floatunit;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.greedygame.android.commons.utilities.FileUtils;

public class GGImageFactory {


    public GGImageFactory() {

    }

    public AbstractImageView getView(Context context, @NonNull String path, String unitId) {

        AbstractImageView abstractView;
        String mimeType = FileUtils.getMimeType(path);

        if (!TextUtils.isEmpty(mimeType) && mimeType.contains("gif")) {
            GGGifImageView gifImageView = new GGGifImageView(context, path, unitId);
            abstractView = gifImageView;
            // A view whose image failed to load is returned as null, so callers get either a
            // displayed view or nothing.
            if (!gifImageView.isInDisplay()) { return null;}
        } else {
            GGImageView ggImageView = new GGImageView(context, path, unitId);
            abstractView = ggImageView;
            if (!ggImageView.isInDisplay()) { return null;}
        }

        return abstractView;
    }

}
