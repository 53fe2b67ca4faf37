/*
 * Static image view that decodes the file at the given path into an ARGB_8888 bitmap and shows it.
 * It reports success only when decoding produced a bitmap.
 */
package com.greedygame.android.core.campaign.units.floatunit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

public class GGImageView extends AbstractImageView {

    private static final String TAG = "GGImgV";

    private Bitmap tmpBitmap;
    private String mUnitId;

    public GGImageView(Context context, String path, String unitId) {
        super(context, path, unitId);
    }

    public GGImageView(Context context, AttributeSet attrs, String path, String unitId) {
        super(context, attrs, path, unitId);
    }

    @Override
    boolean setImage(String filePath) {
        boolean isSet = false;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // decodeFile returns null for a missing or undecodable file. That leaves isSet false and
        // the view not displayed.
        tmpBitmap = BitmapFactory.decodeFile(filePath, options);
        if (tmpBitmap != null) {
            GGImageView.this.setImageBitmap(tmpBitmap);
            isSet = true;
        }
        return isSet;
    }

    /**
     * This view has no animation thread to stop, so clear does nothing here.
     */
    @Override
    void clear() {

    }
}
